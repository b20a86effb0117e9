/*
 * Runnable that appends one report row. It inflates the report item layout, fills in the
 * department name and the employee count, and adds the row to the activity's report layout.
 */
package app.report;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.ReportActivity;

public final class DepartmentRowAdder implements Runnable {
    // field 'activity' points to the host activity
    public final ReportActivity activity;
    public final String departmentName;
    public final int employeeCount;

    public DepartmentRowAdder(ReportActivity activity, String departmentName, int employeeCount) {
        this.activity = activity;
        this.departmentName = departmentName;
        this.employeeCount = employeeCount;
    }

    @Override
    public final void run() {
        ReportActivity activity = this.activity;
        String name = this.departmentName;
        int employeeCount = this.employeeCount;
        // Inflated with no parent; the row is attached only by the addView below.
        View view = activity.getLayoutInflater().inflate(R.layout.report_item, null);
        TextView departmentName = (TextView) view.findViewById(R.id.reportDepartmentTextView);

        TextView count = (TextView) view.findViewById(R.id.reportCountTextView);

        departmentName.setText(name);
        // The int is converted to text so setText shows the number instead of treating it as a
        // resource id.
        count.setText(String.valueOf(employeeCount));

        // Each run adds another row at the end and nothing removes earlier rows, so rows appear in
        // the order the runnables execute.
        View v = activity.findViewById(R.id.reportLayout);
        ((LinearLayout) v).addView(view);
    }
}
