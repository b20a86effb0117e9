/*
 * Opens the teams filter dialog from the trust screen, set up so that a selection refreshes the
 * team tabs through TrustFilterAction.
 */
package app.filter;

import android.view.View;

import com.seltera.beaconforce.presentation.teams.TeamsFilterDialogFragment;
import com.seltera.beaconforce.presentation.teams.TeamsTrustFragment;

public final class TrustFilterClick implements View.OnClickListener {
    public final TeamsTrustFragment fragment;

    public TrustFilterClick(TeamsTrustFragment teamsTrustFragment) {
        this.fragment = teamsTrustFragment;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View v) {
        TrustFilterAction onSelected = new TrustFilterAction(fragment);
        TeamsFilterDialogFragment filterDialog = new TeamsFilterDialogFragment();
        // Callback, team mode and a null user list are all set before show, so the dialog has them
        // when it is created.
        filterDialog.callback = onSelected;
        filterDialog.showTeams = true;
        filterDialog.users = null;
        // Unlike showNow, show commits the transaction asynchronously; the tag used is
        // "teamsFilterDialogFragment".
        filterDialog.show(fragment.getParentFragmentManager(), "teamsFilterDialogFragment");
    }
}
