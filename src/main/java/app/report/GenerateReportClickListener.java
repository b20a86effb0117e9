package app.report;

import android.util.Log;
import android.view.View;

import com.google.firebase.functions.FirebaseFunctions;

import com.seltera.beaconforce.presentation.ReportActivity;

/**
 * Starts the "generateReport" call and shows the complete notice straight away.
 */
public final class GenerateReportClickListener implements View.OnClickListener {
    //field 'activity' points to the host activity
    public final ReportActivity activity;

    public GenerateReportClickListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ReportActivity activity = this.activity;
        // this generates a CSV form report
        FirebaseFunctions functions = FirebaseFunctions.getInstance();
        functions.getHttpsCallable("generateReport").call(null);
        // The call's return value is not used, so the log and notice follow at once, whatever the
        // outcome.
        Log.d(activity.canonicalName, "CSV REPORT GENERATED");

        activity.runOnUiThread(new ReportCompleteNotifier(activity));
    }
}
