/*
 * Shows one page of a survey and binds one question into the page layout, picking the text,
 * single-choice or numeric section by the question's type. onViewCreated sets Next, Previous and
 * Submit visibility from the survey's page count and attaches their listeners. bindQuestion fills
 * the labels, restores any stored answer from FirestoreService.surveyControler and attaches
 * per-type input listeners. Numeric answers go back into the shared responses map through
 * selectNumericResponse, which also restyles the row of buttons held in numericButtons.
 * currentQuestion and pageIndex must be set before bindQuestion runs, and the view must already
 * exist because every step calls requireView.
 */
package com.seltera.beaconforce.presentation.company.survey

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat

import app.company.survey.SurveyAnswerWatcher
import app.company.survey.SurveyChoiceClickListener
import app.company.survey.SurveyClearClickListener
import app.company.survey.SurveyPageNextClickListener
import app.company.survey.SurveyPreviousClickListener
import app.company.survey.SurveyQuestionClickListener
import app.company.survey.SurveySubmitClickListener
import app.toast.ui.ButtonKt

import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.domain.models.SurveyQuestion
import com.seltera.beaconforce.domain.models.SurveyResponse
import com.seltera.beaconforce.presentation.BaseFragment

import java.util.Locale

class SurveyPageFragment : BaseFragment() {

    private object InstanceHolder {
        val instance = SurveyPageFragment()
    }
    companion object {
        /**
         * Reads InstanceHolder, so the single held SurveyPageFragment is created only when this
         * property is first read.
         */
        private val instance: SurveyPageFragment by lazy { InstanceHolder.instance }
    }

    /**
     * Question that bindQuestion renders; while it is null, bindQuestion changes nothing.
     */
    @JvmField var currentQuestion: SurveyQuestion? = null
    /**
     * Replaced by a new adapter each time a single-choice question is bound.
     */
    var choiceAdapter: SurveyChoiceAdapter? = null
    /**
     * Compared with lastPageIndex in onViewCreated and put into the page indicator text.
     */
    @JvmField var pageIndex: Int = 0
    /**
     * Set in onViewCreated to pages.size - 2; with 5 pages it is 3, so pages with index 3 or more
     * show Submit instead of Next.
     */
    var lastPageIndex : Int = 0
    /**
     * Buttons in min..max order, so a button's list index equals its value minus minValue.
     */
    var numericButtons: ArrayList<Button> = ArrayList()
    /**
     * Kept so that binding again removes the previous watcher before adding a new one, instead of
     * stacking watchers on the same field.
     */
    private var answerWatcher: SurveyAnswerWatcher? = null

    override fun getTitleText(): String {
        var title: String = resources.getString(R.string.surveys)
        return title
    }

