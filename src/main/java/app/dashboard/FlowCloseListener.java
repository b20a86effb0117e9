/*
 * Click handler that dismisses the spotlight sequence of the DashboardFlowFragment it was built
 * with, if that fragment has one.
 */
package app.dashboard;

import android.view.View;

import com.seltera.beaconforce.presentation.dashboard.DashboardFlowFragment;

public final class FlowCloseListener implements View.OnClickListener {
    public final DashboardFlowFragment fragment;

    @Override
    public final void onClick(View view) {
        DashboardFlowFragment dashboardFlowFragment = this.fragment;
        // When no spotlight sequence is set, the click does nothing.
        if (dashboardFlowFragment.spotlightSequence != null) {
            dashboardFlowFragment.spotlightSequence.dismiss();
        }
    }

    public FlowCloseListener(DashboardFlowFragment dashboardFlowFragment) {
        this.fragment = dashboardFlowFragment;
    }
}
