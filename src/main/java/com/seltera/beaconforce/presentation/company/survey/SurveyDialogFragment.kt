/*
 * Shows a survey as a full-width dialog that steps through pages in a ViewPager: a start page, one
 * page per question, then a success page. onCreateView builds the page list from the survey set on
 * the instance before the view is created, hands it to FragmentsAdapter and registers the dialog
 * in a FirestoreService field. The pager consumes every touch, so pages change only from code, and
 * each question page that becomes selected is told to bind its question. onResume sizes the dialog
 * window.
 */
package com.seltera.beaconforce.presentation.company.survey

import android.app.Activity
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.viewpager.widget.ViewPager
import app.company.survey.SurveyKeyboardHideTouchListener
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.presentation.BaseDialogFragment
import com.seltera.beaconforce.presentation.BaseFragment
import com.seltera.beaconforce.presentation.FragmentsAdapter
import com.seltera.beaconforce.domain.models.Survey
import com.seltera.beaconforce.domain.models.SurveyQuestion

class SurveyDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * Pager position of the start page, which is added first whenever a survey is present.
         */
        public const val START_PAGE: Int = 0
    }

    @JvmField var survey: Survey? = null

    /**
     * Each page fragment paired with its title. The list is rebuilt on each view creation, and
     * onPageSelected reads it by pager position.
     */
    val pages: ArrayList<Pair<BaseFragment, String>> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Clearing first keeps a recreated view from appending a second copy of every page.
        pages.clear()

        val v = super.onCreateView(inflater, container, savedInstanceState)

        v?.setOnTouchListener(SurveyKeyboardHideTouchListener(this))

        // Without a survey the pager gets an empty page list. The survey is kept in memory only,
        // so a dialog that the system recreates has none and closes.
        if (survey == null) dismiss()
        if(pages.isEmpty() && survey != null) {
            survey!!.let {
                val surveyStartFragment = SurveyStartFragment()
                surveyStartFragment.survey = it
                pages.add(Pair(surveyStartFragment, resources.getString(R.string.surveys)))

                if(survey?.questions != null) {
                    var index = 0
                    for (question: SurveyQuestion in it.questions) {
                        // The index is raised before use, so the first question gets pageIndex 1,
                        // which matches its pager position after the start page.
                        index++
                        val surveyQuestionFragment = SurveyPageFragment()
                        surveyQuestionFragment.currentQuestion = question
                        surveyQuestionFragment.pageIndex = index
                        pages.add(Pair(surveyQuestionFragment, resources.getString(R.string.surveys)))
                    }
                }

                val surveySuccessFragment = SurveySuccessFragment()
                surveySuccessFragment.survey = it
                pages.add(Pair(surveySuccessFragment, resources.getString(R.string.surveys)))
            }
        }

        v?.findViewById<ViewPager>(R.id.viewpagerSurvey)?.adapter = FragmentsAdapter(pages, childFragmentManager)

        v?.findViewById<ViewPager>(R.id.viewpagerSurvey)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // bindQuestion runs once per selected page, not on every scroll step
            }

            override fun onPageSelected(position: Int) {
                // when a page selected
                val currentFragment = pages[position].first as? SurveyPageFragment ?: null
                currentFragment?.bindQuestion()
            }
        })

        // Swiping is disabled: the pager consumes every touch event
        v?.findViewById<ViewPager>(R.id.viewpagerSurvey)?.setOnTouchListener(object: View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                return true
            }
        })

        // Stores this dialog in a shared field on FirestoreService.
        FirestoreService.surveyControler = this

        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        return v
    }

    override fun onResume() {
        super.onResume()

        val params: WindowManager.LayoutParams = dialog?.window!!.attributes
        val displaymetrics = DisplayMetrics()

        (context as Activity).windowManager.defaultDisplay.getMetrics(displaymetrics)

        val width: Int = displaymetrics.widthPixels
        // Height is 95% of the display, truncated, so a 2000 px display gives 1900 px, while the
        // width is the full display width.
        val height: Int = (displaymetrics.heightPixels * .95f).toInt()

        params.width = width
        params.height = height

        dialog?.window!!.attributes = params
    }

    override fun getLayoutId() = R.layout.fragment_survey

    override fun getTheme() : Int {
        return R.style.DialogRoundedCorners
    }


}
