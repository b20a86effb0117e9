/*
 * Opens the learn dialog for the flow chart, flagged as launched from the teams screen.
 */
package app.filter;

import android.view.View;

import com.seltera.beaconforce.domain.models.ChartType;
import com.seltera.beaconforce.presentation.dashboard.LearnDialogFragment;
import com.seltera.beaconforce.presentation.teams.TeamsFlowFragment;

public final class TeamsFlowLearnClick implements View.OnClickListener {
    public final TeamsFlowFragment fragment;

    public TeamsFlowLearnClick(TeamsFlowFragment teamsFlowFragment) {
        this.fragment = teamsFlowFragment;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View v) {
        LearnDialogFragment learnDialog = new LearnDialogFragment();
        learnDialog.setChartType(ChartType.flow);
        // Both the chart type and fromTeams are set before showing, so the dialog already has them
        // when it first appears.
        learnDialog.fromTeams = true;
        // showNow adds the dialog synchronously through the parent fragment manager under the tag
        // "LearnDialogFragment".
        learnDialog.showNow(fragment.getParentFragmentManager(), "LearnDialogFragment");
    }
}
