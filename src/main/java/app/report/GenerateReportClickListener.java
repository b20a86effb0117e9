package app.report;

import android.util.Log;
import android.view.View;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallableResult;

import com.seltera.beaconforce.presentation.ReportActivity;

/**
 * Starts the "generateReport" call and shows the complete notice once it succeeds.
 */
public final class GenerateReportClickListener implements View.OnClickListener {
    //field 'activity' points to the host activity
    public final ReportActivity activity;

    public GenerateReportClickListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final ReportActivity activity = this.activity;
        // this generates a CSV form report
        FirebaseFunctions functions = FirebaseFunctions.getInstance();
        // The log and notice follow only when the call succeeds; a failure is logged instead.
        functions.getHttpsCallable("generateReport").call(null)
                .addOnCompleteListener(new OnCompleteListener<HttpsCallableResult>() {
                    @Override
                    public void onComplete(Task<HttpsCallableResult> task) {
                        if (!task.isSuccessful()) {
                            Log.e(activity.canonicalName, "CSV REPORT FAILED", task.getException());
                            return;
                        }
                        Log.d(activity.canonicalName, "CSV REPORT GENERATED");

                        activity.runOnUiThread(new ReportCompleteNotifier(activity));
                    }
                });
    }
}
