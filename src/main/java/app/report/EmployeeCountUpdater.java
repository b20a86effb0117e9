package app.report;

import android.util.Log;
import android.widget.TextView;

import b.i.a.c.k.e_2;
import b.i.a.c.k.j_2;
import b.i.c.y.b0;
import b.i.c.y.m_2;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.ReportActivity;

import java.util.List;

/**
 * Refreshes only the count text from a query result. Unlike EmployeeCountLoader, it starts no
 * per-department queries.
 */
public final class EmployeeCountUpdater implements e_2 {

    // field 'activity' points to the host activity
    public final ReportActivity activity;

    public EmployeeCountUpdater(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(j_2 task) {
        ReportActivity activity = this.activity;
        // On failure the text keeps its old value, and the error is only logged, not sent to
        // Sentry.
        if (task.t()) {
            TextView employeeCountText = (TextView) activity.findViewById(R.id.reportEmployeeCountText);
            b0 snapshot = (b0) task.p();
            List<m_2> employeeDocList = snapshot != null ? snapshot.e() : null;
            // With a null snapshot the text reads "null", not "0".
            employeeCountText.setText(String.valueOf(snapshot != null ? employeeDocList.size() : null));
        } else {
            String TAG = activity.canonicalName;
            Exception e = task.o();
            String errMsg;
            if(e != null){
                errMsg = e.getMessage();
            }
            else {
                errMsg = null;
            }
            Log.d(TAG, String.valueOf(errMsg));
        }
    }
}
