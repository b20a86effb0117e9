/*
 * Toggles one mood action in the shared selection held by FirestoreService and swaps the action's
 * image to match. A selected action is removed and shown with the drawable named after it; an
 * unselected one is added and shown with the drawable whose name is the action followed by
 * "_select". Drawables are looked up by name at click time.
 */
package app.dashboard.data;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import com.seltera.beaconforce.data.FirestoreService;

import kotlin.jvm.internal.Ref;

/**
 * Listener that toggles the selection of a mood action and its image
 */
public final class MoodActionClickListener implements View.OnClickListener {
    public final String moodAction;
    public final MoodActionAdapter adapter;
    /**
     * Holder read at click time for the image view whose picture changes.
     */
    public final Ref.ObjectRef imageView;

    public MoodActionClickListener(String moodAction, MoodActionAdapter adapter, Ref.ObjectRef imageView) {
        this.moodAction = moodAction;
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public final void onClick(View v) {
        if (FirestoreService.INSTANCE.getSelectedLiveMoodActions().contains(moodAction)) {
            // Finds the position of the first entry equal to the action, e.g. in [a, b, c]
            // clicking b gives index 1, and removing it leaves [a, c].
            int index = 0;
            for (String action : FirestoreService.INSTANCE.getSelectedLiveMoodActions()) {
                if (action.equals(moodAction)) {
                    break;
                } else {
                    index++;
                }
            }
            FirestoreService.INSTANCE.getSelectedLiveMoodActions().remove(index);
            Resources resources = adapter.context.getResources();
            Integer id = null;
            if (resources != null) {
                id = resources.getIdentifier(moodAction, "drawable", adapter.context.getPackageName());
            }
            if (id != null) {
                ((ImageView) imageView.element).setImageResource(id);
            }
        } else {
            // Appended at the end, so the selection keeps the order in which actions were picked.
            FirestoreService.INSTANCE.getSelectedLiveMoodActions().add(moodAction);
            Resources resources = adapter.context.getResources();
            Integer id = null;
            if (resources != null) {
                id = resources.getIdentifier(moodAction + "_select", "drawable", adapter.context.getPackageName());
            }
            if (id != null) {
                ((ImageView) imageView.element).setImageResource(id);
            }

        }
    }
}
