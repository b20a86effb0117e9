/*
 * Fills the mood fragment's action list with the actions returned by FirestoreService, laid out as
 * a grid of four columns.
 */
package app.dashboard.data;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.presentation.dashboard.mood.MoodFragment;

import kotlin.jvm.internal.Ref;

/**
 * Setup runnable to start the mood action list view
 */
public final class MoodActionsSetupRunnable implements Runnable {
    /**
     * Holder whose element, read when run executes, is the context given to the adapter.
     */
    public final Ref.ObjectRef context;
    public final MoodFragment fragment;

    public MoodActionsSetupRunnable(Ref.ObjectRef context, MoodFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A new adapter is built on each run from the actions returned at that moment.
        MoodActionAdapter adapter = new MoodActionAdapter((Context) context.element, FirestoreService.INSTANCE.getMoodActions());
        View view = fragment.getView();
        ((RecyclerView) (view == null ? null : view.findViewById(R.id.lstMoodActions))).setLayoutManager(new GridLayoutManager(fragment.getContext(), 4));
        View view2 = fragment.getView();
        ((RecyclerView) (view2 == null ? null : view2.findViewById(R.id.lstMoodActions))).setAdapter(adapter);
    }
}
