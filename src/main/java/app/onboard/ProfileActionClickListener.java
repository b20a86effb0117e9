package app.onboard;

import android.view.View;

import com.seltera.beaconforce.presentation.onboarding.OnboardProfileFragment;

import app.support.PhotoHelper;

public final class ProfileActionClickListener implements View.OnClickListener {
    public ProfileActionClickListener(
            OnboardProfileFragment fragment
    ) {
        this.fragment = fragment;
    }
    public final OnboardProfileFragment fragment;

    @Override
    public final void onClick(View it) {
        // getActivity is null when the fragment is detached, and that null is passed
        // through as-is.
        PhotoHelper.Companion.showPhotoSourceDialog(this.fragment.getActivity());
    }
}
