/*
 * Fills the profile image button, preferring a local cache file over the user's stored image path
 * from FirestoreService. Both branches load through Picasso with the same placeholder and
 * CircleTransform.
 */
package app.profile.handlers;

import android.widget.ImageButton;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.presentation.profile.ProfileActivity;

import java.io.File;

import app.image.CircleTransform;

// Shows the cached profile image, or the user's stored image path when there is none.
public final class ProfileImageLoader implements Runnable {
    public final ProfileActivity activity;

    public ProfileImageLoader(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ProfileActivity activity = this.activity;
        ProfileImageUploader cache = ProfileImageUploader.INSTANCE;
        File file = cache.getProfileImageFileSafe(activity.getCacheDir());
        // The cache file wins only if it exists on disk; a null or absent file falls through to
        // the stored path.
        if (file != null && file.exists()) {
            RequestCreator request = Picasso.get().load(file);
            // NO_CACHE skips Picasso's memory cache for this file, so a changed file on disk is
            // shown instead of a bitmap Picasso kept in memory.
            request.memoryPolicy(MemoryPolicy.NO_CACHE);
            request.placeholder(R.drawable.profile_placeholder);
            request.transform(new CircleTransform());
            // The null callback means success or failure of the load is not reported.
            request.into((ImageButton) activity.findViewById(R.id.imgProfileImage), null);
        } else {
            String imagePath = FirestoreService.INSTANCE.getBeaconforceUser().getImagePath();
            // An empty path loads nothing and leaves the button as it is; the stored path keeps
            // Picasso's default memory caching.
            if (imagePath.length() > 0) {
                RequestCreator request = Picasso.get().load(imagePath);
                request.placeholder(R.drawable.profile_placeholder);
                request.transform(new CircleTransform());
                request.into((ImageButton) activity.findViewById(R.id.imgProfileImage), null);
            }
        }
    }
}
