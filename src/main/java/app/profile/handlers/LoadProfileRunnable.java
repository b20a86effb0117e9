package app.profile.handlers;

import com.seltera.beaconforce.presentation.profile.ProfileActivity;

import e.t.r;

import java.util.LinkedHashMap;

/**
 * Starts a LoadProfileTask for the activity with a new, empty map. SaveProfileClickListener runs
 * this on its own thread.
 */
public final class LoadProfileRunnable implements Runnable {
    public final ProfileActivity activity;

    public LoadProfileRunnable(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ProfileActivity activity = this.activity;
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        b.n.a.h_2.M(r.a(activity), null, null, new LoadProfileTask(activity, map, activity, null), 3, null);
    }
}
