/*
 * Click handler for the stressed option of the mood card: each click passes MoodType.STRESSED to
 * the card's setMood, and it keeps no other state.
 */
package app.dashboard.data;

import android.view.View;

import com.seltera.beaconforce.presentation.dashboard.mood.MoodCardFragment;

/**
 * Mood selection handler for stressed option
 */
public final class StressedClickListener implements View.OnClickListener {
    public final MoodCardFragment fragment;

    public StressedClickListener(MoodCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.setMood(MoodType.STRESSED);
    }
}
