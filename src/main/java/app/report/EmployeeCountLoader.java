package app.report;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnCompleteListener;
import android.util.Log;
import android.widget.TextView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.ReportActivity;
import com.google.firebase.firestore.FirebaseFirestore;

import io.sentry.Sentry;

import java.util.List;
import java.util.Map;

/**
 * Completion listener for the report's departments query. It starts one employees count for each
 * named document; each count adds its own row.
 */
public final class EmployeeCountLoader implements OnCompleteListener {

    // field 'activity' points to the host activity
    public final ReportActivity activity;
    // field 'db' points to the firestore instance
    public final FirebaseFirestore db;

    /**
     * Keeps the activity for row output and the Firestore instance used to start the per-document
     * queries.
     */
    public EmployeeCountLoader(ReportActivity activity, FirebaseFirestore db) {
        this.activity = activity;
        this.db = db;
    }

    /**
     * Runs once the departments query completes. It only starts queries; rows appear later as each
     * count finishes.
     */
    @Override
    public final void onComplete(Task task) {
        ReportActivity activity = this.activity;
        FirebaseFirestore db = this.db;

        if (task.isSuccessful()) {
            QuerySnapshot querySnapshot = (QuerySnapshot) task.getResult();

            // Stays 0 for a null snapshot, which skips the loop.
            int docCount = 0;

            List<DocumentSnapshot> docList = querySnapshot == null ? null : querySnapshot.getDocuments();
            if (docList != null) {
                docCount = docList.size();
            }


            // The guard lets the do-while body run only for a non-empty list, which it walks from
            // index 0 to docCount - 1.
            if (docCount > 0) {
                int i = 0;
                do {
                    int j = i + 1;
                    DocumentSnapshot employeeDoc = docList.get(i);
                    String displayName = null;

                    Map<String, Object> fields = employeeDoc.getData();
                    // A document with no data, or with a displayName that is not a String, starts
                    // no query.
                    if (fields != null) {
                        Object name = fields.get("displayName");
                        if (name instanceof String) {
                            displayName = (String) name;
                        }
                        // Holds the id of the document being read, which becomes the key inside
                        // the departments map.
                        String employeeId = employeeDoc.getId();

                        // one employees query per named document
                        if (displayName != null) {
                            // employees flag their departments in the 'departments' map
                            String employeeFieldStr = "departments." + employeeId;
                            // count the employees flagged for this document id
                            Task transactionTask =
                                    db.collection("employees").whereEqualTo(employeeFieldStr,
                                            true).get();
                                    // Each query gets its own callback carrying the display name.
                                    // For example, a document with id d1 and displayName Sales
                                    // queries departments.d1 == true, and its row is labelled
                                    // Sales.
                                    transactionTask.addOnCompleteListener(new DepartmentCountCallback(activity,
                                            displayName));
                        }
                    }
                    // Moves to the next document. Queries are started one after another without
                    // waiting for earlier ones, so rows arrive in completion order.
                    i = j;
                } while (i < docCount);
            }
        } else {
            String TAG;
            Exception err = task.getException();
            // A failed departments query produces no rows. The exception goes to Sentry, and its
            // message, or "null", goes to the debug log under the activity's canonicalName tag.
            Sentry.captureException(err);
            TAG = activity.canonicalName;
            Exception err2 = task.getException();
            String errMsg = err2 != null ? err2.getMessage() : null;
            Log.d(TAG, String.valueOf(errMsg));
        }
    }
}
