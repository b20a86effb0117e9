/*
 * Shows the signed-in user's profile as a dialog: photo, date, name, title, year hired, team and
 * an embedded mood panel. onCreateView inflates the layout and drops the dialog title.
 * onViewCreated fills every field from FirestoreService.beaconforceUser and wires the buttons to
 * listener objects that receive this fragment. onResume resizes the dialog window each time it
 * comes to the front. The mood child fragment reports back through two lambdas that hide or show
 * the history button, so that button's visibility follows the mood panel's state.
 */
package com.seltera.beaconforce.presentation.dashboard

import android.app.Activity
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.image.CircleTransform
import app.dashboard.HideKeyboardOnTouchListener
import app.dashboard.MoodWebLinkClickListener
import app.dashboard.ProfileDelayedLoadListener
import app.dashboard.ProfileDismissListener
import app.dashboard.ProfileEditListener
import app.dashboard.ProfileOpenListener
import app.dashboard.ProfileRefreshClickListener
import app.dashboard.TeamsLabelUpdater
import app.dashboard.data.MoodType
import app.profile.handlers.ProfileImageUploader
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.presentation.BaseDialogFragment
import com.seltera.beaconforce.presentation.dashboard.mood.MoodFragment
import com.squareup.picasso.MemoryPolicy
import info.androidhive.fontawesome.FontDrawable
import com.squareup.picasso.Picasso
import java.text.SimpleDateFormat
import java.util.Calendar

