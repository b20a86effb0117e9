/*
 * Shows a dashboard card of surveys. onViewCreated stores the fragment in
 * FirestoreService.surveyList, wires the view-all button, and calls loadSurveys. The Firestore
 * promise hands results to SurveyListUpdater or, on failure, to SurveyEmptyStateUpdater. Picking a
 * survey opens a SurveyDialogFragment.
 */
package com.seltera.beaconforce.presentation.dashboard.survey

import android.os.Bundle
import android.view.View
import android.widget.Button
import app.dashboard.survey.SurveyCardAdapter
import app.dashboard.survey.SurveyCompanyNavListener
import app.dashboard.survey.SurveyEmptyStateUpdater
import app.dashboard.survey.SurveyListUpdater
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.domain.models.Survey
import com.seltera.beaconforce.presentation.BaseActivity
import com.seltera.beaconforce.presentation.BaseFragment
import com.seltera.beaconforce.presentation.company.survey.SurveyDialogFragment
import nl.komponents.kovenant.then

class SurveyCardFragment : BaseFragment(), SurveyCardAdapter.OnSurveyClickListener {

    override fun getLayoutId(): Int = R.layout.fragment_survey_card

    override fun onSurveySelected(selectedSurvey: Survey) {
        val dialog = SurveyDialogFragment()

        dialog.survey = selectedSurvey
        // The host must be a BaseActivity. A detached fragment or any other activity makes the
        // cast throw.
        val activity = this.activity
        (activity as BaseActivity).showDialog(dialog)
    }

    fun loadSurveys() {
        // Both outcomes go through runOnUiThread and are dropped when the fragment has no
        // activity.
        FirestoreService.getSurveys().then({ surveyResults ->
            val activity = this.activity
            if (activity != null) {
                activity.runOnUiThread(SurveyListUpdater(surveyResults, this))
            }
        }).fail {
            val activity = this.activity
            if (activity != null) {
                activity.runOnUiThread(SurveyEmptyStateUpdater(this))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FirestoreService.surveyList = this
        requireView().findViewById<Button>(R.id.btn_survey_card_view_all)
            .setOnClickListener(SurveyCompanyNavListener(this))
        loadSurveys()
    }

    companion object {
        const val defaultIndex: Int = 0
    }
}
