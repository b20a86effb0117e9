package app.filter;

import android.view.View;

import com.seltera.beaconforce.presentation.teams.TeamsFilterDialogFragment;
import com.seltera.beaconforce.presentation.teams.TeamsFlowFragment;

/**
 * Opens a new teams filter dialog on each click; its result goes to TrustFilterAction.
 */
public final class OpenFilterClickListener implements View.OnClickListener {
    // field 'fragment' points to the host fragment
    public final TeamsFlowFragment fragment;

    public OpenFilterClickListener(TeamsFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        TeamsFlowFragment fragment = this.fragment;
        TrustFilterAction callback = new TrustFilterAction(fragment);
        TeamsFilterDialogFragment dialog = new TeamsFilterDialogFragment();
        // The fields are set before show() so the dialog already has them when it builds its view.
        dialog.callback = callback;
        dialog.showTeams = true;
        dialog.users = null;
        dialog.show(fragment.getParentFragmentManager(), "teamsFilterDialogFragment");
    }
}
