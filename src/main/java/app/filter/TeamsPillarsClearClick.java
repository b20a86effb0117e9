/*
 * Clears the team filter from the pillars tab by resetting the shared FirestoreService department
 * and user selections to null, then asking the enclosing TeamsFragment to rebuild its tabs.
 */
package app.filter;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.presentation.teams.TeamsFragment;
import com.seltera.beaconforce.presentation.teams.TeamsPillarsFragment;

public final class TeamsPillarsClearClick implements View.OnClickListener {
    public final TeamsPillarsFragment fragment;

    public TeamsPillarsClearClick(TeamsPillarsFragment teamsPillarsFragment) {
        this.fragment = teamsPillarsFragment;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View v) {
        FirestoreService service = FirestoreService.INSTANCE;
        service.setSelectedDepartment(null);
        // Both fields are reset before the refresh, so the rebuilt tabs show unfiltered data.
        service.setSelectedUser(null);
        Fragment parentFragment = fragment.getParentFragment();
        // If the parent is missing or isn't a TeamsFragment, the selections are still cleared but
        // the tabs are not refreshed.
        if (parentFragment instanceof TeamsFragment) {
            ((TeamsFragment) parentFragment).refreshTabs();
        }
    }
}
