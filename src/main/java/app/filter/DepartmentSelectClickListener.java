/*
 * Row click listener that passes the row's department to the adapter's department-selection
 * callback.
 */
package app.filter;

import android.view.View;

import com.seltera.beaconforce.domain.models.Department;
import com.seltera.beaconforce.presentation.teams.TeamsInsightsManagerAdapter;

public final class DepartmentSelectClickListener implements View.OnClickListener {
    // field 'adapter' points to the adapter that owns the clicked row
    public final TeamsInsightsManagerAdapter adapter;
    public final Department department;

    public DepartmentSelectClickListener(TeamsInsightsManagerAdapter adapter, Department department) {
        this.adapter = adapter;
        this.department = department;
    }

    @Override
    public final void onClick(View v) {
        TeamsInsightsManagerAdapter adapter = this.adapter;
        Department dept = this.department;
        // The callback is fetched from the adapter at click time, so whichever callback the
        // adapter holds then receives the department.
        adapter.getOnDeptSelect().invoke(dept);
    }
}
