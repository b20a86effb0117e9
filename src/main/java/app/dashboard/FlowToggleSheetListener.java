/*
 * Click handler that flips the flow fragment's sheet behavior between two states. A sheet in state
 * 3 goes to 4, and a sheet in any other state, 4 included, goes to 3.
 */
package app.dashboard;

import android.view.View;

import com.seltera.beaconforce.presentation.dashboard.DashboardFlowFragment;

public final class FlowToggleSheetListener implements View.OnClickListener {
    public final DashboardFlowFragment fragment;

    @Override
    public final void onClick(View view) {
        DashboardFlowFragment dashboardFlowFragment = this.fragment;
        // Switches the sheet between states 3 and 4
        dashboardFlowFragment.getSheetBehavior().setState(dashboardFlowFragment.getSheetBehavior().getState() == 3 ? 4 : 3);
    }

    public FlowToggleSheetListener(DashboardFlowFragment dashboardFlowFragment) {
        this.fragment = dashboardFlowFragment;
    }
}
