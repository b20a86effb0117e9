/*
 * Holds the profile screen so that a tap can open PhotoHelper's photo source dialog on it; nothing
 * on the activity is read or changed here.
 */
package app.profile.handlers;

import android.view.View;

import com.seltera.beaconforce.presentation.profile.ProfileActivity;

import app.support.PhotoHelper;

/**
 * Only passes the activity to PhotoHelper.showPhotoSourceDialog. This listener handles no result.
 */
public final class ImagePickClickListener implements View.OnClickListener {
    public final ProfileActivity activity;

    public ImagePickClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ProfileActivity activity = this.activity;
        PhotoHelper.Companion.showPhotoSourceDialog(activity);
    }
}
