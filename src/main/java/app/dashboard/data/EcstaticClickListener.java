/*
 * Click handler for the ecstatic option of the mood card: each click passes MoodType.ECSTATIC to
 * the card's setMood, and it keeps no other state.
 */
package app.dashboard.data;

import android.view.View;

import com.seltera.beaconforce.presentation.dashboard.mood.MoodCardFragment;

/**
 * Mood selection handler for ecstatic option
 */
public final class EcstaticClickListener implements View.OnClickListener {
    public final MoodCardFragment fragment;

    public EcstaticClickListener(MoodCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.setMood(MoodType.ECSTATIC);
    }
}
