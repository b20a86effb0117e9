/*
 * Starts ProfileImageUpdateJob as a coroutine in the main activity's lifecycle scope, giving it
 * the activity and a new, empty LinkedHashMap. run() returns at once, and the job is cancelled if
 * the activity's lifecycle ends first.
 */
package app.report;

import com.seltera.beaconforce.presentation.MainActivity;

import java.util.LinkedHashMap;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.coroutines.EmptyCoroutineContext;

public final class MainPreloadRunnable implements Runnable {
    public final MainActivity activity;

    public MainPreloadRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> new ProfileImageUpdateJob(activity, map).run(continuation));
    }
}
