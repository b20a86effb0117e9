/*
 * Hides the progress bar of a WebDialogFragment when run.
 */
package app.dashboard;

import android.view.View;
import android.widget.ProgressBar;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.dashboard.WebDialogFragment;

public final class HideProgressRunnable implements Runnable {
    public final WebDialogFragment fragment;

    @Override
    public final void run() {
        // GONE removes the bar from layout as well as from sight, so the space it took is
        // released.
        View view = fragment.getView();
        ((ProgressBar) (view == null ? null : view.findViewById(R.id.progress))).setVisibility(View.GONE);
    }

    public HideProgressRunnable(WebDialogFragment fragment) {
        this.fragment = fragment;
    }
}
