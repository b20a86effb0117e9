/*
 * Opens the learn dialog for the pillars chart, marked as opened from the teams screen.
 */
package app.filter;

import android.view.View;

import com.seltera.beaconforce.domain.models.ChartType;
import com.seltera.beaconforce.presentation.dashboard.LearnDialogFragment;
import com.seltera.beaconforce.presentation.teams.TeamsPillarsFragment;

public final class PillarsLearnClick implements View.OnClickListener {
    public final TeamsPillarsFragment fragment;

    public PillarsLearnClick(TeamsPillarsFragment teamsPillarsFragment) {
        this.fragment = teamsPillarsFragment;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View v) {
        LearnDialogFragment learnDialog = new LearnDialogFragment();
        // Chart type and the teams flag are set before the dialog is shown, so it already has them
        // when it first appears.
        learnDialog.setChartType(ChartType.pillars);
        learnDialog.fromTeams = true;
        // showNow commits the dialog transaction synchronously through the fragment's parent
        // manager, under the fixed tag "LearnDialogFragment".
        learnDialog.showNow(fragment.getParentFragmentManager(), "LearnDialogFragment");
    }
}
