package app.dashboard;

import android.view.View;

import com.seltera.beaconforce.presentation.dashboard.DashboardFlowFragment;

public final class ExpandSheetClickListener implements View.OnClickListener {
    public final DashboardFlowFragment fragment;

    @Override
    public final void onClick(View view) {
        // Every click passes 5 (hidden) to setState on the sheet behavior, whatever state the sheet is in.
        fragment.getSheetBehavior().setState(5);
    }

    public ExpandSheetClickListener(DashboardFlowFragment fragment) {
        this.fragment = fragment;
    }
}
