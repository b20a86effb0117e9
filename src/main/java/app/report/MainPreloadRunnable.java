package app.report;

import com.seltera.beaconforce.presentation.MainActivity;

import java.util.LinkedHashMap;

import b.n.a.h_2;

public final class MainPreloadRunnable implements Runnable {
    public final MainActivity activity;

    public MainPreloadRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        // Each run passes a new empty map, so no entries carry over between runs.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        h_2.M(e.t.r.a(activity), null, null, new MainUserSyncTask(activity, map, null), 3, null);
    }
}
