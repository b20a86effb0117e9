/*
 * Stateless click listener, kept as one shared instance, that clears the current survey through
 * FirestoreService on any click; the clicked view is ignored.
 */
package app.company.survey;

import android.view.View;

import com.seltera.beaconforce.data.FirestoreService;

public final class SurveyClearClickListener implements View.OnClickListener {
    public static final SurveyClearClickListener instance;

    @Override
    public final void onClick(View view) {
        FirestoreService.INSTANCE.clearSurvey();
    }

    public SurveyClearClickListener() {
    }

    static {
        instance = new SurveyClearClickListener();
    }
}
