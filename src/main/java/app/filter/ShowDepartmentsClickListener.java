/*
 * Switches the filter controller to its teams tab. Outside manager mode, the shared selected
 * department is cleared first.
 */
package app.filter;

import android.view.View;

import com.seltera.beaconforce.data.FirestoreService;

public final class ShowDepartmentsClickListener implements View.OnClickListener {
    // field 'owner' points to the object that owns the teams tab
    public final TeamsFilterController owner;

    public ShowDepartmentsClickListener(TeamsFilterController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        TeamsFilterController owner = this.owner;
        // In manager mode the current department selection is kept as it is.
        if (!owner.managerMode) {
            FirestoreService.INSTANCE.setSelectedDepartment(null);
        }
        owner.selectTeamsTab();
    }
}
