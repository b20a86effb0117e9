/*
 * No-argument callback that posts TeamsFlowHideProgressRunnable for the flow fragment onto the
 * activity's UI thread. It does nothing when the fragment has no activity.
 */
package app.filter;

import android.app.Activity;

import com.seltera.beaconforce.presentation.teams.TeamsFlowFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShowFlowContentAction
        extends Lambda<Unit>
        implements Function0<Unit> {
    // field 'fragment' points to the host fragment
    public final TeamsFlowFragment fragment;

    public ShowFlowContentAction(TeamsFlowFragment fragment) {
        // Passes arity 0 to the Kotlin Lambda base, matching Function0.
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke() {
        showContent();
        return Unit.INSTANCE;
    }

    public void showContent() {
        TeamsFlowFragment fragment = this.fragment;
        Activity activity = fragment.getActivity();
        // A null activity means the fragment is detached, and the posted step is then skipped.
        if (activity != null) {
            TeamsFlowFragment fragment2 = fragment;
            activity.runOnUiThread(new TeamsFlowHideProgressRunnable(fragment2));
        }
    }
}
