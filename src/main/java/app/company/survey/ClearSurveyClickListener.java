/*
 * Click listener shared as one static instance; any click on a view it is set on asks
 * FirestoreService to clear the survey.
 */
package app.company.survey;

import android.view.View;

import com.seltera.beaconforce.data.FirestoreService;

public final class ClearSurveyClickListener implements View.OnClickListener {
    public static final ClearSurveyClickListener INSTANCE = new ClearSurveyClickListener();

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FirestoreService.INSTANCE.clearSurvey();
    }
}
