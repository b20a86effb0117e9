/*
 * Completion listener for the employees query. On success, it writes the number of returned
 * documents into the activity's employee count text. On failure, it only logs the exception
 * message under the activity's canonicalName tag.
 */
package app.report;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnCompleteListener;
import android.util.Log;
import android.widget.TextView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.ReportActivity;

import java.util.List;

public final class EmployeeCountUpdater implements OnCompleteListener {

    // field 'activity' points to the host activity
    public final ReportActivity activity;

    public EmployeeCountUpdater(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        ReportActivity activity = this.activity;
        if (task.isSuccessful()) {
            TextView employeeCountText = (TextView) activity.findViewById(R.id.reportEmployeeCountText);
            QuerySnapshot snapshot = (QuerySnapshot) task.getResult();
            List<DocumentSnapshot> employeeDocList = snapshot != null ? snapshot.getDocuments() : null;
            // With a null snapshot the ternary yields null, so the text shows "null". Otherwise it
            // shows the document count; for example, 12 documents show 12.
            employeeCountText.setText(String.valueOf(snapshot != null ? employeeDocList.size() : null));
        } else {
            String TAG = activity.canonicalName;
            Exception e = task.getException();
            String errMsg;
            if(e != null){
                errMsg = e.getMessage();
            }
            else {
                errMsg = null;
            }
            // A missing exception or message is logged as the text "null".
            Log.d(TAG, String.valueOf(errMsg));
        }
    }
}
