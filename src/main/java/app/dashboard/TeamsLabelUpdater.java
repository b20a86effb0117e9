/*
 * Runnable that writes a department's display name into the profile dialog's teams label. A null
 * department and a null display name both give an empty label, so older text is replaced in every
 * case.
 */
package app.dashboard;

import android.view.View;
import android.widget.TextView;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.domain.models.Department;
import com.seltera.beaconforce.presentation.dashboard.ProfileDialogFragment;

public final class TeamsLabelUpdater implements Runnable {
    public final ProfileDialogFragment fragment;
    public final Department department;

    @Override
    public final void run() {
        ProfileDialogFragment profileDialogFragment = this.fragment;
        Department department = this.department;
        View view = profileDialogFragment.getView();
        String str = "";
        view = view == null ? null : view.findViewById(R.id.lblTeamsValue);
        String displayName;
        // For example, a department whose display name is Sales sets the label to Sales, while a
        // null department keeps str empty.
        if (!(department == null || (displayName = department.getDisplayName()) == null)) {
            str = displayName;
        }
        ((TextView) view).setText(str);
    }

    public TeamsLabelUpdater(ProfileDialogFragment profileDialogFragment, Department department) {
        this.fragment = profileDialogFragment;
        this.department = department;
    }
}
