/*
 * Moves the mood fragment from picking actions to the done step. It hides the action area and the
 * next button, shows the second mood layout, the button row, the done animation and the done
 * button, fills the chosen action list when any action is selected, and shows the live mood held
 * by FirestoreService in today's image.
 */
package app.dashboard.data;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.presentation.custom_view.MoodImageView;
import com.seltera.beaconforce.presentation.dashboard.mood.MoodFragment;

/**
 * Moves the mood fragment from the action selection to the done step
 */
public final class ShowMoodDoneClickListener implements View.OnClickListener {
    public final MoodFragment fragment;

    public ShowMoodDoneClickListener(MoodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        View view1 = fragment.getView();
        RelativeLayout layoutMoodActions = (RelativeLayout) (view1 == null ? null : view1.findViewById(R.id.layoutMoodActions));
        // Each of these three layouts is changed only when it is found.
        if (layoutMoodActions != null) {
            layoutMoodActions.setVisibility(View.GONE);
        }

        View view2 = fragment.getView();
        RelativeLayout layoutMood2 = (RelativeLayout) (view2 == null ? null : view2.findViewById(R.id.layoutMood2));
        if (layoutMood2 != null) {
            layoutMood2.setVisibility(View.VISIBLE);
        }

        View view3 = fragment.getView();
        RelativeLayout layoutMoodButtons = (RelativeLayout) (view3 == null ? null : view3.findViewById(R.id.layoutMoodButtons));
        if (layoutMoodButtons != null) {
            layoutMoodButtons.setVisibility(View.VISIBLE);
        }
        View view4 = fragment.getView();
        ((Button) (view4 == null ? null : view4.findViewById(R.id.btnMoodActionNext))).setVisibility(View.GONE);
        View view5 = fragment.getView();
        ((RelativeLayout) (view5 == null ? null : view5.findViewById(R.id.layoutMoodDoneAnimate))).setVisibility(View.VISIBLE);
        View view6 = fragment.getView();
        ((Button) (view6 == null ? null : view6.findViewById(R.id.btnMoodDone))).setVisibility(View.VISIBLE);
        FirestoreService service = FirestoreService.INSTANCE;
        // With no selected action the chosen list is not built.
        if (service.getSelectedLiveMoodActions().size() > 0) {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                // runOnUiThread runs the setup at once when already on the UI thread and posts it
                // to that thread otherwise.
                activity.runOnUiThread(new SelectedActionsSetupRunnable(fragment));
            }
        }
        View view7 = fragment.getView();
        // Today's image shows the live mood held by FirestoreService at the time of the click.
        MoodImageView.setMoodWithDefaults((MoodImageView) (view7 == null ? null : view7.findViewById(R.id.imgMoodToday)), service.getLiveMood(), false, false, 6);

    }
}
