/*
 * Zero-argument callback that schedules a RefreshInsightsTask for the insights fragment on the UI
 * thread.
 */
package app.filter;

import android.app.Activity;

import com.seltera.beaconforce.presentation.teams.TeamsInsightsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TeamsInsightsLifecycleAction extends Lambda<Unit> implements Function0<Unit> {
    public final TeamsInsightsFragment fragment;

    public TeamsInsightsLifecycleAction(TeamsInsightsFragment insightsFragment) {
        super(0);
        this.fragment = insightsFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        Activity activity = this.fragment.getActivity();
        // getActivity is null when the fragment is not attached; the refresh is then skipped.
        if (activity != null) {
            // runOnUiThread runs the task at once if already on the UI thread, and otherwise posts
            // it to the UI thread's queue.
            activity.runOnUiThread(new RefreshInsightsTask(this.fragment));
        }
        return Unit.INSTANCE;
    }
}
