/*
 * Saves the mood when the done button is clicked: it hides the done animation and button, stores
 * the typed thoughts on FirestoreService, starts the live mood update and then asks the fragment
 * to close.
 */
package app.dashboard.data;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.presentation.dashboard.mood.MoodFragment;

/**
 * Listener to save mood when the done button is clicked
 */
public final class MoodSaveClickListener implements View.OnClickListener {
    public final MoodFragment fragment;

    public MoodSaveClickListener(MoodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Context context = fragment.getContext();
        // Without a context nothing is hidden or saved, but the fragment is still dismissed below.
        if (context != null) {
            View view1 = fragment.getView();
            ((RelativeLayout) (view1 == null ? null : view1.findViewById(R.id.layoutMoodDoneAnimate))).setVisibility(View.GONE);
            View view2 = fragment.getView();
            ((Button) (view2 == null ? null : view2.findViewById(R.id.btnMoodDone))).setVisibility(View.GONE);
            FirestoreService service = FirestoreService.INSTANCE;
            View view3 = fragment.getView();
            EditText thoughts = (EditText) (view3 == null ? null : view3.findViewById(R.id.txtMoodThoughts));
            // The thoughts are stored before updateLiveMood is called, so they are in place for
            // that update.
            service.setLiveThoughts(String.valueOf(thoughts != null ? thoughts.getText() : null));
            service.updateLiveMood(context);
        }
        // Runs on every click, whether or not anything was saved.
        fragment.onDismissRequest.invoke();
    }
}
