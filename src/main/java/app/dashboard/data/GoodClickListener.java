/*
 * Click handler for the good option of the mood card: each click passes MoodType.GOOD to the
 * card's setMood, and it keeps no other state.
 */
package app.dashboard.data;

import android.view.View;

import com.seltera.beaconforce.presentation.dashboard.mood.MoodCardFragment;

/**
 * Mood selection handler for good option
 */
public final class GoodClickListener implements View.OnClickListener {
    public final MoodCardFragment fragment;

    public GoodClickListener(MoodCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.setMood(MoodType.GOOD);
    }
}
