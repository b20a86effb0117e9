package app.report

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.profile.handlers.ProfileImageUploader
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.presentation.MainActivity

/**
 * Obtains the profile image path and, if one is returned, stores it in the employee's profile
 * on the back end and broadcasts that the user was updated.
 * @param activity the main activity
 * @param profileData the updated employee data
 */
class ProfileImageUpdateJob(private val activity: MainActivity, private val profileData: MutableMap<String, Any>) {
    suspend fun run() {
        val uploadedImagePath = ProfileImageUploader.uploadImageIfFileExists(activity)
        // An empty path means nothing was uploaded, so no update or broadcast happens.
        if(uploadedImagePath.isNotEmpty()) {
            // Mutates the caller's map as well.
            profileData["profile.imagePath"] = uploadedImagePath
            FirestoreService.updateEmployee(profileData)
            // Sent only after updateEmployee returns without throwing.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("User.Updated"))
        }
    }
}
