/*
 * Receives the result of a registration token fetch and hands the token to the profile fragment as
 * its draft value. A failed fetch is only logged with the exception under the fragment's tag, and
 * the draft is left unchanged.
 */
package app.onboard;

import android.util.Log;

import com.seltera.beaconforce.presentation.onboarding.OnboardProfileFragment;

/**
 * Stores the fetched FCM registration token on the profile fragment.
 */
public final class FcmTokenListener implements com.google.android.gms.tasks.OnCompleteListener<String> {

    public final OnboardProfileFragment profileFragment;

    public FcmTokenListener(OnboardProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public final void onComplete(com.google.android.gms.tasks.Task<String> task) {
        if (!task.isSuccessful()) {
            Log.w(profileFragment.tag, "Fetching FCM registration token failed", task.getException());
            return;
        }

        String token = task.getResult();
        // A null result is stored as an empty string.
        profileFragment.setDraft(token != null ? token : "");
    }
}
