/*
 * Lets the user view and edit their profile: name, department, date of birth, photo and editable
 * tags. onCreate fills the form from FirestoreService.beaconforceUser and tagsMap, and wires the
 * buttons to handler classes that receive this activity and share its public fields, such as
 * genderMap, profileValues, requiredTagKeys, tagEditTexts and photoFile. Photo input goes through
 * the permission results, which start the camera or the gallery. onActivityResult then turns the
 * returned image into a thumbnail file and reloads the profile image. Department changes made in
 * SelectDepartmentActivity are read back from FirestoreService.selectedDepartment in onResume.
 */
package com.seltera.beaconforce.presentation.profile

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.ThumbnailUtils
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat

import app.support.PhotoHelper
import app.onboard.TagFormView
import app.profile.handlers.ClearCacheClickListener
import app.profile.handlers.DepartmentInfoClickListener
import app.profile.handlers.DobClickListener
import app.profile.handlers.DobFocusListener
import app.profile.handlers.ImagePickClickListener
import app.profile.handlers.ProfileImageLoader
import app.profile.handlers.ProfileImagePickListener
import app.profile.handlers.ProfileImageUploader
import app.profile.handlers.SaveProfileClickListener

import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.domain.models.BeaconforceUser
import com.seltera.beaconforce.domain.models.CounselMode
import com.seltera.beaconforce.domain.models.Gender
import com.seltera.beaconforce.presentation.BaseActivity
import com.google.android.material.textfield.TextInputLayout
import info.androidhive.fontawesome.FontDrawable

import java.io.File
import java.text.DateFormat
import java.util.Calendar
import java.util.Date

