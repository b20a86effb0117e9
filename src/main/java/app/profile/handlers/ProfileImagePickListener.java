/*
 * Turns the profile picture a quarter turn on each tap. It takes the image from the local cache
 * file when one exists, otherwise from the user's stored image path. It rotates the image through
 * PhotoHelper, writes the rotated bitmap into the cache directory with ProfileImageUploader, and
 * reloads the button through Picasso.
 */
package app.profile.handlers;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.presentation.profile.ProfileActivity;

import java.io.File;

import app.image.CircleTransform;
import app.support.PhotoHelper;

// Rotates the profile image by -90 degrees, caches the result and shows it.
public final class ProfileImagePickListener implements View.OnClickListener {
    public final ProfileActivity activity;

    public ProfileImagePickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ProfileActivity activity = this.activity;
        ProfileImageUploader cache = ProfileImageUploader.INSTANCE;
        File file = cache.getProfileImageFileSafe(activity.getCacheDir());
        // A null or missing cache file falls back to the stored path.
        if (file != null && file.exists()) {
            Uri uri = Uri.fromFile(file);
            PhotoHelper.Companion photoHelper = PhotoHelper.Companion;
            Bitmap bitmap = photoHelper.loadRotatedBitmap(activity, uri, -90.0F);
            // A null bitmap leaves both the cache and the button unchanged.
            if (bitmap != null) {
                cache.saveBitmapToFile(activity.getCacheDir(), bitmap);
                // Reloading from the cache file's URI with NO_CACHE makes Picasso read the file
                // again rather than reuse a bitmap it holds for that URI.
                RequestCreator request = Picasso.get().load(uri);
                request.memoryPolicy(MemoryPolicy.NO_CACHE);
                request.placeholder(R.drawable.profile_placeholder);
                request.transform(new CircleTransform());
                request.into((ImageButton) activity.findViewById(R.id.imgProfileImage), null);
            }
        } else {
            FirestoreService service = FirestoreService.INSTANCE;
            // The stored path is parsed as a URI and rotated the same way; an empty path leaves
            // everything unchanged.
            if (service.getBeaconforceUser().getImagePath().length() > 0) {
                Uri uri = Uri.parse(service.getBeaconforceUser().getImagePath());
                PhotoHelper.Companion photoHelper = PhotoHelper.Companion;
                Bitmap bitmap = photoHelper.loadRotatedBitmap(activity, uri, -90.0F);
                if (bitmap != null) {
                    File rotated = cache.saveBitmapToFile(activity.getCacheDir(), bitmap);
                    // Here the image is shown from the File that saveBitmapToFile returns, so the
                    // rotated copy is displayed rather than the stored original.
                    RequestCreator request = Picasso.get().load(rotated);
                    request.memoryPolicy(MemoryPolicy.NO_CACHE);
                    request.placeholder(R.drawable.profile_placeholder);
                    request.transform(new CircleTransform());
                    request.into((ImageButton) activity.findViewById(R.id.imgProfileImage), null);
                }
            }
        }
    }
}
