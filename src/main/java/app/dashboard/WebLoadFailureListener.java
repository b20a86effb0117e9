/*
 * Handles a failed Play services task for a WebDialogFragment by hiding its progress bar and
 * reporting the exception.
 */
package app.dashboard;

import android.view.View;
import android.widget.ProgressBar;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.dashboard.WebDialogFragment;

import io.sentry.Sentry;

public final class WebLoadFailureListener implements com.google.android.gms.tasks.OnFailureListener {
    public final WebDialogFragment fragment;

    /**
     * Hides the progress bar while the view exists, then prints and reports the exception to Sentry.
     */
    @Override
    public final void onFailure(Exception exception) {
        View view = fragment.getView();
        // The null check lets the failure still be reported when it arrives after the fragment's
        // view is gone.
        if (view != null) {
            ((ProgressBar) view.findViewById(R.id.progress)).setVisibility(View.GONE);
        }
        exception.printStackTrace();
        // printStackTrace only writes to the log; captureException also sends the exception to
        // Sentry as an event.
        Sentry.captureException(exception);
    }

    public WebLoadFailureListener(WebDialogFragment fragment) {
        this.fragment = fragment;
    }
}
