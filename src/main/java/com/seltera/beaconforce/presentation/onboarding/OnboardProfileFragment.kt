/*
 * Builds the onboarding profile form from state held in FirestoreService: the tag definitions, the
 * onboarding user, the department list and the current department selection. onCreate may start
 * loading departments, and a coroutine in onViewCreated waits on that job before matching the
 * user's stored department. onCreateView adds one TagFormView per editable tag. Each form reports
 * picks back through onTagSelected into answers. Clicks are handled by separate listener objects
 * that each receive this fragment, and the back-stack listener is registered per view and removed
 * in onDestroyView.
 */
package com.seltera.beaconforce.presentation.onboarding

import android.content.Intent
import android.media.ThumbnailUtils
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.onboard.DepartmentChangeListener
import app.onboard.DepartmentInfoClickListener
import app.onboard.DobFocusChangeListener
import app.onboard.DobPickerClickListener
import app.onboard.FcmTokenListener
import app.onboard.OnboardLogoutClickListener
import app.onboard.ProfileActionClickListener
import app.onboard.ProfileImageLoader
import app.onboard.ProfileImageRotateClickListener
import app.onboard.ProfileSaveClickListener
import app.onboard.SelectDeptClickListener
import app.onboard.TagFormView
import app.profile.handlers.ProfileImageUploader
import app.support.PhotoHelper
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.domain.models.Gender
import com.seltera.beaconforce.presentation.BaseFragment
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.messaging.FirebaseMessaging
import info.androidhive.fontawesome.FontDrawable
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.text.DateFormat
import java.util.Calendar
import java.util.Date

/**
 * Passed as the listener to every TagFormView it creates, so tag picks arrive in onTagSelected.
 */
class OnboardProfileFragment: BaseFragment(), TagFormView.TagSelectedListener {

    @JvmField val tag = OnboardProfileFragment::class.java.canonicalName
    /**
     * Stays empty unless the coroutine in onViewCreated finds a department matching the user's
     * stored id.
     */
    var selectedDepartmentId: String = ""
    /**
     * Used as both width and height, so every saved profile image is a 110 by 110 square.
     */
    @JvmField val thumbnailSize: Int = 110
    /**
     * Keyed by the localized label text and filled in onViewCreated; a put with text already
     * present replaces that entry rather than adding one.
     */
    val genderTypes: MutableMap<String, String> = mutableMapOf()
    var topics: ArrayList<Any> = ArrayList()
    var isManager: Boolean = false
    @JvmField var dob: Date? = null
    /**
     * Keyed by tag name, and a later pick for the same name replaces the earlier one.
     */
    var answers: MutableMap<String, Any> = mutableMapOf()
    /**
     * Holds one EditText per editable tag, in the order tagsMap is iterated.
     */
    var inputFields: ArrayList<EditText> = ArrayList()
    var draft: String = ""
    /**
     * Null when departments were already loaded in onCreate, in which case the later join is
     * skipped.
     */
    var departmentsLoad: Job? = null
    /**
     * Kept so the same instance registered in onViewCreated can be removed in onDestroyView.
     */
    private var departmentChangeListener: DepartmentChangeListener? = null
    
