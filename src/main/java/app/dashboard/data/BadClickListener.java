/*
 * Click handler for the bad option of the mood card: each click passes MoodType.BAD to the card's
 * setMood, and it keeps no other state.
 */
package app.dashboard.data;

import android.view.View;

import com.seltera.beaconforce.presentation.dashboard.mood.MoodCardFragment;

/**
 * Mood selection handler for bad option
 */
public final class BadClickListener implements View.OnClickListener {
    public final MoodCardFragment fragment;

    public BadClickListener(MoodCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.setMood(MoodType.BAD);
    }
}
