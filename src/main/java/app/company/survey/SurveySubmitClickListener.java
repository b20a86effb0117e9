/*
 * Click listener that submits the survey held by the survey controller. It stamps the survey with
 * the target language from FirestoreService and sends it through addResponse.
 * SurveyResponseCallback is chained for success and SurveyErrorHandler for failure. With no
 * controller or no survey, it clears the survey instead.
 */
package app.company.survey;

import android.view.View;

import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.domain.models.Survey;
import com.seltera.beaconforce.presentation.company.survey.SurveyDialogFragment;
import com.seltera.beaconforce.presentation.company.survey.SurveyPageFragment;

import nl.komponents.kovenant.KovenantApi;

public final class SurveySubmitClickListener implements View.OnClickListener {
    public final SurveyPageFragment fragment;

    public SurveySubmitClickListener(SurveyPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SurveyPageFragment fragment = this.fragment;
        if (FirestoreService.INSTANCE.getSurveyControler() != null) {
            SurveyDialogFragment surveyControler = FirestoreService.INSTANCE.getSurveyControler();
            if (surveyControler.survey != null) {
                surveyControler = FirestoreService.INSTANCE.getSurveyControler();

                Survey survey = surveyControler.survey;
                // The language is set before addResponse so the submitted survey carries it.
                survey.setLanguage(FirestoreService.INSTANCE.getSurveyTargetLanguage());

                // The id is read before the asynchronous call and passed to the success callback
                // together with this page fragment.
                String id = survey.getId();
                KovenantApi.then(FirestoreService.INSTANCE.addResponse(survey), new SurveyResponseCallback(fragment, id)).fail(SurveyErrorHandler.INSTANCE);
            } else {
                FirestoreService.INSTANCE.clearSurvey();
            }
        } else {
            FirestoreService.INSTANCE.clearSurvey();
        }

    }
}
