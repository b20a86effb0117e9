package app.support;

import android.Manifest;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/** Interprets the selection made by the user from the dialog to get a photo. */
public final class PhotoSourceDialogListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public PhotoSourceDialogListener(Activity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Launch intent to capture a photo from camera or gallery based on user choice,
     * asking for the needed permission first when it is missing.
     *
     * @param dialog the dialog the option was picked from
     * @param id index of option selected by user
     */
    @Override
    public void onClick(DialogInterface dialog, int id) {
        Activity activity = this.activity;
        // id is the option index from the photo source dialog: 0 take photo, 1 choose photo, 2
        // cancel. Cancel and any other index return before the explicit dismiss.
        switch (id) {
            case 0:
                // Check permissions for launching camera
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != 0) {
                    String[] permissionList = {Manifest.permission.CAMERA};

                    // The same request code, 0 for camera and 1 for gallery, is used for both the
                    // permission request and the activity launch, so result handlers can tell the
                    // two sources apart.
                    int requestCode = 0;

                    ActivityCompat.requestPermissions(activity, permissionList, requestCode);
                    // Nothing is launched after asking for permission, and the dialog is not
                    // dismissed here; the user has to choose again once access is granted.
                    return;
                } else {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    int requestCode = 0;

                    activity.startActivityForResult(cameraIntent, requestCode);
                }
                break;

            case 1:
                // Check permissions for launching gallery
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != 0) {
                    String[] permissionList = {Manifest.permission.READ_EXTERNAL_STORAGE};

                    int requestId = 1;

                    ActivityCompat.requestPermissions(activity, permissionList, requestId);
                    return;
                } else {
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    int requestCode = 1;

                    activity.startActivityForResult(galleryIntent, requestCode);
                }
                break;

            default:
                return;
        }
        dialog.dismiss();
    }
}
