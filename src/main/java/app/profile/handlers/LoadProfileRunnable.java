/*
 * Bridges a plain Runnable to a coroutine: run() launches the upload work in the activity's
 * lifecycle scope, so the work is tied to the activity's lifecycle rather than to the thread that
 * called run().
 */
package app.profile.handlers;

import com.seltera.beaconforce.presentation.profile.ProfileActivity;

import androidx.lifecycle.LifecycleOwnerKt;

import java.util.LinkedHashMap;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Starts an UploadProfileImageCoroutine for the activity with a new, empty map. SaveProfileClickListener runs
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
        // A fresh map per run keeps separate runs from sharing data.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The activity is passed both as the screen and as a second argument the coroutine takes;
        // CoroutineStart.DEFAULT schedules it at once on the scope's dispatcher.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> new UploadProfileImageCoroutine(activity, map, activity).invoke(continuation));
    }
}
