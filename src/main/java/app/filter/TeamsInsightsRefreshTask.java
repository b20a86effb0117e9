package app.filter;

import android.app.Activity;

import com.seltera.beaconforce.presentation.teams.TeamsInsightsFragment;

/**
 * Posts SimulateButtonUpdater with false on the UI thread. It does nothing while the fragment's
 * getActivity() returns null.
 */
public final class TeamsInsightsRefreshTask implements Runnable {
    // field 'fragment' points to the host fragment
    public final TeamsInsightsFragment fragment;

    public TeamsInsightsRefreshTask(TeamsInsightsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        TeamsInsightsFragment fragment = this.fragment;
        Activity activity = fragment.getActivity();
        if (activity != null) {
            TeamsInsightsFragment fragment2 = fragment;
            activity.runOnUiThread(new SimulateButtonUpdater(fragment2, false));
        }
    }
}
