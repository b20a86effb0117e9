/*
 * Opens the learn dialog for the trust chart, marked as opened from the teams screen.
 */
package app.filter;

import android.view.View;

import com.seltera.beaconforce.domain.models.ChartType;
import com.seltera.beaconforce.presentation.dashboard.LearnDialogFragment;
import com.seltera.beaconforce.presentation.teams.TeamsTrustFragment;

public final class TrustLearnClick implements View.OnClickListener {
    public final TeamsTrustFragment fragment;

    public TrustLearnClick(TeamsTrustFragment teamsTrustFragment) {
        this.fragment = teamsTrustFragment;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View v) {
        LearnDialogFragment learnDialog = new LearnDialogFragment();
        learnDialog.setChartType(ChartType.trust);
        // Chart type and the teams flag are set before the dialog is shown, so its first display
        // already uses them.
        learnDialog.fromTeams = true;
        // showNow adds the dialog at once through the parent fragment manager under the tag
        // "LearnDialogFragment".
        learnDialog.showNow(fragment.getParentFragmentManager(), "LearnDialogFragment");
    }
}
