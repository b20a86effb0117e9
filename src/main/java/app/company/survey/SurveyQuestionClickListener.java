/*
 * Click listener bound to one numeric answer choice. The question and the choice's position are
 * fixed at construction, and each click hands both to the page fragment's selectNumericResponse.
 */
package app.company.survey;

import android.view.View;

import com.seltera.beaconforce.domain.models.SurveyQuestion;
import com.seltera.beaconforce.presentation.company.survey.SurveyPageFragment;

public final class SurveyQuestionClickListener implements View.OnClickListener {
    public final SurveyPageFragment fragment;
    public final SurveyQuestion question;
    public final int position;

    public SurveyQuestionClickListener(SurveyPageFragment fragment, SurveyQuestion question, int position) {
        this.fragment = fragment;
        this.question = question;
        // Because the position is captured here, each choice view needs its own listener instance.
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        SurveyPageFragment fragment = this.fragment;
        SurveyQuestion question = this.question;
        int position = this.position;
        fragment.selectNumericResponse(question, position);
    }
}
