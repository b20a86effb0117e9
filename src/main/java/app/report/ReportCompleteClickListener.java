/*
 * Handler for the report-complete notice's button. It performs a back press through the activity's
 * dispatcher, then hides the Alerter notice.
 */
package app.report;

import com.tapadoo.alerter.Alerter;
import android.view.View;

import androidx.activity.ComponentActivity;


import com.seltera.beaconforce.presentation.ReportActivity;

public final class ReportCompleteClickListener implements View.OnClickListener {
    // field 'activity' points to the host activity

    public final ReportActivity activity;

    public ReportCompleteClickListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ComponentActivity activity = this.activity;
        // Going through the dispatcher lets registered back callbacks run before any default back
        // handling.
        activity.getOnBackPressedDispatcher().onBackPressed();
        Alerter.hide();
    }
}