class ProfileDialogFragment : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_fragment_profile, container, false)
        // Touching anywhere on the background goes to a listener given this fragment, which is
        // named for hiding the soft keyboard.
        view.setOnTouchListener(HideKeyboardOnTouchListener(this))
        // Requested before the view is returned, so the dialog window shows no title bar.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return view
    }

    /**
     * Reports the same layout that onCreateView inflates.
     */
    override fun getLayoutId(): Int = R.layout.dialog_fragment_profile

    override fun onResume() {
        super.onResume()
        // Runs in onResume so the size is applied again whenever the dialog returns. The dialog
        // and its window must exist here or the !! throws, and the context must be an Activity for
        // the cast below.
        val window = dialog!!.window
        val params = window!!.attributes
        val metrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
        val screenWidth: Int = metrics.widthPixels
        val screenHeight: Int = metrics.heightPixels
        // Short screens get a larger share of their height: 640 pixels high gives 0.95 and 608
        // pixels, while 2000 gives 0.90 and 1800. The width always fills the screen.
        val percentage = if (screenHeight <= 667.0) 0.95f else 0.90f
        val height: Int = (screenHeight * percentage).toInt()
        params.width = screenWidth
        params.height = height
        dialog!!.window!!.attributes = params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Load up user custom values
        val cacheDir = activity!!.cacheDir
        val imageFile = ProfileImageUploader.getProfileImageFile(cacheDir)
        if (null != imageFile && imageFile.exists()) {
            // A locally cached profile image takes priority over the remote path. NO_CACHE makes
            // Picasso skip its memory cache, so the file is read again from disk.
            val creator = Picasso.get().load(imageFile)
            creator.memoryPolicy(MemoryPolicy.NO_CACHE)
            creator.placeholder(R.drawable.profile_placeholder)
            creator.transform(CircleTransform())
            creator.into(requireView().findViewById<ImageView>(R.id.imgProfile), null)
        } else {
            val imagePath = FirestoreService.beaconforceUser.imagePath
            // With no cached file and an empty path, the layout's own image is left in place.
            if (imagePath.isNotEmpty()) {
                val creator = Picasso.get().load(imagePath)
                creator.placeholder(R.drawable.profile_placeholder)
                creator.transform(CircleTransform())
                creator.into(requireView().findViewById<ImageView>(R.id.imgProfile), null)
            }
        }

        // Set the date
        val calendar = Calendar.getInstance()
        // The pattern writes the full weekday and month names in the default locale, then the day
        // and a four-digit year.
        val format = SimpleDateFormat("EEEE MMMM d, yyyy");
        requireView().findViewById<TextView>(R.id.lblDate).text = format.format(calendar.time)

        // Attach OnClick Listeners to the edit profile (settings) button, etc
        requireView().findViewById<ImageButton>(R.id.btnEditProfile).setOnClickListener(ProfileOpenListener(this))
        requireView().findViewById<ImageButton>(R.id.btnEditProfileImage).setOnClickListener(ProfileEditListener(this))

        // Hide year hired if it doesn't exist
        if (FirestoreService.beaconforceUser.yearHired <= 0) {
            // INVISIBLE keeps both labels' space in the layout so the surrounding views don't
            // shift; the value text is still set further down.
            requireView().findViewById<TextView>(R.id.lblYearHired).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.lblYearHiredValue).visibility = View.INVISIBLE
        }

        // Attach help button on link to the mood
        val helpButton = view.findViewById<Button>(R.id.btnMoodHelp)
        helpButton?.setOnClickListener(MoodWebLinkClickListener(this))

        // Prepare the mood child fragment
        val moodFragment = MoodFragment()
        val childTransaction = childFragmentManager.beginTransaction()
        childTransaction.add(R.id.frameProfileMood, moodFragment)
        // commit only schedules the add, so the callbacks assigned next are set on the same
        // instance the child will use once it is attached.
        childTransaction.commit()

        // Hide and show history button based on current mood menu
        val hideHistoryButton = { _: MoodType -> requireView().findViewById<Button>(R.id.btnMoodViewHistory).visibility = View.GONE }
        val showHistoryButton = { requireView().findViewById<Button>(R.id.btnMoodViewHistory).visibility = View.VISIBLE }
        moodFragment.onMoodSelected = hideHistoryButton
        moodFragment.onDismissRequest = showHistoryButton

        // Add listeners to close the dialog
        requireView().findViewById<ImageButton>(R.id.btnClose)?.setOnClickListener(ProfileDismissListener(this))

        // Update names, team, etc
        val user = FirestoreService.beaconforceUser
        requireView().findViewById<TextView>(R.id.lblName).text = "${user.firstName} ${user.lastName}"
        requireView().findViewById<TextView>(R.id.lblPosition).text = user.title
        requireView().findViewById<TextView>(R.id.lblYearHiredValue).text = user.yearHired.toString()
        // Update team from the first department
        val departments = FirestoreService.beaconforceUser.departments
        if (departments.isNotEmpty()) {
            // Only the first department key is used; a key that is not a String becomes null
            // before the lookup.
            val departmentAlias = departments.keys.first() as? String
            val department = FirestoreService.getDepartment(departmentAlias)
            // Posted through the activity's UI thread; if the fragment has no activity, the team
            // label is not updated.
            TeamsLabelUpdater(this, department)?.also { updater ->
                activity?.runOnUiThread(updater)
            }
        }

        // Set the "change profile" button to be a camera icon
        val imgProfileButton = this.requireView().findViewById<ImageButton>(R.id.btnEditProfileImage)
        // The icons are font glyph drawables built from string resources. The camera and cog icons
        // are white at size 20, and both X icons are size 15.
        val cameraIcon = FontDrawable(requireContext(), R.string.fa_camera_solid, true, false)
                .apply { setTextColor(ContextCompat.getColor(imgProfileButton.context, android.R.color.white)) }
                .apply { setTextSize(20f) }
        imgProfileButton?.setImageDrawable(cameraIcon)

        // Set the "edit profile" button to be a cog icon
        val profileButton = this.requireView().findViewById<ImageButton>(R.id.btnEditProfile)
        val cogIcon = FontDrawable(requireContext(), R.string.fa_cog_solid, true, false)
                .apply { setTextSize(20f) }
                .apply { setTextColor(ContextCompat.getColor(profileButton.context, android.R.color.white)) }
        profileButton?.setImageDrawable(cogIcon)

        // Set the close button (X) icon
        val closeButton = this.requireView().findViewById<ImageButton>(R.id.btnClose)
        val closeIcon = FontDrawable(requireContext(), R.string.fa_times_solid, true, false)
                .apply { setTextSize(15f) }
                .apply { setTextColor(ContextCompat.getColor(closeButton.context, R.color.beaconforceOrange)) }
        // The close icon is tinted in the app's orange, unlike the white icons on the other
        // buttons.
        requireView().findViewById<ImageButton>(R.id.btnClose)?.setImageDrawable(closeIcon)

        // Set the close history button (X) icon and click listener
        val refreshButton = this.requireView().findViewById<ImageButton>(R.id.btnCloseHistory)
        val refreshIcon = FontDrawable(requireContext(), R.string.fa_times_solid, true, false)
                .apply { setTextSize(15f) }
                .apply { setTextColor(ContextCompat.getColor(refreshButton.context, android.R.color.white)) }
        requireView().findViewById<ImageButton>(R.id.btnCloseHistory)?.setImageDrawable(refreshIcon)
        // The history close button gets the white X and a refresh listener given this fragment.
        requireView().findViewById<ImageButton>(R.id.btnCloseHistory)?.setOnClickListener(ProfileRefreshClickListener(this))

        // Attach a click listener to the "mood history" button.
        requireView().findViewById<Button>(R.id.btnMoodViewHistory)?.setOnClickListener(ProfileDelayedLoadListener(this))
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
