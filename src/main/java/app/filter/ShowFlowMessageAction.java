/*
 * No-argument callback that posts TeamsFlowHideProgressTask for the flow fragment to the UI thread
 * through its activity, then returns Unit.
 */
package app.filter;

import android.app.Activity;

import com.seltera.beaconforce.presentation.teams.TeamsFlowFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShowFlowMessageAction extends Lambda<Unit>
        implements Function0<Unit> {
    // field 'fragment' points to the host fragment
    public final TeamsFlowFragment fragment;

    public ShowFlowMessageAction(TeamsFlowFragment fragment) {
        // Passes arity 0 to the Kotlin Lambda base, matching Function0.
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke() {
        runOnUi();
        return Unit.INSTANCE;
    }

    public void runOnUi() {
        TeamsFlowFragment fragment = this.fragment;
        Activity activity = fragment.getActivity();
        // Skipped when getActivity is null, which happens once the fragment is detached, so a late
        // callback changes nothing.
        if (activity != null) {
            TeamsFlowFragment fragment2 = fragment;
            activity.runOnUiThread(new TeamsFlowHideProgressTask(fragment2));
        }
    }
}
