/*
 * Success callback for the flow's team load. A non-null result list is posted to the UI thread as
 * TeamsFlowTeamUsersRunnable with the fragment and the stored user. A null list or a detached
 * fragment ends the call with no effect.
 */
package app.filter;

import android.app.Activity;

import com.seltera.beaconforce.domain.models.BeaconforceUser;
import com.seltera.beaconforce.presentation.teams.TeamsFlowFragment;

import com.seltera.beaconforce.domain.models.FlowResult;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class UsersLoadedHandler
        extends Lambda<Unit>
        implements Function1<ArrayList<FlowResult>, Unit> {
    // field 'fragment' points to the host fragment
    public final TeamsFlowFragment fragment;
    public final BeaconforceUser user;

    public UsersLoadedHandler(TeamsFlowFragment fragment, BeaconforceUser user) {
        super(1);
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public Unit invoke(ArrayList<FlowResult> result) {
        // The raw cast only hands the same list on.
        onDepartmentsLoaded((ArrayList) result);
        return Unit.INSTANCE;
    }

    public void onDepartmentsLoaded(ArrayList departments) {
        if (departments != null) {
            TeamsFlowFragment fragment = this.fragment;
            BeaconforceUser user = this.user;
            Activity activity = fragment.getActivity();
            // getActivity returns null after detach, and the result is then dropped instead of
            // posted.
            if (activity != null) {
                TeamsFlowFragment fragment2 = fragment;
                BeaconforceUser user2 = user;
               activity.runOnUiThread(new TeamsFlowTeamUsersRunnable(fragment2,
                        user2, departments));
            }
        }
    }
}
