/*
 * Completion listener for one department's employees query. On success, it counts the returned
 * documents and posts a DepartmentRowAdder with the department name and that count to the UI
 * thread. On failure, it reports the exception to Sentry and logs its message.
 */
package app.report;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnCompleteListener;
import android.util.Log;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import com.seltera.beaconforce.presentation.ReportActivity;

import io.sentry.Sentry;

import java.util.List;

public final class DepartmentCountCallback implements OnCompleteListener {
    // field 'activity' points to the host activity
    public final ReportActivity activity;
    public final String departmentName;

    public DepartmentCountCallback(ReportActivity activity, String departmentName) {
        this.activity = activity;
        this.departmentName = departmentName;
    }

    @Override
    public final void onComplete(Task departmentTask) {
        // create row + append
        ReportActivity activity = this.activity;
        String departmentName = this.departmentName;
        if (departmentTask.isSuccessful()) {
            // Stays 0 when the task gives no snapshot, so that row shows 0. For example, a
            // snapshot of 3 documents yields a row showing 3.
            int departmentEmployeesCount = 0;
            QuerySnapshot snapshot = (QuerySnapshot) departmentTask.getResult();

            List<DocumentSnapshot> departmentEmployeesList = snapshot != null ? snapshot.getDocuments() : null;
            if (departmentEmployeesList != null) {
                departmentEmployeesCount = departmentEmployeesList.size();
            }
            // Building the row touches views, so it is posted with runOnUiThread.
            activity.runOnUiThread(new DepartmentRowAdder(activity, departmentName, departmentEmployeesCount));
        } else {
            Exception err = departmentTask.getException();
            Sentry.captureException(err);
            String TAG = activity.canonicalName;
            Exception err2 = departmentTask.getException();
            String errMsg = err2 != null ? err2.getMessage() : null;
            // String.valueOf turns a missing message into the text "null", so Log.d always
            // receives a string.
            Log.d(TAG, String.valueOf(errMsg));
        }
    }
}
