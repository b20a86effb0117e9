/*
 * Runnable that replaces the flow fragment's progress bar with the invalid-flow text and shows the
 * given message there.
 */
package app.filter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.teams.TeamsFlowFragment;

public final class TeamsFlowInvalidRunnable implements Runnable {
    /**
     * Text written into invalidFlowText when run, fixed at construction.
     */
    public final String message;
    public final TeamsFlowFragment fragment;

    public TeamsFlowInvalidRunnable(TeamsFlowFragment teamsFlowFragment, String message) {
        this.fragment = teamsFlowFragment;
        this.message = message;
    }

    @Override
    public final void run() {
        View progressParent = fragment.getView();
        // Returns early when the fragment has no view, so nothing is changed once the view is
        // gone.
        if (progressParent == null) {
            return;
        }
        ((ProgressBar) progressParent.findViewById(R.id.progress)).setVisibility(View.GONE);
        // The order is hide progress, show the text view, then set its text; the fragment view is
        // looked up again for each step.
        View invalidParent = fragment.getView();
        ((TextView) (invalidParent == null ? null : invalidParent.findViewById(R.id.invalidFlowText))).setVisibility(View.VISIBLE);
        View messageParent = fragment.getView();
        ((TextView) (messageParent != null ? messageParent.findViewById(R.id.invalidFlowText) : null)).setText(message);
    }
}
