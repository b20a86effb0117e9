/*
 * Logs the user out through FirestoreService, then starts the login screen; both steps use the
 * hosting fragment's context.
 */
package app.onboard;

import android.content.Context;
import android.view.View;

import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.presentation.login.LoginActivity;
import com.seltera.beaconforce.presentation.onboarding.OnboardProfileFragment;

public final class OnboardLogoutClickListener implements View.OnClickListener {
    public OnboardLogoutClickListener(
            OnboardProfileFragment fragment
    ) {
        this.fragment = fragment;
    }
    public final OnboardProfileFragment fragment;

    @Override
    public final void onClick(View it) {
        // requireContext throws IllegalStateException when the fragment is no longer attached, so
        // a click after detach fails before logout runs.
        FirestoreService.INSTANCE.logout(this.fragment.requireContext());
        Context context = this.fragment.requireContext();
        // Started only after the logout call has returned.
        LoginActivity.start(context);
    }
}
