/*
 * Opens a survey when its card is tapped, by passing the survey bound to that card to the
 * adapter's listener through onSurveySelected.
 */
package app.dashboard.survey;

import android.view.View;

import com.seltera.beaconforce.domain.models.Survey;

import kotlin.jvm.internal.Intrinsics;

public final class SurveyOpenListener implements View.OnClickListener {
    public final SurveyCardAdapter adapter;

    /**
     * Survey captured when the card was bound; the field is final, so every tap on this listener
     * reports that same survey.
     */
    public final Survey survey;

    public SurveyOpenListener(SurveyCardAdapter surveyAdapter, Survey survey) {
        this.adapter = surveyAdapter;
        this.survey = survey;
    }

    @Override
    public final void onClick(View view) {
        SurveyCardAdapter surveyAdapter = this.adapter;
        Survey survey = this.survey;
        Intrinsics.checkNotNullParameter(surveyAdapter, "this$0");
        Intrinsics.checkNotNullParameter(survey, "$survey");
        surveyAdapter.listener.onSurveySelected(survey);
    }
}
