/*
 * Click handler that opens a new LearnDialogFragment for the pillars chart type in the pillars
 * fragment's parent fragment manager. Unlike FlowLearnClickListener, it dismisses no spotlight
 * sequence first.
 */
package app.dashboard;

import android.view.View;

import com.seltera.beaconforce.domain.models.ChartType;
import com.seltera.beaconforce.presentation.dashboard.DashboardPillarsFragment;
import com.seltera.beaconforce.presentation.dashboard.LearnDialogFragment;

public final class PillarsLearnListener implements View.OnClickListener {
    public final DashboardPillarsFragment fragment;

    @Override
    public final void onClick(View view) {
        DashboardPillarsFragment dashboardPillarsFragment = this.fragment;
        LearnDialogFragment learnDialogFragment = new LearnDialogFragment();
        learnDialogFragment.setChartType(ChartType.pillars);
        // showNow commits at once under the tag "LearnDialogFragment", and each click creates and
        // shows another instance.
        learnDialogFragment.showNow(dashboardPillarsFragment.getParentFragmentManager(), "LearnDialogFragment");
    }

    public PillarsLearnListener(DashboardPillarsFragment dashboardPillarsFragment) {
        this.fragment = dashboardPillarsFragment;
    }
}
