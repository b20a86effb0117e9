/*
 * Click handler that dismisses the profile dialog and then starts ProfileActivity. The context
 * comes from the clicked view rather than the fragment, and the PhotoHelper flag that
 * ProfileEditListener sets is left untouched.
 */
package app.dashboard;

import android.content.Context;
import android.view.View;

import com.seltera.beaconforce.presentation.dashboard.ProfileDialogFragment;
import com.seltera.beaconforce.presentation.profile.ProfileActivity;

public final class ProfileOpenListener implements View.OnClickListener {
    public final ProfileDialogFragment fragment;

    @Override
    public final void onClick(View view) {
        ProfileDialogFragment profileDialogFragment = this.fragment;
        profileDialogFragment.dismiss();
        Context context = view.getContext();
        ProfileActivity.start(context);
    }

    public ProfileOpenListener(ProfileDialogFragment profileDialogFragment) {
        this.fragment = profileDialogFragment;
    }
}
