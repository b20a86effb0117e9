/*
 * Fills the mood fragment's list of chosen actions with FirestoreService's selected live mood
 * actions, shown as one horizontal row.
 */
package app.dashboard.data;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.presentation.dashboard.mood.MoodFragment;

import java.util.ArrayList;

/**
 * Shows the selected mood actions in a horizontal list
 */
public final class SelectedActionsSetupRunnable implements Runnable {
    public final MoodFragment fragment;

    public SelectedActionsSetupRunnable(MoodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Context context = fragment.getContext();
        // Without a context the list is left unfilled.
        if (context != null) {
            // The same selection that MoodActionClickListener adds to and removes from.
            ArrayList<String> actions = FirestoreService.INSTANCE.getSelectedLiveMoodActions();

            ChosenActionAdapter adapter = new ChosenActionAdapter(context, actions);
            View view = fragment.getView();
            ((RecyclerView) (view == null ? null : view.findViewById(R.id.lstMoodSelectedActions))).setLayoutManager(new LinearLayoutManager(fragment.getContext(), RecyclerView.HORIZONTAL, false));
            View view2 = fragment.getView();
            ((RecyclerView) (view2 == null ? null : view2.findViewById(R.id.lstMoodSelectedActions))).setAdapter(adapter);
        }
    }
}
