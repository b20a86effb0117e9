/*
 * Handles the save tap on the onboarding profile screen. It checks the name, department and
 * required extra fields, and on success gathers the profile, tag answers, device details, question
 * path and department into one Firestore write batch on the user's employees document.
 * FirestoreService supplies the cached tags, user, departments and path, and its in-memory
 * question path, current question and manager flag are updated before any write lands. The batch
 * is either committed at once or passed to ProfileBatchWriteListener after an ApiService managers
 * request, depending on the privacy flag.
 */
package app.onboard

import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import app.support.AppConstants
import app.toast.ui.ButtonKt
import com.amplitude.api.Amplitude
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.ApiService
import com.seltera.beaconforce.data.CompanyService
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.domain.models.QuestionPath
import com.seltera.beaconforce.presentation.onboarding.OnboardProfileFragment
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import org.json.JSONObject
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class ProfileSaveClickListener(private val fragment: OnboardProfileFragment) :
        View.OnClickListener {
    override fun onClick(v: View?) {

        // With no context the click only logs; the button is left as it is and nothing is saved.
        val c = fragment.context
        val models = FirestoreService

        // Use the department picked in the selector, if any
        if (models.selectedDepartment != null) {
            // A department chosen in the selector replaces the fragment's stored id, so the lookup
            // below and the department written later both use it.
            fragment.selectedDepartmentId = models.selectedDepartment!!.id
        }

        val selectedDepartment = models.getDepartment(
                fragment.selectedDepartmentId)

        if(c == null) {
            Log.d(fragment.tag, "Unable to save : null context")
        } else {
            // The button is disabled and swapped for the progress bar before validation, so the
            // failing branch below must undo both.
            ButtonKt.disableButton(fragment.view!!.findViewById<Button>(R.id.onboardSaveButton), c)

            fragment.view!!.findViewById<Button>(R.id.onboardSaveButton).visibility = View.GONE
            fragment.view!!.findViewById<ProgressBar>(R.id.onboardProgress).visibility = View.VISIBLE

            val firstName = fragment.view!!.findViewById<EditText>(R.id.profileFirstText).text.toString()
            // All checks run even after one fails, so every empty field shows its error on a
            // single tap.
            var saveOk = true
            if(firstName.isEmpty()) {
                fragment.view!!.findViewById<EditText>(R.id.profileFirstText).error = fragment.resources.getString(R.string.action_first_required)
                fragment.view!!.findViewById<EditText>(R.id.profileFirstText).requestFocus()
                saveOk = false
            }
            val lastName = fragment.view!!.findViewById<EditText>(R.id.profileLastText).text.toString()
            if(lastName.isEmpty()) {
                fragment.view!!.findViewById<EditText>(R.id.profileLastText).error = fragment.resources.getString(R.string.action_last_required)
                // Focus moves to the last name only when the first name has no error, so the first
                // invalid field keeps focus.
                if(fragment.view!!.findViewById<EditText>(R.id.profileFirstText).error.isNullOrEmpty()) {
                    fragment.view!!.findViewById<EditText>(R.id.profileLastText).requestFocus()
                }
                saveOk = false
            }
            // The department error sets an error but moves no focus.
            if(selectedDepartment == null) {
                fragment.view!!.findViewById<EditText>(R.id.profileDepartmentText).error = fragment.resources.getString(R.string.onboard_department_required)
                saveOk = false
            }

            if (fragment.inputFields.size > 0) {
                for (t in fragment.inputFields) {
                    // A dynamic field counts as required only when its view tag is the Boolean
                    // true; fields with any other tag, or none, are skipped.
                    if(t.getTag() is Boolean && t.getTag() == true) {
                        if (t.text.length == 0) {
                            t.error = "Required"
                            saveOk = false
                        }
                    }
                }
            }

            if (!saveOk) {
                fragment.view!!.findViewById<Button>(R.id.onboardSaveButton).visibility = View.VISIBLE
                fragment.view!!.findViewById<ProgressBar>(R.id.onboardProgress).visibility = View.GONE

                ButtonKt.enableButton(fragment.view!!.findViewById<Button>(R.id.onboardSaveButton), c, null)
            } else if(selectedDepartment != null) {
                val newOnboardUserMap = mutableMapOf<String, Any>()
                val newOnboardTags = mutableMapOf<String, Any>()
                val newBeaconUserMap = mutableMapOf<String, Any>()

                newOnboardUserMap["firstName"] = fragment.view!!.findViewById<EditText>(R.id.profileFirstText).text.toString()
                newOnboardUserMap["lastName"] = fragment.view!!.findViewById<EditText>(R.id.profileLastText).text.toString()
                val dob = fragment.dob
                if(dob != null) {
                    newOnboardUserMap["dob"] = dob
                    newOnboardUserMap["generation"] = models.generationFromDate(dob)
                }

                val db = FirebaseFirestore.getInstance()
                val batch = db.batch()
                val userId = models.firebaseUser!!.uid
                val ref = db.collection("employees").document(userId)

                // Copy editable tag answers into the tags map and, for profile fields, the profile map
                models.tagsMap.forEach() {
                    var keyName = it.key
                    val tag = it.value
                    // Only tags whose attributes mark them editable are copied, and each answer is
                    // looked up in fragment.answers by the tag key; tags with no answer are left
                    // out of both maps.
                    val editable = tag.attributes["editable"]

                    if(editable is Boolean && editable) {
                        val result = fragment.answers[keyName]
                        var profileTag = false
                        if (AppConstants.REQUIRED_PROFILE_FIELDS.contains(keyName)) {
                            profileTag = true
                        }

                        if (result != null) {

                            if (tag.type == "number") {
                                // The answer's string form is parsed as an Int. The key is renamed
                                // only after the tags map entry is set, so an answer of 2015 for
                                // year_hired lands as year_hired = 2015 in tags and yearHired =
                                // 2015 in profile.
                                val numVal = result.toString().toInt()
                                newBeaconUserMap[keyName] = numVal
                                if (profileTag) {
                                    if (keyName == "year_hired") {
                                        keyName = "yearHired"
                                    }
                                    newOnboardUserMap[keyName] = numVal
                                }
                            } else if (tag.type == "option") {

                                // An option answer is stored as the key of the matching value:
                                // with valuesMap {a: Sales} and answer Sales, the stored value is
                                // a. If no value matches, nothing is stored, and with several
                                // matches the first key in map order wins.
                                val values = mutableMapOf<String, String>()
                                tag.valuesMap.forEach {
                                    if (result == it.value) {
                                        values[it.key] = it.value
                                    }
                                }
                                val newVal = values.keys.firstOrNull()
                                if (newVal != null) {
                                    newBeaconUserMap[keyName] = newVal
                                    if (profileTag) {
                                        newOnboardUserMap[keyName] = newVal
                                    }
                                }

                            } else {

                                newBeaconUserMap[keyName] = result
                                if (profileTag) {
                                    newOnboardUserMap[keyName] = result
                                }
                            }
                        }
                    }

                }

                val userUpdates = mutableMapOf<String, Any>()

                userUpdates["profile"] = newOnboardUserMap
                val cal = Calendar.getInstance()
                cal.add(Calendar.MONTH, -1)
                // This sets a time one month back from now, e.g. a save on 15 March stores 15
                // February at the current time of day.
                userUpdates["lastAnsweredDate"] = Timestamp(cal.time)

                // Set password updated only if policy in use
                if(CompanyService.expiresAfter > -1) {
                    userUpdates["passwordUpdated"] = Timestamp.now()
                }

                // Every set on ref uses merge, so fields not named here survive, and the later
                // sets in this batch add to the same document; the whole batch applies together
                // when committed.
                batch.set(ref, userUpdates, SetOptions.merge())

                // Start cache
                val thread = Thread(ProfileCacheRunnable(fragment))
                thread.start()

                // Set our onboard tags
                val tagsMap = mutableMapOf<String, Any>()
                if(models.firebaseUser?.email.isNullOrEmpty() == false) {
                    tagsMap["email"] = models.firebaseUser!!.email!!
                }
                tagsMap["device"] = "android"
                // This gives a language-country pair such as en-US.
                tagsMap["lang"] = "${Locale.getDefault().language}-${Locale.getDefault().country}"

                val timeZoneId = TimeZone.getDefault().id
                tagsMap["timezone"] = timeZoneId

                if(fragment.draft.isNotEmpty()) {
                    tagsMap["fcmToken"] = fragment.draft
                }

                // The loaded user's existing tags are written first; the tag answers set next
                // under the same tags field come later in the batch.
                if(models.onboardUser?.tags != null) tagsMap["tags"] = models.onboardUser!!.tags!!
                batch.set(ref, tagsMap, SetOptions.merge())

                // Populate user object
                newOnboardTags["tags"] = newBeaconUserMap
                batch.set(ref, newOnboardTags.toMap(), SetOptions.merge())

                // Create question path map (and update beacon user)
                val path = models.createQuestionPath()
                val firstId = path.first
                val pathMap = path.second
                for ((k, v) in pathMap) {
                    val pathRef = db.collection("employees").document(userId).collection("path").document(k)
                    batch.set(pathRef, v, SetOptions.merge())

                    if(v is MutableMap<*, *>) {
                        val v2 = v as Map<*, *>
                        val pathObj = QuestionPath()
                        pathObj.id = k
                        pathObj.next = v2["next"] as? String ?: ""
                        pathObj.previous = v2["previous"] as? String ?: ""
                        models.questionPathMap[pathObj.id] = pathObj
                    }
                }
                // The in-memory user gets the first question id now, ahead of any commit.
                models.beaconforceUser.currentQuestionId = firstId
                val updateMap = mutableMapOf<String, Any>()
                updateMap["currentQuestionId"] = firstId
                batch.set(ref, updateMap, SetOptions.merge())

                // Add department
                val deptId = fragment.selectedDepartmentId
                val departments = mutableMapOf<String, Any>()
                // The department map has one entry: the chosen id, mapped to manager or member
                // from the fragment's flag.
                departments[deptId] = if(fragment.isManager) "manager" else "member"
                models.beaconforceUser.isManager = fragment.isManager
                val deptUpdateMap = mutableMapOf<String, Any>()
                deptUpdateMap["departments"] = departments
                batch.set(ref, deptUpdateMap, SetOptions.merge())

                // Track department change
                val onboardUser = models.onboardUser
                // The change event fires only for a loaded user whose stored department differs;
                // an old department that can't be found is reported with an empty name.
                if (onboardUser != null && onboardUser.department != selectedDepartment.id) {
                    val oldDeptObj = models.getDepartment(onboardUser.department)
                    val properties = mutableMapOf<String, Any?>()
                    properties["fromDepartment"] = oldDeptObj?.displayName ?: ""
                    properties["toDepartment"] = selectedDepartment.displayName
                    properties["isManager"] = fragment.isManager

                    if(properties.isEmpty()) {
                        Amplitude.getInstance().logEvent("onboard_department_changed", null)
                    } else {
                        Amplitude.getInstance().logEvent("onboard_department_changed", JSONObject(properties))
                    }
                }

                val properties = mutableMapOf<String, Any?>()
                properties["isManager"] = fragment.isManager

                if(properties.isEmpty()) {
                    Amplitude.getInstance().logEvent("onboard_complete", null)
                } else {
                    Amplitude.getInstance().logEvent("onboard_complete", JSONObject(properties))
                }

                // Write data
                if(models.privacyEnabled) {
                    batch.commit().addOnCompleteListener(ProfileSaveCompleteListener(fragment))
                } else {
                    if(fragment.isManager) {
                        ApiService.updateMembers(deptId)
                    }
                    val context = fragment.context
                    ApiService.getManagers(deptId, fragment.isManager).addOnCompleteListener(ProfileBatchWriteListener(fragment,
                            context, batch, ref))
                }
            }
        }
    }
}
