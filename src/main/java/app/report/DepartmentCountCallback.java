package app.report;

import android.util.Log;

import b.i.a.c.k.e_2;
import b.i.a.c.k.j_2;
import b.i.c.y.b0;
import b.i.c.y.m_2;

import com.seltera.beaconforce.presentation.ReportActivity;

import io.sentry.Sentry;

import java.util.List;

/**
 * Completion listener for one employees query. It turns the size of the result into a report row
 * for departmentName.
 */
public final class DepartmentCountCallback implements e_2 {
    // field 'activity' points to the host activity
    public final ReportActivity activity;
    public final String departmentName;

    public DepartmentCountCallback(ReportActivity activity, String departmentName) {
        this.activity = activity;
        this.departmentName = departmentName;
    }

    @Override
    public final void onComplete(j_2 departmentTask) {
        // create row + append
        ReportActivity activity = this.activity;
        String departmentName = this.departmentName;
        if (departmentTask.t()) {
            // Stays 0 when the snapshot or its list is null, so the row still appears, with count
            // 0.
            int departmentEmployeesCount = 0;
            b0 snapshot = (b0) departmentTask.p();

            List<m_2> departmentEmployeesList = snapshot != null ? snapshot.e() : null;
            if (departmentEmployeesList != null) {
                departmentEmployeesCount = departmentEmployeesList.size();
            }
            // The row inflates and attaches views, so it is posted to the UI thread.
            activity.runOnUiThread(new DepartmentRowAdder(activity, departmentName, departmentEmployeesCount));
        } else {
            // On failure no row is added, so this department is missing from the report.
            Exception err = departmentTask.o();
            Sentry.captureException(err.fillInStackTrace());
            String TAG = activity.canonicalName;
            Exception err2 = departmentTask.o();
            String errMsg = err2 != null ? err2.getMessage() : null;
            Log.d(TAG, String.valueOf(errMsg));
        }
    }
}
