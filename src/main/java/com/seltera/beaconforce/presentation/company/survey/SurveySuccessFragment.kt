/*
 * Shows the survey completion page: the survey's title in the current target language, and a close
 * button wired to ClearSurveyClickListener.
 */
package com.seltera.beaconforce.presentation.company.survey

import android.os.Bundle
import android.view.View
import android.widget.Button

import app.company.survey.ClearSurveyClickListener

import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.domain.models.Survey
import com.seltera.beaconforce.presentation.BaseFragment
import com.google.android.material.textview.MaterialTextView

class SurveySuccessFragment : BaseFragment() {
    var survey: Survey? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When survey is null the title view keeps its layout text, and only the close button is
        // wired.
        survey?.let {
            val title = it.getName(FirestoreService.surveyTargetLanguage).trim()
            requireView().findViewById<MaterialTextView>(R.id.tv_survey_success_title)?.text = title
        }
        requireView().findViewById<Button>(R.id.btn_survey_close)
            .setOnClickListener(ClearSurveyClickListener.INSTANCE)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_survey_success
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}
