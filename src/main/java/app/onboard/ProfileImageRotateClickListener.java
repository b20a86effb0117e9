/*
 * Rotates the saved profile picture when the rotate button is clicked. The bitmap is loaded turned
 * by -90 degrees through the photo helper and written back to the cache directory by the profile
 * image uploader. It is then shown again in the profile image button as a circular thumbnail.
 * Nothing happens if no saved file exists or the rotated bitmap comes back null.
 */
package app.onboard;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import app.image.CircleTransform;
import app.profile.handlers.ProfileImageUploader;
import app.support.PhotoHelper;
import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.onboarding.OnboardProfileFragment;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * Callback for a click event on the profile image's rotate button. Loads bitmap
 * from file, rotates and saves back to file, then shows the image again.
 */
public final class ProfileImageRotateClickListener implements View.OnClickListener {

    public final OnboardProfileFragment profileFragment;

    public ProfileImageRotateClickListener(OnboardProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public final void onClick(View view) {
        ProfileImageUploader uploader = ProfileImageUploader.INSTANCE;
        File cacheDirectory = profileFragment.requireActivity().getCacheDir();
        File profileImageFile = uploader.getProfileImageFileSafe(cacheDirectory);
        if (profileImageFile == null || !profileImageFile.exists()) {
            return;
        }
        Uri profileImageUri = Uri.fromFile(profileImageFile);
        PhotoHelper.Companion companion = PhotoHelper.Companion;
        FragmentActivity activity = profileFragment.requireActivity();
        Bitmap rotatedBitmap = companion.loadRotatedBitmap(activity, profileImageUri, -90f);
        if (rotatedBitmap == null) {
            return;
        }
        // Saving comes before the reload below, because the reload reads the image through the
        // file's Uri.
        uploader.saveBitmapToFile(profileFragment.requireActivity().getCacheDir(), rotatedBitmap);
        RequestCreator request = Picasso.get().load(profileImageUri);
        // With the memory cache skipped, the same Uri is read again from the file rather than
        // served from Picasso's memory cache.
        request.memoryPolicy(MemoryPolicy.NO_CACHE);
        request.resize(profileFragment.thumbnailSize, profileFragment.thumbnailSize);
        request.placeholder(R.drawable.profile_placeholder);
        request.centerCrop();
        request.transform(new CircleTransform());
        View root = profileFragment.getView();
        request.into((ImageView) (root == null ? null : root.findViewById(R.id.profileImageButton)), null);
    }
}