    fun bindQuestion() {
        if(currentQuestion != null) {
            var question: SurveyQuestion? = currentQuestion

            if (question != null) {
                // A required question starts with Next disabled; the type branches below enable it
                // again when an answer is already present.
                if (question.isRequired == true) {
                    requireView().findViewById<TextView>(R.id.tv_required_note).visibility = View.VISIBLE
                    requireView().findViewById<Button>(R.id.btnNext).isEnabled = false
                }
                else {
                    requireView().findViewById<TextView>(R.id.tv_required_note).visibility = View.GONE
                    requireView().findViewById<Button>(R.id.btnNext).isEnabled = true
                }

                var lang: String? = FirestoreService.surveyTargetLanguage
                // Localized labels and the indicator are set only for a non-empty target language;
                // otherwise the layout's own texts remain.
                if (lang != null && lang.length != 0) {
                    var localz = Locale(lang)

                    requireView().findViewById<TextView>(R.id.questionText).text = question.getText(lang)
                    requireView().findViewById<Button>(R.id.btnPrevious).text = ButtonKt.getLocalizedString(requireContext(), localz, R.string.previous)
                    requireView().findViewById<Button>(R.id.btnNext).text = ButtonKt.getLocalizedString(requireContext(), localz, R.string.next)
                    requireView().findViewById<Button>(R.id.btnSubmitSurvey).text = ButtonKt.getLocalizedString(requireContext(), localz, R.string.submit)

                    var indicator = ButtonKt.getLocalizedString(requireContext(), localz, R.string.survey_page_indicator)
                    // A template holding "(0)" and "(1)" gets pageIndex and lastPageIndex there,
                    // e.g. 2 and 4.
                    indicator = indicator.replace("(0)", pageIndex.toString())
                    indicator = indicator.replace("(1)", lastPageIndex.toString())
                    requireView().findViewById<TextView>(R.id.tv_survey_page_indicator).text =
                        indicator
                }

                // For any other type value, no input section is made visible.
                when (question.type) {
                    "text" -> {
                        requireView().findViewById<LinearLayoutCompat>(R.id.layout_type_text).visibility = View.VISIBLE

                        // Text already in the field counts as an answer, so Next is enabled even
                        // for a required question.
                        if (requireView().findViewById<EditText>(R.id.answerText).text.length > 0)
                            requireView().findViewById<Button>(R.id.btnNext).isEnabled = true

                        val answerField = requireView().findViewById<EditText>(R.id.answerText)
                        answerWatcher?.let { answerField.removeTextChangedListener(it) }
                        val watcher = SurveyAnswerWatcher(this)
                        answerWatcher = watcher
                        answerField.addTextChangedListener(watcher)
                    }

                    "single" -> {
                        requireView().findViewById<LinearLayoutCompat>(R.id.layout_type_choice).visibility = View.VISIBLE

                        // Get choices
                        val choices: ArrayList<String> = question.getChoices(FirestoreService.surveyTargetLanguage)
                        // Duplicate labels are dropped, keeping first occurrences in order, so
                        // ["A","B","A"] lists A and B.
                        val distinctChoices = ArrayList(choices.distinct())

                        // Get response
                        var selectedItemIndex = -1
                        var surveyAnswer = FirestoreService.surveyControler
                        if(surveyAnswer != null && surveyAnswer.survey!= null) {
                            var response = surveyAnswer.survey!!.responses[question.id]
                            if(response!=null && response.choiceId!=null) {
                                // The stored choiceId is restored only when an adapter exists from
                                // an earlier bind; on the first bind selectedItemIndex stays -1.
                                if (choiceAdapter != null) {
                                    selectedItemIndex = response!!.choiceId!!
                                }
                            }
                        }

                        choiceAdapter = SurveyChoiceAdapter(distinctChoices)
                        // -1 leaves no row marked as selected.
                        choiceAdapter!!.selectedPosition = selectedItemIndex
                        requireView().findViewById<ListView>(R.id.surveyChoiceListView).adapter = choiceAdapter

                        // A restored selection scrolls to that row and counts as an answer for
                        // Next.
                        if(selectedItemIndex > -1) {
                            requireView().findViewById<ListView>(R.id.surveyChoiceListView).setSelection(selectedItemIndex)
                            requireView().findViewById<Button>(R.id.btnNext).isEnabled = true
                        }

                        choiceAdapter?.notifyDataSetChanged()


                        requireView().findViewById<ListView>(R.id.surveyChoiceListView).onItemClickListener = SurveyChoiceClickListener(this)

                    }

                    "numeric" -> {
                        requireView().findViewById<LinearLayoutCompat>(R.id.layout_type_numeric).visibility =View.VISIBLE

                        requireView().findViewById<TextView>(R.id.minText).text = question.getMinText(FirestoreService.surveyTargetLanguage)
                        requireView().findViewById<TextView>(R.id.maxText).text = question.getMaxText(FirestoreService.surveyTargetLanguage)

                        numericButtons = ArrayList<Button>()
                        // Clears buttons from an earlier bind so the row is not duplicated.
                        requireView().findViewById<LinearLayout>(R.id.numericButtons).removeAllViews()

                        val scale = resources.displayMetrics.density
                        // Pixel size of 1dp, rounded; at density 2.0 this is (2.0 + 0.5).toInt() =
                        // 2.
                        val pixels = (1 * scale + 0.5f).toInt()

                        // A bound of -1 or less ends bindQuestion here, leaving the numeric
                        // section visible but without buttons.
                        if(question.minValue <= -1L || question.maxValue <= -1L) {
                            return
                        }

                        // Inclusive range: minValue 1 and maxValue 5 give five buttons.
                        for (i in question.minValue..question.maxValue) {
                            // Weight is 1/maxValue in both cases; with maxValue 10 each button
                            // gets 0.1. At 5 or less the height is also fixed to 60dp.
                            val layoutParamsForNumericButton = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f/(question.maxValue * 1.0f))
                            if(question.maxValue > 5)
                                layoutParamsForNumericButton.weight = 1.0f/(question.maxValue * 1.0f)
                            else
                                layoutParamsForNumericButton.height = pixels * 60

                            layoutParamsForNumericButton.marginStart = pixels * 4
                            layoutParamsForNumericButton.marginEnd = pixels * 4

                            val btn = Button(context)
                            // The id carries the button's value, which the click listener receives
                            // as btn.id.
                            btn.id = i.toInt()
                            btn.text = btn.id.toString()
                            if (context != null) {
                                btn.background = ContextCompat.getDrawable(requireContext(), R.drawable.button_border_gray_rounded_corners)
                            }
                            btn.setTextColor(Color.DKGRAY)
                            btn.setTextSize(18f)

                            requireView().findViewById<LinearLayout>(R.id.numericButtons).addView(btn, layoutParamsForNumericButton)
                            numericButtons.add(btn)
                            btn.setOnClickListener(SurveyQuestionClickListener(this, question, btn.id))

                            // Select response if existent
                            val surveyAnswer = FirestoreService.surveyControler
                            if(surveyAnswer != null && surveyAnswer.survey!= null) {
                                val response = surveyAnswer.survey!!.responses[question.id]
                                if(response!=null) {
                                    val responseValue = response.response
                                    // Only an Int response is restored; other stored types leave
                                    // every button unselected.
                                    if(responseValue!=null && responseValue is Int) {

                                        selectNumericResponse(question, responseValue)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the answer for this question and highlights the matching button, enabling Next.
     */
    fun selectNumericResponse(question: SurveyQuestion, value: Int) {
        // No choice index is given; this replaces any earlier response under the same question id.
        var response = SurveyResponse(question, value, null)
        var surveyAnswer = FirestoreService.surveyControler
        // Without a survey controller or survey, nothing is stored and no button is restyled.
        if(surveyAnswer != null && surveyAnswer.survey!= null) {
            surveyAnswer.survey!!.responses[question.id] = response

            // With minValue 1 and value 3 the index is 2; a value outside min..max matches no
            // button, so Next is not enabled here.
            val selectedIndex = value - question.minValue.toInt()
            for ((index, btn) in numericButtons.withIndex()) {
                if (index == selectedIndex) {
                    btn.background = ContextCompat.getDrawable(requireContext(), R.drawable.button_solid_orange_rounded_corners)
                    btn.setTextColor(Color.WHITE)
                    requireView().findViewById<Button>(R.id.btnNext).isEnabled = true
                } else {
                    btn.background = ContextCompat.getDrawable(requireContext(), R.drawable.button_border_gray_rounded_corners)
                    btn.setTextColor(ContextCompat.getColor(requireContext(), R.color.darkGray))
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var firestoreService = FirestoreService
        this.lastPageIndex = firestoreService.surveyControler!!.pages.size - 2

        if(firestoreService.surveyControler != null) {
            // From lastPageIndex onward Next is hidden and Submit shown; Previous keeps whatever
            // visibility the layout gives it.
            if(this.pageIndex >= this.lastPageIndex) {
                requireView().findViewById<Button>(R.id.btnNext).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btnSubmitSurvey).visibility = View.VISIBLE
            }
            else {
                requireView().findViewById<Button>(R.id.btnPrevious).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btnNext).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btnSubmitSurvey).visibility = View.GONE
            }
        }

        // Close uses one shared listener instance, while the other three buttons get listeners
        // bound to this fragment.
        requireView().findViewById<AppCompatTextView>(R.id.btn_survey_close).setOnClickListener(SurveyClearClickListener.instance)
        requireView().findViewById<Button>(R.id.btnNext).setOnClickListener(SurveyPageNextClickListener(this))
        requireView().findViewById<Button>(R.id.btnPrevious).setOnClickListener(SurveyPreviousClickListener(this))
        requireView().findViewById<Button>(R.id.btnSubmitSurvey).setOnClickListener(SurveySubmitClickListener(this))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_survey_page
    }
}
