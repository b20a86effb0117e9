/*
 * Click handler that calls dismiss on the ProfileDialogFragment given at construction. Unlike
 * ProfileOpenListener, it starts no activity afterwards.
 */
package app.dashboard;

import android.view.View;

import com.seltera.beaconforce.presentation.dashboard.ProfileDialogFragment;

public final class ProfileDismissListener implements View.OnClickListener {
    public final ProfileDialogFragment fragment;

    @Override
    public final void onClick(View view) {
        ProfileDialogFragment profileDialogFragment = this.fragment;
        profileDialogFragment.dismiss();
    }

    public ProfileDismissListener(ProfileDialogFragment profileDialogFragment) {
        this.fragment = profileDialogFragment;
    }
}
