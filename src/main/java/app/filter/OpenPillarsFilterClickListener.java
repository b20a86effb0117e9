/*
 * Each click builds a fresh teams filter dialog with teams shown and no user list, and shows it
 * through the parent fragment manager. The dialog's result goes to a new PillarsSelectionAction
 * for the pillars fragment.
 */
package app.filter;

import android.view.View;

import com.seltera.beaconforce.presentation.teams.TeamsFilterDialogFragment;
import com.seltera.beaconforce.presentation.teams.TeamsPillarsFragment;

public final class OpenPillarsFilterClickListener implements View.OnClickListener {
    // field 'fragment' points to the host fragment
    public final TeamsPillarsFragment fragment;

    public OpenPillarsFilterClickListener(TeamsPillarsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        TeamsPillarsFragment fragment = this.fragment;
        PillarsSelectionAction callback = new PillarsSelectionAction(fragment);
        TeamsFilterDialogFragment dialog = new TeamsFilterDialogFragment();
        dialog.callback = callback;
        dialog.showTeams = true;
        dialog.users = null;
        // The tag names the dialog inside the fragment manager. Each click shows another instance
        // under the same tag.
        dialog.show(fragment.getParentFragmentManager(), "teamsFilterDialogFragment");
    }
}
