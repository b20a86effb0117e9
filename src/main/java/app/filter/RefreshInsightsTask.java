/*
 * Runnable that calls loadInsights on the insights fragment. It does no thread switching of its
 * own, so it runs on whichever thread executes it.
 */
package app.filter;

import com.seltera.beaconforce.presentation.teams.TeamsInsightsFragment;

public final class RefreshInsightsTask implements Runnable {
    // field 'fragment' points to the host fragment
    public final TeamsInsightsFragment fragment;

    public RefreshInsightsTask(TeamsInsightsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        TeamsInsightsFragment fragment = this.fragment;
        fragment.loadInsights();
    }
}
