/*
 * Shows the profile image after an upload attempt and records a successful upload on the employee
 * record. A non-empty uploaded path is loaded into the profile button as a circle and saved under
 * "profile.imagePath" before the employee update. Otherwise a local imageFile, if given and
 * present, is only displayed.
 */
package app.onboard

import android.widget.ImageView
import app.image.CircleTransform
import app.profile.handlers.ProfileImageUploader
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.presentation.onboarding.OnboardProfileFragment
import com.squareup.picasso.Picasso
import java.io.File

suspend fun uploadProfileImageContinuation(
    fragment: OnboardProfileFragment,
    profileData: MutableMap<String, Any>,
    imageFile: File?) {
    // A non-empty result is the download URL. An empty one falls back to imageFile.
    val uploadedPath = ProfileImageUploader.uploadImageIfFileExists(fragment.requireContext())

    if (uploadedPath.isNotEmpty()) {
        fragment.view?.findViewById<ImageView>(R.id.profileImageButton)?.let { target ->
            Picasso.get()
                .load(uploadedPath)
                .placeholder(R.drawable.profile_placeholder)
                .transform(CircleTransform())
                .into(target)
        }
        profileData["profile.imagePath"] = uploadedPath
        FirestoreService.updateEmployee(profileData)
    } else if (imageFile != null) {
        val img = ProfileImageUploader.getProfileImageFileSafe(imageFile)

        if (img != null && img.exists()) {
            fragment.view?.findViewById<ImageView>(R.id.profileImageButton)?.let { target ->
                Picasso.get()
                    .load(img)
                    .placeholder(R.drawable.profile_placeholder)
                    .transform(CircleTransform())
                    .into(target)
            }
        }
    }
}
