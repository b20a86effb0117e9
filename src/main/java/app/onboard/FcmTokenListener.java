package app.onboard;

import android.util.Log;

import com.seltera.beaconforce.presentation.onboarding.OnboardProfileFragment;

/**
 * Stores the fetched FCM registration token on the profile fragment.
 */
public final class FcmTokenListener implements b.i.a.c.k.e_2 {

    public final OnboardProfileFragment profileFragment;

    public FcmTokenListener(OnboardProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public final void onComplete(b.i.a.c.k.j_2 task) {
        // On this branch only a warning is logged, and the draft is left as it was.
        if (!task.t()) {
            Log.w(profileFragment.tag, "Fetching FCM registration token failed", task.o());
            return;
        }

        String token = (String) task.p();
        // A null token is stored as an empty string, so setDraft never receives null.
        profileFragment.setDraft(token != null ? token : "");
    }
}
