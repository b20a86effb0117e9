/*
 * Runnable that passes a loaded user list to the flow chart, but only if the fragment is still in
 * USERS mode when it runs.
 */
package app.filter;

import com.seltera.beaconforce.domain.models.BeaconforceUser;
import com.seltera.beaconforce.presentation.teams.TeamsFlowFragment;

import java.util.ArrayList;

public final class TeamsFlowUsersRunnable implements Runnable {
    /**
     * Raw list given to populateChart unchanged; its elements are not checked here.
     */
    public final ArrayList users;
    public final TeamsFlowFragment fragment;
    public final BeaconforceUser user;

    public TeamsFlowUsersRunnable(TeamsFlowFragment teamsFlowFragment, BeaconforceUser beaconforceUser, ArrayList arrayList) {
        this.fragment = teamsFlowFragment;
        this.user = beaconforceUser;
        this.users = arrayList;
    }

    @Override
    public final void run() {
        // Only apply the result if the screen is still in the same mode
        if (fragment.getDisplayMode() == TeamsViewMode.USERS) {
            // If the mode has become TEAM_USERS or any other value, the list is discarded and the
            // chart is left untouched.
            fragment.populateChart(users);
        }
    }
}
