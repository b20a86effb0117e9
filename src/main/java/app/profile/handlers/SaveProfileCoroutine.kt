/*
 * Saves the edited profile. It refreshes the user, writes the pending updates to the employee
 * record, broadcasts "User.Updated" locally, re-enables the edit button, relaunches MainActivity
 * and finishes this screen.
 */
package app.profile.handlers

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.toast.ui.ButtonKt
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.presentation.MainActivity
import com.seltera.beaconforce.presentation.profile.ProfileActivity

class SaveProfileCoroutine(private val updates:MutableMap<String,Any>,
                           private val activity:ProfileActivity,
                           private val profileActivity: ProfileActivity) {

     suspend operator fun invoke(){
        FirestoreService.setupUser()
        FirestoreService.updateEmployee(updates)
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("User.Updated"))

        val editButton :Button=  profileActivity.findViewById(R.id.editSaveButton)
        ButtonKt.enableButton(editButton, activity, null)

        MainActivity.relaunch(activity)


        activity.finish()

         // Only the local user object's first and last names are refreshed here, taken from the
         // form fields; the updates map sent above is left unchanged.
         FirestoreService.beaconforceUser.firstName = profileActivity.findViewById<EditText>(R.id.editFirstText).text.toString()
         FirestoreService.beaconforceUser.lastName = profileActivity.findViewById<EditText>(R.id.editLastText).text.toString()


    }
}
