/*
 * Deletes the cached profile image file, when one can be located under the activity's cache
 * directory, and then finishes the activity so the profile screen closes.
 */
package app.profile.handlers;

import android.view.View;

import com.seltera.beaconforce.presentation.profile.ProfileActivity;

import java.io.File;

// Discards the cached profile image and closes the screen.
public final class ClearCacheClickListener implements View.OnClickListener {
    public final ProfileActivity activity;

    public ClearCacheClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ProfileActivity activity = this.activity;
        ProfileImageUploader cache = ProfileImageUploader.INSTANCE;
        // getProfileImageFileSafe can return null, so the delete is guarded; the boolean result of
        // delete is ignored, so a missing or undeletable file still lets the screen close.
        File file = cache.getProfileImageFileSafe(activity.getCacheDir());
        if (file != null) {
            file.delete();
        }
        activity.finish();
    }
}
