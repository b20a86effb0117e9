/*
 * Runnable that hides the flow fragment's progress bar when it runs.
 */
package app.filter;

import android.view.View;
import android.widget.ProgressBar;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.teams.TeamsFlowFragment;

public final class TeamsFlowHideProgressRunnable implements Runnable {
    public final TeamsFlowFragment fragment;

    public TeamsFlowHideProgressRunnable(TeamsFlowFragment teamsFlowFragment) {
        this.fragment = teamsFlowFragment;
    }

    @Override
    public final void run() {
        View view = fragment.getView();
        // With no fragment view, for example after the view is destroyed, the lookup gives null
        // and the run changes nothing.
        ProgressBar bar = (ProgressBar) (view == null ? null : view.findViewById(R.id.progress));
        if (bar != null) {
            bar.setVisibility(View.GONE);
        }
    }
}
