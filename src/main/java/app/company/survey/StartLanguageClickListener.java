/*
 * Click listener that opens the start fragment's survey language spinner by calling performClick
 * on it, as if the spinner itself were tapped.
 */
package app.company.survey;

import android.view.View;
import android.widget.Spinner;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.company.survey.SurveyStartFragment;

public final class StartLanguageClickListener implements View.OnClickListener {
    public final SurveyStartFragment surveyFragment;

    public StartLanguageClickListener(SurveyStartFragment surveyStartFragment) {
        this.surveyFragment = surveyStartFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        View spinner;
        // The spinner is looked up on each click from the fragment's current view. That view must
        // exist at that moment, because the lookup result is cast to Spinner and clicked.
        View rootView = this.surveyFragment.getView();
        if (rootView == null) {
            spinner = null;
        } else {
            spinner = rootView.findViewById(R.id.spinner_survey_languages);
        }
        ((Spinner) spinner).performClick();
    }
}
