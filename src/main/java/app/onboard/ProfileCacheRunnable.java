package app.onboard;

import android.app.Activity;

import com.seltera.beaconforce.presentation.onboarding.OnboardProfileFragment;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * Starts the profile image upload in the fragment's lifecycle scope, so it is cancelled with the
 * fragment's lifecycle.
 */
public final class ProfileCacheRunnable implements Runnable {
    public ProfileCacheRunnable(
            OnboardProfileFragment fragment
    ) {
        this.fragment = fragment;
    }
    public final OnboardProfileFragment fragment;

    @Override
    public final void run() {
        // The continuation receives an empty map.
        LinkedHashMap<String, Object> cached = new LinkedHashMap<>();
        Activity activity = this.fragment.getLifecycleActivity();
        // The cache directory is null when the fragment has no activity, and null is passed on
        // unchanged.
        File file = activity == null ? null : activity.getCacheDir();
        // Launches the upload coroutine in the fragment's lifecycle scope
        b.n.a.h_2.M(e.t.r.a(this.fragment), null, null, new UploadProfileImageContinuation(this.fragment, cached, file, null), 3, null);

    }
}
