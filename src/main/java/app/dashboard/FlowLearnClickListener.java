/*
 * Click handler on the flow dashboard that first dismisses any spotlight sequence the fragment
 * holds. It then opens a new LearnDialogFragment set to the flow chart type in the fragment's
 * parent fragment manager.
 */
package app.dashboard;

import android.view.View;

import com.seltera.beaconforce.domain.models.ChartType;
import com.seltera.beaconforce.presentation.dashboard.DashboardFlowFragment;
import com.seltera.beaconforce.presentation.dashboard.LearnDialogFragment;

public final class FlowLearnClickListener implements View.OnClickListener {
    public final DashboardFlowFragment fragment;

    @Override
    public final void onClick(View view) {
        DashboardFlowFragment dashboardFlowFragment = this.fragment;
        if (dashboardFlowFragment.spotlightSequence != null) {
            dashboardFlowFragment.spotlightSequence.dismiss();
        }
        LearnDialogFragment learnDialogFragment = new LearnDialogFragment();
        learnDialogFragment.setChartType(ChartType.flow);
        // showNow commits the dialog at once under the tag "LearnDialogFragment", so each click
        // shows a fresh dialog instance.
        learnDialogFragment.showNow(dashboardFlowFragment.getParentFragmentManager(), "LearnDialogFragment");
    }

    public FlowLearnClickListener(DashboardFlowFragment dashboardFlowFragment) {
        this.fragment = dashboardFlowFragment;
    }
}
