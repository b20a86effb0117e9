package com.seltera.beaconforce.presentation.onboarding;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import app.profile.handlers.ProfileImageUploader;
import app.support.PhotoHelper;
import com.google.firebase.auth.FirebaseUser;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.presentation.BaseActivity;

import nl.komponents.kovenant.KovenantApi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * OnboardActivity for showing the onboard viewpager
 */
public final class OnboardActivity extends BaseActivity {

    public final String logTag = OnboardActivity.class.getCanonicalName();

    /**
     * Must differ from the camera request code 0 used in onRequestPermissionsResult.
     */
    public final int pickRequestCode = 1;
    /**
     * Width and height of the square thumbnail, in pixels.
     */
    public final int thumbnailSize = 110;

    /**
     * Launch the onboard viewpager
     * @param context the context to launch the activity
     */
    public static final void launch(@NotNull Context context) {
        Intent intent = new Intent(context, OnboardActivity.class);

        // NEW_TASK allows starting from a non-activity context; with CLEAR_TASK the existing task
        // is emptied, so Back does not return to earlier screens.
        intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK
        );

        context.startActivity(intent);
    }

    /**
     * Activity result actions performed after camera or picture result
     * @param requestCode the code to identify the request
     * @param resultCode the code to identify the result
     * @param data attached result data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // requestCode is not checked, so camera and gallery results both go through this decode; a
        // null bitmap saves nothing.
        Bitmap bitmap = PhotoHelper.Companion.decodeActivityResult(this, resultCode, data);

        // check for a returned image and if so, create thumbnail.
        if (null != bitmap) {
            // extractThumbnail scales and center-crops to 110 x 110, so non-square photos lose
            // their edges.
            Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, thumbnailSize, thumbnailSize);
            if (null != thumbnail) {
                ProfileImageUploader.INSTANCE.saveBitmapToFile(getCacheDir(), thumbnail);
            }
        }
    }

    /**
     * Sets up the view and looks up the OnboardUser
     * @param savedInstanceState the bundle for the transitioning activity
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before showFragment so the pager fragment goes into onboardFrameLayout.
        fragmentContainerId = R.id.onboardFrameLayout;

        // The layout holding the container has to exist before the fragment is shown.
        setContentView(R.layout.activity_onboard);

        // the third argument is left at its default (mask 4)
        BaseActivity.showFragmentWithDefaults(this, new OnboardViewPagerFragment(), false, null, 4, null);

        FirestoreService firestoreService = FirestoreService.INSTANCE;

        FirebaseUser firebaseUser = firestoreService.getFirebaseUser();

        String email = firebaseUser == null ? null : firebaseUser.getEmail();

        // Falls back to the stored login id when there is no Firebase user or its value is null.
        if (null == email) email = firestoreService.getLoginId();

        // The lookup is asynchronous; OnboardUserLookup retries with a shorter key when nothing is
        // found.
        KovenantApi.then(firestoreService.getOnboardUser(email), new OnboardUserLookup(email, this));
    }

    /**
     * Activity results after requesting permissions
     * @param requestCode the code to retrieve the results
     * @param permissions the permissions requested
     * @param grantResults the results from the request
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grantResults, as from an interrupted request, is treated as denied.
        boolean empty = grantResults.length == 0;

        // Code 0 starts the camera, pickRequestCode starts the gallery picker; other codes are
        // ignored.
        if (requestCode == 0) {
            if (!empty && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(
                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0);
            } else {
                Log.d(logTag, "Permission has been denied by the user");
            }
        } else if (requestCode == pickRequestCode) {
            if (!empty && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(
                        new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), pickRequestCode);
            } else {
                Log.d(logTag, "Permission has been denied by the user");
            }
        }
    }
}
