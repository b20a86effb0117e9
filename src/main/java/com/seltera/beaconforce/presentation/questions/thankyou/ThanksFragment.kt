/*
 * Thank-you screen shown after the questions, with a continue button, a bottom sheet and
 * thumbs-up/down feedback. onCreate picks the locale, copies the user's first name and logs an
 * unlock when isUnlocked is set. onViewCreated uses that locale to label the continue button and
 * hides the bottom sheet. It then hands the fragment itself to separate click-listener and
 * observer classes. Those classes work on the public fields, so isUnlocked must be set before the
 * fragment is created.
 */
package com.seltera.beaconforce.presentation.questions.thankyou

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.questions.thanks.ToggleSheetClickListener
import app.questions.thanks.ContinueClickListener
import app.questions.thanks.PercentObserver
import app.questions.thanks.ContentCategoryObserver
import app.toast.ui.ButtonKt
import com.amplitude.api.Amplitude
import com.onesignal.OneSignal
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.presentation.BaseFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.json.JSONObject
import java.util.Locale

class ThanksFragment : BaseFragment() {
    lateinit var bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>
    lateinit var locale: Locale
    lateinit var viewModel: ThanksViewModel

    @JvmField var isFlagged: Boolean = false
    @JvmField var isUnlocked: Boolean = false
    /**
     * 0 means no rating, 1 means thumbs up and 2 means thumbs down.
     */
    @JvmField var feedbackRating: Int = DEFAULT_VALUE
    lateinit var firstName: String
    @JvmField var shouldAnimate: Boolean = true

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_thanks
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.title_questions)
    }

    /**
     * Needs the view to exist, because view!! throws otherwise. For example, feedback 2 selects
     * thumbs-down, clears thumbs-up and logs feedback=false.
     */
    fun sendFeedback(tutorialId: String, feedback: Int) {
        feedbackRating = feedback

        view!!.findViewById<AppCompatImageButton>(R.id.btn_thumbs_up).isSelected = (feedbackRating == 1)
        view!!.findViewById<AppCompatImageButton>(R.id.btn_thumbs_down).isSelected = (feedbackRating == 2)

        analyticsFeedback(tutorialId)
    }

    private fun analyticsFeedback(tutorialId: String) {
        val evtData = mutableMapOf<String, Any>()
        evtData["tutorial_id"] = tutorialId
        // Only rating 1 logs true, so both 2 and 0 are sent as false.
        evtData["feedback"] = feedbackRating == 1

        if (evtData.isEmpty()){
            Amplitude.getInstance().logEvent("tutorial_feedback", null)
        } else {
            Amplitude.getInstance().logEvent("tutorial_feedback", JSONObject(evtData as Map<*, *>))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A non-empty preferred language wins; otherwise the device's primary locale is used. On
        // API 24+ that comes from the locales list, and on older versions from the single locale
        // field.
        locale = if (FirestoreService.beaconforceUser.preferLang.isNotEmpty()) {
            Locale(FirestoreService.beaconforceUser.preferLang)
        }
        else {
            val context = requireContext()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                context.resources.configuration.locales.get(0)
            } else {
                context.resources.configuration.locale
            }
        }
        viewModel = ViewModelProvider(this)[ThanksViewModel::class.java]

        FirestoreService.beaconforceUser.apply {
            // Copied once at creation, so later changes to the user's name are not reflected here.
            this@ThanksFragment.firstName = this.firstName
        }
        // Checked only here in onCreate, so setting isUnlocked later skips the Amplitude event and
        // the OneSignal tag, whose value is the current time in milliseconds.
        if (isUnlocked) {
            Amplitude.getInstance().logEvent("user_unlock", null)
            System.currentTimeMillis().toString().run {
                OneSignal.sendTag("user_unlock", this)
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Continue Button
        requireView().findViewById<Button>(R.id.btn_continue).apply {
            // The label is null if the fragment has no context. It uses the chosen locale rather
            // than the app's, and switches to the dashboard text once unlocked.
            text = this@ThanksFragment.context?.let {
                ButtonKt.getLocalizedString(
                        it,
                        locale,
                        if (isUnlocked) R.string.action_view_dashboard else R.string.thanks_catchup
                )
            }
            setOnClickListener(ContinueClickListener(this@ThanksFragment))
        }

        //Bottom Sheet
        bottomSheetBehavior = BottomSheetBehavior.from(requireView().findViewById(R.id.thankyou_bottom_sheet))
        // The sheet starts hidden; tapping its content goes through ToggleSheetClickListener.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)
        requireView().findViewById<ConstraintLayout>(R.id.thankyou_bottom_sheet_content).setOnClickListener(ToggleSheetClickListener(this@ThanksFragment))

        // Bound to viewLifecycleOwner, so the observers stop when the view is destroyed but the
        // fragment survives.
        viewModel.percent.observe(viewLifecycleOwner, PercentObserver(this@ThanksFragment))

        viewModel.tutorialContent.observe(viewLifecycleOwner, ContentCategoryObserver(this@ThanksFragment))

    }
}
