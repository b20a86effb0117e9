/*
 * Runnable that fills the profile dialog's mood history list and switches the mood area from the
 * first layout to the second. It builds a MoodHistoryAdapter from the given history list. It gives
 * the RecyclerView a layout manager, then the adapter, and finally hides the history button. Each
 * step looks its view up again through getView instead of keeping one reference.
 */
package app.dashboard;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.dashboard.ProfileDialogFragment;

import java.util.ArrayList;

import app.dashboard.data.MoodHistoryAdapter;

public final class MoodHistoryShowTask implements Runnable {
    public final ProfileDialogFragment fragment;
    public final ArrayList history;

    @Override
    public final void run() {
        ProfileDialogFragment profileDialogFragment = this.fragment;
        View view = profileDialogFragment.getView();
        // When the fragment has no view at this point, the task changes nothing.
        if (view == null) {
            return;
        }
        view = view.findViewById(R.id.btnMoodViewHistory);
        // The adapter's context is taken from the history button in the same view.
        Context context = ((Button) view).getContext();
        MoodHistoryAdapter moodHistoryAdapter = new MoodHistoryAdapter(context, history);
        view = profileDialogFragment.getView();
        // The layout manager set below uses orientation 1, vertical, and false for reverse layout.
        view = view == null ? null : view.findViewById(R.id.lstMoodHistory);
        ((RecyclerView) view).setLayoutManager(new LinearLayoutManager(profileDialogFragment.getContext(), 1, false));
        view = profileDialogFragment.getView();
        view = view == null ? null : view.findViewById(R.id.lstMoodHistory);
        ((RecyclerView) view).setAdapter(moodHistoryAdapter);
        // Layout one and the history button leave the layout, and layout two shows.
        view = profileDialogFragment.getView();
        ((LinearLayout) (view == null ? null : view.findViewById(R.id.layout_dfMood1))).setVisibility(View.GONE);
        view = profileDialogFragment.getView();
        ((ConstraintLayout) (view == null ? null : view.findViewById(R.id.layout_dfMood2))).setVisibility(View.VISIBLE);
        view = profileDialogFragment.getView();
        ((Button) (view == null ? null : view.findViewById(R.id.btnMoodViewHistory))).setVisibility(View.GONE);
    }

    /**
     * The history list is kept as given and only handed to the adapter when run is called.
     */
    public MoodHistoryShowTask(ProfileDialogFragment profileDialogFragment, ArrayList history) {
        this.fragment = profileDialogFragment;
        this.history = history;
    }
}
