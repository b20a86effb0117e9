/*
 * Fills the history list of the mood history dialog: it builds an adapter over the given moods and
 * binds it to the list with a vertical linear layout.
 */
package app.dashboard.data;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.dashboard.mood.MoodHistoryDialogFragment;

import java.util.ArrayList;

/**
 * Shows the mood history in a vertical list of the dialog
 */
public final class HistorySetupRunnable implements Runnable {
    public final MoodHistoryDialogFragment dialog;
    /**
     * Entries appear in the order of this list, since the layout manager is not reversed.
     */
    public final ArrayList<MoodHistory> moods;

    public HistorySetupRunnable(MoodHistoryDialogFragment dialog, ArrayList<MoodHistory> moods) {
        this.dialog = dialog;
        this.moods = moods;
    }

    @Override
    public void run() {
        View view = dialog.getView();
        // With no view the dialog is not created yet or is already gone, so there is no list to
        // fill.
        if (view == null) {
            return;
        }
        // The adapter is given the context of the list view itself.
        Context context = ((RecyclerView) view.findViewById(R.id.lstMoodHistory)).getContext();
        MoodHistoryAdapter adapter = new MoodHistoryAdapter(context, moods);
        View view2 = dialog.getView();
        ((RecyclerView) (view2 == null ? null : view2.findViewById(R.id.lstMoodHistory))).setLayoutManager(new LinearLayoutManager(dialog.getContext(), RecyclerView.VERTICAL, false));
        View view3 = dialog.getView();
        ((RecyclerView) (view3 == null ? null : view3.findViewById(R.id.lstMoodHistory))).setAdapter(adapter);
    }
}
