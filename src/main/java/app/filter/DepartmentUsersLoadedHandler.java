/*
 * Success callback for a user-list load. It hands the results to the flow fragment's UI thread by
 * posting TeamsFlowUsersRunnable with the fragment, the stored user and the list. Null results, or
 * a fragment with no activity, are dropped without effect.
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

public final class DepartmentUsersLoadedHandler
        extends Lambda<Unit>
        implements Function1<ArrayList<FlowResult>, Unit> {
    // field 'fragment' points to the host fragment
    public final TeamsFlowFragment fragment;
    public final BeaconforceUser user;

    public DepartmentUsersLoadedHandler(TeamsFlowFragment fragment,
                                 BeaconforceUser user) {
        super(1);
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public Unit invoke(ArrayList<FlowResult> result) {
        // The raw ArrayList cast only passes the same list on.
        onUsersLoaded((ArrayList) result);
        return Unit.INSTANCE;
    }


    public void onUsersLoaded(ArrayList users) {
        if (users != null) {
            Activity activity = this.fragment.getActivity();
            // getActivity returns null once the fragment is detached, and the results are then
            // discarded instead of posted.
            if (activity != null) {
                TeamsFlowFragment fragment2 = this.fragment;
                BeaconforceUser user2 = this.user;
                activity.runOnUiThread(new TeamsFlowUsersRunnable(fragment2,
                        user2, users));
            }
        }
    }
}