    /**
     * Decodes the returned photo with PhotoHelper, shrinks it, and writes it to the cache
     * directory. ProfileImageLoader runs again only if that file was written and exists.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, resultIntent: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultIntent)
        val bitmap = PhotoHelper.Companion().decodeActivityResult(requireActivity(), resultCode, resultIntent)

        // extractThumbnail scales and center-crops to the given size, so a non-square photo loses
        // its edges.
        val b = ThumbnailUtils.extractThumbnail(bitmap, thumbnailSize, thumbnailSize)
        val file = ProfileImageUploader.saveBitmapToFile(requireActivity().cacheDir, b)
        if (file != null && file.exists()) {
            requireActivity().runOnUiThread(ProfileImageLoader(this))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val language = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            requireContext().resources.configuration.locales.get(0)
        } else {
            requireContext().resources.configuration.locale
        }.language

        // The load runs in lifecycleScope, so it is cancelled if the fragment is destroyed. The
        // job is stored so onViewCreated can wait on it.
        if (FirestoreService.departments.size == 0) {
            departmentsLoad = lifecycleScope.launch {
                FirestoreService.loadDepartmentDocuments()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view = inflater.inflate(getLayoutId(), container, false)

        val group = view.findViewById<LinearLayout>(R.id.group_personal_info)
        val tags = FirestoreService.tagsMap
        val user = FirestoreService.onboardUser
        val userTags: Map<String, Any>? = user?.tags

        // The test is == true, so a tag with no "editable" attribute, or one that is not the
        // Boolean true, gets no form.
        for ((key, tag) in tags) {
            if (tag.attributes["editable"] == true) {

                // Hiring years from 1949 up to the current year, newest first
                if (key == "year_hired") {
                    val year = Calendar.getInstance().get(Calendar.YEAR)

                    // The range is inclusive at both ends, so it holds year − 1948 entries. It
                    // replaces tag.values on the shared tag object every time the view is built.
                    val range: MutableList<Int> = (1949..year).toMutableList()
                    tag.values = ArrayList(range.reversed().map { num -> num.toString() })
                }

                // A tag the user has not answered starts empty. For "option" tags, the stored
                // answer is looked up in valuesMap for display, and a stored value with no entry
                // there starts empty.
                var value: Any = if (userTags != null && userTags.containsKey(key)) {
                    val input: Any? = userTags[key]
                    if (tag.type == "option") {
                        tag.valuesMap[input]?.toString() ?: ""
                    } else {
                        // Kotlin's Any?.toString turns a stored null into the text "null".
                        input.toString()
                    }
                } else {
                    ""
                }

                val formView = TagFormView(requireContext())
                // bindTag returns the field it created, which is kept in inputFields.
                val field = formView.bindTag(tag = tag, initialValue = value.toString(), listener = this)

                inputFields.add(field)
                group.addView(formView)
            }
        }

        return view
    }

    /**
     * Reads the shared selection on every resume, so a department set while the fragment was
     * paused shows once it is visible again.
     */
    override fun onResume() {
        super.onResume()
        if (FirestoreService.selectedDepartment != null) {
            val selectedDepartment = FirestoreService.selectedDepartment!!

            view!!.findViewById<EditText>(R.id.profileDepartmentText).setText(selectedDepartment.displayName)
        }

        requireActivity().runOnUiThread(ProfileImageLoader(this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // The label defaults to next_save and becomes next when the "foundations" feature is
        // enabled.
        var txtBtnSave = resources.getString(R.string.onboard_profile_next_save)
        if (FirestoreService.isEnabled("foundations")) {
            txtBtnSave = resources.getString(R.string.onboard_profile_next)
        }

        view.findViewById<Button>(R.id.onboardSaveButton).text = txtBtnSave
        view.findViewById<Button>(R.id.onboardSaveButton).setOnClickListener(ProfileSaveClickListener(this))
        view.findViewById<EditText>(R.id.profileDepartmentText).setOnClickListener(SelectDeptClickListener(this))

        val user = FirestoreService.onboardUser

        val deptHint = if(FirestoreService.counselMode) {
            R.string.counselor
        } else {
            R.string.department
        }
        // The date-of-birth field is shown only outside counsel mode with getPersonal set.
        // Otherwise it is hidden with INVISIBLE, which keeps its space, and the department field
        // is hidden too if the user already has a department.
        if (!FirestoreService.counselMode && FirestoreService.getPersonal) {
            view.findViewById<TextInputLayout>(R.id.profileDepartmentLayout).hint = resources.getString(deptHint).lowercase()
        } else {
            view.findViewById<TextInputLayout>(R.id.editDobLayout).visibility = View.INVISIBLE
            view.findViewById<TextInputLayout>(R.id.profileDepartmentLayout).hint =
                resources.getString(deptHint).lowercase()
            if (!user?.department.isNullOrEmpty()) {
                view.findViewById<TextInputLayout>(R.id.profileDepartmentLayout).visibility = View.INVISIBLE
            }
        }

        if (user != null) {
            view.findViewById<EditText>(R.id.profileFirstText)
                .setText(user.firstName, TextView.BufferType.EDITABLE)
            view.findViewById<EditText>(R.id.profileLastText)
                .setText(user.lastName, TextView.BufferType.EDITABLE)

            // Runs only while nothing is selected yet. It matches the user's stored department id
            // against the loaded list and records that department as the selection. It also
            // replaces the earlier SelectDeptClickListener with DepartmentInfoClickListener, so
            // tapping the field no longer opens the picker. It waits for the department load
            // started in onCreate.
            viewLifecycleOwner.lifecycleScope.launch {
            // Waits for the load started in onCreate, so the department list is filled before it
            // is searched.
            departmentsLoad?.join()
            if (FirestoreService.selectedDepartment == null) {
                // The loop does not stop at the first match; if several departments share the id,
                // the last one stays selected.
                for (department in FirestoreService.departments) {
                    if (department.id == user.department) {
                        view.findViewById<EditText>(R.id.profileDepartmentText).setText(department.displayName)
                        selectedDepartmentId = department.id
                        FirestoreService.selectedDepartment = department

                        view.findViewById<EditText>(R.id.profileDepartmentText).setOnClickListener(
                            DepartmentInfoClickListener(this@OnboardProfileFragment))
                        val infoIcon = FontDrawable(context, R.string.fa_info_circle_solid, true, false)
                        infoIcon.setTextSize(18f)
                        // The color is set only while a context is attached; otherwise the icon
                        // keeps its default color.
                        if (context != null) {
                            infoIcon.setTextColor(ContextCompat.getColor(requireContext(), R.color.warmGray))
                        }

                        // The icon goes in the right-hand slot, and the other slots are cleared.
                        view.findViewById<EditText>(R.id.profileDepartmentText)
                            .setCompoundDrawablesWithIntrinsicBounds(null, null, infoIcon, null)
                    }
                }
            }
            }

            // This only ever sets true; a non-manager role leaves the existing value unchanged.
            if (user.role == "manager") {
                isManager = true
            }
        }

        var txtLogout: TextView = view.findViewById<TextView>(R.id.txtOnboardLogout)
        txtLogout.setOnClickListener(OnboardLogoutClickListener(this))

        val cameraIcon = FontDrawable(context, R.string.fa_camera_solid, true, false)
        if (context != null) {
            cameraIcon.setTextColor(ContextCompat.getColor(requireContext(), R.color.beaconforceOrange))
        }
        cameraIcon.setTextSize(20f)
        view.findViewById<ImageButton>(R.id.btnEditProfileImageOnboard)?.setImageDrawable(cameraIcon)
        view.findViewById<ImageButton>(R.id.btnEditProfileImageOnboard)
            .setOnClickListener(ProfileActionClickListener(this))

        val undoIcon = FontDrawable(context, R.string.fa_undo_solid, true, false)
        if (context != null) {
            undoIcon.setTextColor(ContextCompat.getColor(requireContext(), R.color.beaconforceOrange))
        }
        undoIcon.setTextSize(20f)
        view.findViewById<ImageButton>(R.id.btnRotateProfileImageOnboard)?.setImageDrawable(undoIcon)
        view.findViewById<ImageButton>(R.id.btnRotateProfileImageOnboard)
            .setOnClickListener(ProfileImageRotateClickListener(this))


        // The map outlives the view, so when the view is rebuilt these puts replace the same keys
        // rather than adding more.
        val male = resources.getString(R.string.male)
        genderTypes.put(male, Gender.male.type)
        val mall = resources.getString(R.string.male)
        genderTypes.put(mall, Gender.male.type)
        val female = resources.getString(R.string.female)
        genderTypes.put(female, Gender.female.type)
        val other = resources.getString(R.string.non_binary)
        genderTypes.put(other, Gender.nonBinary.type)
        val decline = resources.getString(R.string.decline)
        genderTypes.put(decline, Gender.decline.type)

        // The date is formatted in DateFormat.LONG style, using the first configured locale on API
        // 24 and above and the single legacy locale below that.
        if (user != null && user.dob != null) {
            val context = requireContext()
            val getDate: (Int?) -> String = fun(style: Int?): String {
                val date = user.dob
                if (date != null) {
                    val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        context.resources.configuration.locales.get(0)
                    } else {
                        context.resources.configuration.locale
                    }
                    return DateFormat.getDateInstance(style!!, locale).format(date)
                }
                return ""
            }

            fun dateInstance() = getDate(DateFormat.LONG)

            view.findViewById<EditText>(R.id.editDobOnboard).setText(dateInstance(), TextView.BufferType.EDITABLE)
        }

        // With no key listener the field cannot be typed into, so the date can change only through
        // the picker click and focus listeners.
        view.findViewById<EditText>(R.id.editDobOnboard).keyListener = null
        view.findViewById<EditText>(R.id.editDobOnboard).setOnClickListener(DobPickerClickListener(this))
        view.findViewById<EditText>(R.id.editDobOnboard).onFocusChangeListener = DobFocusChangeListener(this)
        // The token request is asynchronous, and its result goes to FcmTokenListener whenever the
        // task completes.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(FcmTokenListener(this))

        val listener = DepartmentChangeListener(this)
        departmentChangeListener = listener
        // Registered on the activity's fragment manager, so it outlives this view unless removed
        // in onDestroyView.
        activity?.supportFragmentManager?.addOnBackStackChangedListener(listener)
    }

    override fun onDestroyView() {
        // Removed before super so each view lifecycle leaves no listener behind on the activity.
        departmentChangeListener?.let { activity?.supportFragmentManager?.removeOnBackStackChangedListener(it) }
        departmentChangeListener = null
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_onboard_profile
    }

    override fun onTagSelected(name: String, answer: String) {
        answers.put(name, answer)
    }

    companion object {
        const val defaultMode = 0
    }
}
