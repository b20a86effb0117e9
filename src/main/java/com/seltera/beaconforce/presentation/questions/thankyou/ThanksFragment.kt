package com.seltera.beaconforce.presentation.questions.thankyou

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import app.questions.thanks.BottomSheetClickListener
import app.questions.thanks.ContinueClickListener
import app.questions.thanks.GetPercentCoroutine
import app.questions.thanks.GetPercentObserver
import app.questions.thanks.TutorialContentCoroutine
import app.questions.thanks.TutorialContentObserver
import app.toast.ui.getLocalizedString
import b.d.a.d_2
import app.notification.j3
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.presentation.BaseFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import java.util.Locale

class ThanksFragment : BaseFragment() {
    lateinit var bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>
    lateinit var locale: Locale
    lateinit var viewModel: ThanksViewModel

    var isFlagged: Boolean = false
    var isUnlocked: Boolean = false
    /**
     * 0 means no rating yet. Neither thumbs button is selected.
     */
    var feedbackRating: Int = DEFAULT_VALUE
    lateinit var firstName: String
    var shouldAnimate: Boolean = true

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun getLayoutId2(): Int {
        return R.layout.fragment_thanks
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.title_questions)
    }

    /**
     * 1 selects thumbs up and 2 selects thumbs down. Any other value clears both buttons and is
     * still reported.
     */
    fun sendFeedback(tutorialId: String, feedback: Int) {
        feedbackRating = feedback

        // The view must exist, so this must only be called between onCreateView and onDestroyView.
        view!!.findViewById<AppCompatImageButton>(R.id.btn_thumbs_up).isSelected = (feedbackRating == 1)
        view!!.findViewById<AppCompatImageButton>(R.id.btn_thumbs_down).isSelected = (feedbackRating == 2)

        analyticsFeedback(tutorialId)
    }

    private fun analyticsFeedback(tutorialId: String) {
        val evtData = mutableMapOf<String, Any>()
        evtData["tutorial_id"] = tutorialId
        // Only true or false is sent: true for 1, false for 2 or any other value.
        evtData["feedback"] = feedbackRating == 1

        if (evtData.isEmpty()){
            d_2.a().h("tutorial_feedback", null)
        } else {
            d_2.a().h("tutorial_feedback", JSONObject(evtData as Map<*, *>))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A preferred language in the user profile wins. Otherwise the device's first locale is
        // used. API 24+ exposes a locale list, while older versions expose a single locale.
        locale = if (FirestoreService.beaconforceUser.preferLang.isNotEmpty()) {
            Locale(FirestoreService.beaconforceUser.preferLang)
        }
        else {
            val context = requireContext()
            if (Build.VERSION.SDK_INT >= 24) {
                context.resources.configuration.locales.get(0)
            } else {
                context.resources.configuration.locale
            }
        }
        viewModel = ViewModelProvider(this)[ThanksViewModel::class.java]

        FirestoreService.beaconforceUser.apply {
            this@ThanksFragment.firstName = this.firstName
        }
        // isUnlocked defaults to false, so this runs only if it was set to true before onCreate.
        // It records the event and the current time in milliseconds as a string.
        if (isUnlocked) {
            d_2.a().h("user_unlock", null)
            System.currentTimeMillis().toString().run {
                j3.N("user_unlock", this)
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Continue Button
        requireView().findViewById<Button>(R.id.btn_continue).apply {
            // With no attached context the button text becomes null. The label depends on
            // isUnlocked, so it must be set before the view is created.
            text = this@ThanksFragment.context?.let {
                getLocalizedString(
                        context = it,
                        locale = locale,
                        resId = if (isUnlocked) R.string.action_view_dashboard else R.string.thanks_catchup
                )
            }
            setOnClickListener(ContinueClickListener(this@ThanksFragment))
        }

        //Bottom Sheet
        bottomSheetBehavior = BottomSheetBehavior.from(requireView().findViewById(R.id.thankyou_bottom_sheet))
        // The sheet starts hidden until something changes its state.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)
        requireView().findViewById<ConstraintLayout>(R.id.thankyou_bottom_sheet_content).setOnClickListener(BottomSheetClickListener(this@ThanksFragment))

        // Both loads run on the IO dispatcher. Results are delivered only while the fragment's
        // view lifecycle is active.
        liveData(Dispatchers.IO, block = GetPercentCoroutine()).observe(viewLifecycleOwner, GetPercentObserver(this@ThanksFragment))

        liveData(Dispatchers.IO, block = TutorialContentCoroutine()).observe(viewLifecycleOwner, TutorialContentObserver(this@ThanksFragment))

    }
}
