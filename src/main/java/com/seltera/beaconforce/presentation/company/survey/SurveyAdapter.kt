/*
 * Binds a list of Survey objects to survey_item rows for a list-style view. getView reads the
 * device language through getLanguage2, shows each survey's localized name and description, and
 * builds question-count and estimated-duration labels from the size of the survey's question list.
 */
package com.seltera.beaconforce.presentation.company.survey

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.seltera.beaconforce.R
import com.seltera.beaconforce.domain.models.Survey

class SurveyAdapter(val surveys: ArrayList<Survey>, private val context: Context) : BaseAdapter() {

    override fun getCount(): Int = surveys.size // Get how many items will be there.
    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    override fun getItemId(position: Int): Long = 0
    override fun getItem(position: Int): Any = surveys[position] // Returns the survey at the requested position of the list.

    /**
     * Reads the language of the first configured locale on Android N and later, and of the single
     * legacy locale on older versions.
     */
    fun getLanguage2(): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return context.resources.configuration.locales.get(0).language
        else
            return context.resources.configuration.locale.language
    }

    @SuppressLint("ViewHolder")
    override fun getView(i: Int, view: View?, viewGroup: ViewGroup?): View {

        lateinit var mView: View // Create view.
        val survey: Survey = getItem(i) as Survey

        if (view == null) // If there is no view...
            mView = LayoutInflater.from(viewGroup?.context).inflate(R.layout.survey_item, viewGroup, false) // ...inflate.
        else
            mView = view // Otherwise reuse the given view as is.

        val surveyNameTextView = mView.findViewById<TextView>(R.id.tv_survey_name)
        val surveyDescriptionTextView = mView.findViewById<TextView>(R.id.tv_survey_description)
        val surveyQuestionsCountTextView = mView.findViewById<TextView>(R.id.tv_survey_question_counts)
        val surveyEstimatedDuration = mView.findViewById<TextView>(R.id.tv_survey_estimated_duration)

        // An empty language code is passed to the survey as null, not as an empty string.
        val language = if (getLanguage2().isEmpty()) null else getLanguage2()

        surveyNameTextView.text = survey.getName(language).trim()
        surveyDescriptionTextView.text = survey.getDescription(language).trim()

        val questionsCount = survey.questions.size
        // Integer division rounds down: 5 questions give 2, and a single question gives 0.
        val estimatedDuration = questionsCount / 2

        // Only exactly one question takes the singular label; zero questions use the plural.
        val questionsStringId = if (questionsCount == 1) R.string.question else R.string.questions
        surveyQuestionsCountTextView.text = String.format("%1d %2s", questionsCount, context.resources.getString(questionsStringId))
        val durationStringId = if (estimatedDuration > 1) R.string.survey_estimated_durations else R.string.survey_estimated_duration
        // Durations of 0 or 1 use the singular text. The "(0)" placeholder in the resource text is
        // replaced by the number, so 6 or 7 questions show 3.
        surveyEstimatedDuration.text = context.resources.getString(durationStringId).replace("(0)", estimatedDuration.toString(), false)

        return mView //...then return this view.
    }
}
