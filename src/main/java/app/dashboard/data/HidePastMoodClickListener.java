/*
 * Click handler that hides the past mood button on the mood card and then calls the card's
 * updateLayoutVisibility with false.
 */
package app.dashboard.data;

import android.view.View;
import android.widget.Button;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.dashboard.mood.MoodCardFragment;

/**
 * Hides the past mood button and updates the mood card layout
 */
public final class HidePastMoodClickListener implements View.OnClickListener {
    public final MoodCardFragment fragment;

    public HidePastMoodClickListener(MoodCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        View view = fragment.getView();
        ((Button) (view == null ? null : view.findViewById(R.id.btnPastMood))).setVisibility(View.GONE);
        fragment.updateLayoutVisibility(false);
    }
}
