/*
 * Uploads any cached profile image and shows the result in the profile image button, cropped round
 * by CircleTransform. When a download URL comes back, it is saved under profile.imagePath and then
 * loaded from the network. Otherwise the cached file is shown if it still exists.
 */
package app.profile.handlers

import android.widget.ImageButton
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.presentation.profile.ProfileActivity
import app.image.CircleTransform
import com.squareup.picasso.Picasso

class UploadProfileImageCoroutine(private val activity:ProfileActivity,
                                  private val updates:MutableMap<String,Any>,
                                  private val profileActivity: ProfileActivity
) {

     suspend operator fun invoke()  {
        //upload the image to Firestore Store
        val downloadUrl = ProfileImageUploader.uploadImageIfFileExists(activity)
        if (downloadUrl.isNotEmpty())  {
            //get the download path from firebase storage and save it to the user under the key imagePath
            updates["profile.imagePath"] = downloadUrl
            FirestoreService.updateEmployee(updates)

            Picasso.get().load(downloadUrl).placeholder(R.drawable.profile_placeholder).transform(CircleTransform())
                    .into(profileActivity.findViewById<ImageButton>(R.id.imgProfileImage),null)
        }else{
            // Reached after no network, no user or a failed upload; the file is deleted only on
            // success, so it can still be on disk here.
            val file = ProfileImageUploader.getProfileImageFileSafe(profileActivity.cacheDir)

            if(file != null && file.exists()) {
                Picasso.get().load(file).placeholder(R.drawable.profile_placeholder)
                        .transform(CircleTransform()).into(profileActivity.findViewById<ImageButton>(R.id.imgProfileImage),null)
            }
        }
    }
}
