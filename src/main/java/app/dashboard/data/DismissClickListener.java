/*
 * Closes the given mood history dialog fragment whenever the view this listener is attached to is
 * clicked; the fragment reference is kept for the listener's lifetime.
 */
package app.dashboard.data;

import android.view.View;

import com.seltera.beaconforce.presentation.dashboard.mood.MoodHistoryDialogFragment;

/** Click listener for the fragment dismiss button */
public final class DismissClickListener implements View.OnClickListener {

    public final MoodHistoryDialogFragment fragment;

    public DismissClickListener(MoodHistoryDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        fragment.dismiss();
    }
}
