/*
 * Click handler that opens a new mood history dialog over the mood card on each click, using the
 * card's parent fragment manager.
 */
package app.dashboard.data;

import android.view.View;

import com.seltera.beaconforce.presentation.dashboard.mood.MoodCardFragment;
import com.seltera.beaconforce.presentation.dashboard.mood.MoodHistoryDialogFragment;

/**
 * Shows a mood history dialog when clicking the history button
 */
public final class HistoryClickListener implements View.OnClickListener {
    public final MoodCardFragment fragment;

    public HistoryClickListener(MoodCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // showNow adds the dialog at once rather than on a later commit; the tag names the dialog
        // within the manager.
        new MoodHistoryDialogFragment().showNow(fragment.getParentFragmentManager(), "MoodHistoryDialogFragment");
    }
}
