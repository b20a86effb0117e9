/*
 * Starts the profile-image upload as a coroutine in the fragment's lifecycle scope, passing it an
 * empty map and the activity's cache directory. Because the scope is tied to the fragment's
 * lifecycle, the coroutine is cancelled when that lifecycle is destroyed.
 */
package app.onboard;

import android.app.Activity;

import com.seltera.beaconforce.presentation.onboarding.OnboardProfileFragment;

import androidx.lifecycle.LifecycleOwnerKt;

import java.io.File;
import java.util.LinkedHashMap;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ProfileCacheRunnable implements Runnable {
    public ProfileCacheRunnable(
            OnboardProfileFragment fragment
    ) {
        this.fragment = fragment;
    }
    public final OnboardProfileFragment fragment;

    @Override
    public final void run() {
        // A new, empty map on each run.
        LinkedHashMap<String, Object> cached = new LinkedHashMap<>();
        Activity activity = this.fragment.getActivity();
        // Null when the fragment is detached; the upload step then receives a null directory.
        File file = activity == null ? null : activity.getCacheDir();
        // Launches the upload coroutine in the fragment's lifecycle scope
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> UploadProfileImageContinuationKt.uploadProfileImageContinuation(this.fragment, cached, file, continuation));

    }
}
