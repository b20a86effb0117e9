/*
 * Click handler that dismisses the profile dialog, sets the static PhotoHelper.enabled flag to
 * true and starts ProfileActivity from the clicked view's context. The flag is set before the
 * start call, so it is already true when ProfileActivity.start runs.
 */
package app.dashboard;

import android.content.Context;
import android.view.View;

import com.seltera.beaconforce.presentation.dashboard.ProfileDialogFragment;
import com.seltera.beaconforce.presentation.profile.ProfileActivity;

import app.support.PhotoHelper;

public final class ProfileEditListener implements View.OnClickListener {
    public final ProfileDialogFragment fragment;

    @Override
    public final void onClick(View view) {
        ProfileDialogFragment profileDialogFragment = this.fragment;
        profileDialogFragment.dismiss();
        PhotoHelper.enabled = true;
        Context context = view.getContext();
        ProfileActivity.start(context);
    }

    public ProfileEditListener(ProfileDialogFragment profileDialogFragment) {
        this.fragment = profileDialogFragment;
    }
}