class ProfileActivity : BaseActivity(), TagFormView.TagSelectedListener {
    /**
     * Replaced in onCreate by FirestoreService.beaconforceUser; the default instance only holds
     * the place until then.
     */
    var user = BeaconforceUser()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that it applies when the layout is inflated.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)

        findViewById<Button>(R.id.editSaveButton).setOnClickListener(SaveProfileClickListener(this))
        // This runs on the main thread, so runOnUiThread runs the loader at once rather than
        // posting it.
        runOnUiThread(ProfileImageLoader(this))

        val cameraIcon = FontDrawable(this, R.string.fa_camera_solid, true, false)
        cameraIcon.setTextColor(ContextCompat.getColor(this, R.color.beaconforceOrange))
        cameraIcon.setTextSize(20F)
        this.findViewById<ImageButton>(R.id.btnEditProfileImage)?.setImageDrawable(cameraIcon)
        this.findViewById<ImageButton>(R.id.btnEditProfileImage).setOnClickListener(ImagePickClickListener(this))

        val rotateIcon = FontDrawable(this, R.string.fa_undo_solid, true, false)
        rotateIcon.setTextColor(ContextCompat.getColor(this, R.color.beaconforceOrange))
        rotateIcon.setTextSize(20F)
        this.findViewById<ImageButton>(R.id.btnRotateProfileImage)?.setImageDrawable(rotateIcon)
        this.findViewById<ImageButton>(R.id.btnRotateProfileImage).setOnClickListener(ProfileImagePickListener(this))

        findViewById<Button>(R.id.editCancelButton).setOnClickListener(ClearCacheClickListener(this))

        // Keys are the localized labels shown to the user, and values are the Gender type strings.
        genderMap[this.resources.getString(R.string.male)] = Gender.male.type
        genderMap[this.resources.getString(R.string.female)] = Gender.female.type
        genderMap[this.resources.getString(R.string.non_binary)] = Gender.nonBinary.type
        genderMap[this.resources.getString(R.string.decline)] = Gender.decline.type

        val departmentButton = this.findViewById<Button>(R.id.editDepartmentButton)
        departmentButton.text = CounselMode.transformString(this.resources, R.string.onboard_select_message)
        departmentButton.setOnClickListener { startActivity(Intent(this, SelectDepartmentActivity::class.java)) }

        user = FirestoreService.beaconforceUser
        this.findViewById<EditText>(R.id.editFirstText).setText(user.firstName, TextView.BufferType.EDITABLE)
        this.findViewById<EditText>(R.id.editLastText).setText(user.lastName, TextView.BufferType.EDITABLE)
        // Only the first department key is shown, so a user in several departments sees the one
        // that comes first in the map's key order.
        if (FirestoreService.beaconforceUser?.departments?.isNotEmpty() == true) {
            val first = FirestoreService.beaconforceUser?.departments?.keys?.first() as? String
            val dept = FirestoreService.getDepartment(first)
            this.findViewById<EditText>(R.id.editDepartmentText).setText(dept?.displayName.orEmpty())
        }
        this.findViewById<EditText>(R.id.editDepartmentText).setOnClickListener(DepartmentInfoClickListener(this))

        // add the info icon to the right of department field
        val infoIcon = FontDrawable(this, R.string.fa_info_circle_solid, true, false)
        infoIcon.setTextSize(18F)
        this.findViewById<EditText>(R.id.editDepartmentText).setCompoundDrawablesWithIntrinsicBounds(null, null, infoIcon, null)

        // The date is formatted in the long style of the configuration's first locale. locales[0]
        // exists only from Android N, so older versions read the single locale field.
        val date = FirestoreService.beaconforceUser.dob
        if (date != null) {
            val style = DateFormat.LONG
            val currentLocale =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val locale = resources.configuration.locales[0]
                    locale
                } else {
                    val locale = resources.configuration.locale
                    locale
                }
            val strDate = DateFormat.getDateInstance(style, currentLocale).format(date)
            this.findViewById<EditText>(R.id.editDob).setText(strDate, TextView.BufferType.EDITABLE)
        }
        // A null key listener blocks typing, so the date can change only through the click and
        // focus listeners.
        this.findViewById<EditText>(R.id.editDob).setKeyListener(null)
        this.findViewById<EditText>(R.id.editDob).setOnClickListener(DobClickListener(this))
        this.findViewById<EditText>(R.id.editDob).setOnFocusChangeListener(DobFocusListener(this))

        // The flag is cleared before the dialog is shown, so a later onCreate, such as after
        // rotation, does not show the dialog again unless the flag is set again.
        if (PhotoHelper.enabled) {
            PhotoHelper.enabled = false
            PhotoHelper.Companion().showPhotoSourceDialog(this)
        }

        var counselMode = false
        FirestoreService.let {
            counselMode = it.counselMode
        }
        val profileInfo = FirestoreService.getPersonal
        // The date-of-birth field is hidden in counsel mode or when getPersonal is false.
        if (counselMode or !profileInfo) {
            this.findViewById<TextInputLayout>(R.id.editDobLayout).visibility = View.GONE
        }

        val tagMap = FirestoreService.tagsMap
        for ((key, value) in tagMap) {
            // Attributes that are missing or not Boolean count as false, so only tags with
            // editable set to true get a form.
            val isEditable = value.attributes["editable"] as? Boolean == true
            val isRequired = value.attributes["required"] as? Boolean == true

            if (isEditable) {
                if (isRequired) {
                    requiredTagKeys.add(key)
                }

                var valueText = ""
                when (key) {
                    "year_hired" -> {
                        // year_hired reads its value from the user's profile map under yearHired,
                        // not from tags.
                        valueText = if (user.profile.containsKey("yearHired")) {
                            user.profile["yearHired"].toString()
                        } else {
                            ""
                        }

                        // Options run from 1949 through the current year inclusive, so for a
                        // current year Y the list holds Y - 1948 strings. This replaces the values
                        // on the shared tag object in tagsMap.
                        val maxYear = Calendar.getInstance()[Calendar.YEAR]
                        val minYear = 1949
                        value.values = ArrayList((minYear..maxYear).toList().map { it.toString() })
                    }
                    else -> {
                        if (user.tags.containsKey(key)) {
                            val id = user.tags[key]
                            // For option tags, the stored id is shown through valuesMap, and an
                            // unknown id gives an empty string. Other types show the stored value
                            // as text.
                            valueText = if (value.type == "option") {
                                value.valuesMap[id]?.toString() ?: ""
                            } else {
                                id.toString()
                            }
                        }
                    }
                }

                val tagContainer = this.findViewById<LinearLayoutCompat>(R.id.tagsContainer)
                val tagForm = TagFormView(this, null, false)
                val editText = tagForm.bindTag(value, valueText, this)
                // tagEditTexts keeps the fields in the same order as the editable tags in tagMap.
                tagEditTexts.add(editText)
                tagContainer.addView(tagForm)
            }
        }
    }

    /**
     * This empty override of the two-argument variant writes nothing to the persistable bundle.
     * The one-argument onSaveInstanceState is not overridden here.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {}

    override fun onResume() {
        super.onResume()

        if (FirestoreService.selectedDepartment != null) {
            this.findViewById<EditText>(R.id.editDepartmentText).setText(FirestoreService.selectedDepartment?.displayName.orEmpty())
        }
    }

    /**
     * Camera and gallery results both arrive here and are not told apart by requestCode;
     * PhotoHelper decodes either one into a bitmap.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val rotatedBitmap = PhotoHelper.Companion().decodeActivityResult(this, resultCode, data)
        // extractThumbnail scales and center-crops the image to a 110 by 110 square.
        val thumbBitmap = ThumbnailUtils.extractThumbnail(rotatedBitmap, thumbnailSize, thumbnailSize)

        // save the thumbnail to a temp file
        if (thumbBitmap != null) {
            // A null thumbnail leaves photoFile and the displayed image unchanged.
            photoFile = ProfileImageUploader.saveBitmapToFile(cacheDir, thumbBitmap)
            runOnUiThread(ProfileImageLoader(this))
        }
    }

    /**
     * Collects tag choices by tag key, and a later choice for the same key replaces the earlier
     * one.
     */
    override fun onTagSelected(key: String, value: String) {
        profileValues[key] = value
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // request code 0 is the camera capture
        if (requestCode == 0) {
            if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                val pictureIntent = Intent()
                pictureIntent.action = MediaStore.ACTION_IMAGE_CAPTURE
                startActivityForResult(pictureIntent, 0)
            } else {
                Log.d(logTag, "Permission has been denied by the user")
            }
        } else if (requestCode == pickRequestCode) {
            if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), pickRequestCode)
            } else {
                Log.d(logTag, "Permission has been denied by the user")
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // The intent is built from the application context. FLAG_ACTIVITY_NEW_TASK lets start
            // launch from a context that is not an activity.
            val applicationContext = context.applicationContext
            val intent = Intent(applicationContext, ProfileActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    val logTag = ProfileActivity::class.java.canonicalName

    val pickRequestCode = 1

    /**
     * The thumbnail file written to cacheDir by onActivityResult, and null until a photo is
     * chosen.
     */
    var photoFile: File? = null
    /**
     * Width and height, in pixels, of the saved thumbnail.
     */
    val thumbnailSize = 110

    var birthDate: Date? = null

    val genderMap = mutableMapOf<String, String>()

    /**
     * Tag choices reported through onTagSelected, keyed by tag key.
     */
    var profileValues = mutableMapOf<String, Any?>()
    /**
     * Keys of tags that are both editable and required, filled in onCreate.
     */
    var requiredTagKeys = arrayListOf<String>()
    var tagEditTexts = arrayListOf<EditText>()
}
