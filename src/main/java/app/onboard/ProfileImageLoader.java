/*
 * Shows the saved onboarding profile picture. It asks the profile image uploader for the image
 * file in the activity's cache directory. When that file exists, Picasso loads it into the profile
 * image button as a center-cropped, circular thumbnail, and the rotate and edit buttons are
 * revealed. With no saved file nothing changes, so those buttons keep whatever visibility they
 * already had.
 */
package app.onboard;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.image.CircleTransform;
import app.profile.handlers.ProfileImageUploader;
import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.onboarding.OnboardProfileFragment;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * Callback to load a saved profile image from file, with placeholder while loading,
 * and to show the rotate and edit buttons once an image exists.
 */
public final class ProfileImageLoader implements Runnable {

    public final OnboardProfileFragment profileFragment;

    public ProfileImageLoader(OnboardProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public final void run() {
        ProfileImageUploader uploader = ProfileImageUploader.INSTANCE;
        // requireActivity throws when the fragment is not attached to an activity, so this must
        // only run while it is attached.
        File cacheDirectory = profileFragment.requireActivity().getCacheDir();
        File profileImageFile = uploader.getProfileImageFileSafe(cacheDirectory);
        if (profileImageFile != null && profileImageFile.exists()) {
            RequestCreator request = Picasso.get().load(profileImageFile);
            // Skipping the memory cache makes Picasso read the file again, so an image rewritten
            // under the same path shows its current content.
            request.memoryPolicy(MemoryPolicy.NO_CACHE);
            request.resize(profileFragment.thumbnailSize, profileFragment.thumbnailSize);
            request.placeholder(R.drawable.profile_placeholder);
            request.centerCrop();
            request.transform(new CircleTransform());
            View root = profileFragment.getView();
            request.into((ImageView) (root == null ? null : root.findViewById(R.id.profileImageButton)), null);
            root = profileFragment.getView();
            ImageButton rotateAction = root == null ? null : root.findViewById(R.id.btnRotateProfileImageOnboard);
            if (rotateAction != null) {
                rotateAction.setVisibility(View.VISIBLE);
            }
            root = profileFragment.getView();
            ImageButton editAction = root == null ? null : root.findViewById(R.id.btnEditProfileImageOnboard);
            if (editAction != null) {
                editAction.setVisibility(View.VISIBLE);
            }
        }
    }
}
