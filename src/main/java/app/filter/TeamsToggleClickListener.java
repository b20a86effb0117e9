/*
 * Click listener for the teams toggle of the filter controller. It checks the department toggle
 * and unchecks the user toggle, shows the primary label and hides the secondary one. It then puts
 * the employee adapter on the list and reruns the employee filter with the current text.
 */
package app.filter;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.seltera.beaconforce.data.FirestoreService;

public final class TeamsToggleClickListener implements View.OnClickListener {
    // field 'owner' points to the object that owns the toggles and the list
    public final TeamsFilterController owner;
    public final ToggleButton departmentToggle;
    public final ToggleButton userToggle;
    public final TextView primaryView;
    public final TextView secondaryView;
    public final ListView listView;

    public TeamsToggleClickListener(TeamsFilterController owner, ToggleButton departmentToggle, ToggleButton userToggle, TextView primaryView, TextView secondaryView, ListView listView) {
        this.owner = owner;
        this.departmentToggle = departmentToggle;
        this.userToggle = userToggle;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.listView = listView;
    }

    @Override
    public final void onClick(View v) {
        TeamsFilterController owner = this.owner;
        ToggleButton departmentToggle = this.departmentToggle;
        ToggleButton userToggle = this.userToggle;
        TextView primaryView = this.primaryView;
        TextView secondaryView = this.secondaryView;
        ListView listView = this.listView;
        // Outside manager mode the shared selected department is cleared; in manager mode it
        // stays.
        if (!owner.managerMode) {
            FirestoreService.INSTANCE.setSelectedDepartment(null);
        }
        departmentToggle.setChecked(true);
        userToggle.setChecked(false);
        // Each of these views may be null. A missing view is skipped and the other steps still
        // run.
        if (primaryView != null) {
            primaryView.setVisibility(View.VISIBLE);
        }
        if (secondaryView != null) {
            secondaryView.setVisibility(View.GONE);
        }
        if (listView != null) {
            listView.setAdapter(owner.employeeAdapter);
        }
        // Reapplies the filter text the controller already holds, so the list shows the matching
        // employees right after the switch.
        owner.filterEmployees(owner.filterText);
    }
}
