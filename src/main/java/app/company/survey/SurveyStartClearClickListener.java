/*
 * Stateless click listener, shared as one instance, that clears the current survey through
 * FirestoreService on any click, exactly like SurveyClearClickListener.
 */
package app.company.survey;

import android.view.View;

import com.seltera.beaconforce.data.FirestoreService;

public final class SurveyStartClearClickListener implements View.OnClickListener {
    public static final SurveyStartClearClickListener instance;

    @Override
    public final void onClick(View view) {
        FirestoreService.INSTANCE.clearSurvey();
    }

    public SurveyStartClearClickListener() {
    }

    static {
        instance = new SurveyStartClearClickListener();
    }
}
