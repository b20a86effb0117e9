/*
 * Refreshes the onboarding profile form's department field each time the fragment back stack
 * changes, copying the display name of the department held by the shared FirestoreService
 * singleton. When no department is selected nothing is written, so the field keeps whatever text
 * it had.
 */
package app.onboard;

import android.view.View;
import android.widget.EditText;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.domain.models.Department;
import com.seltera.beaconforce.presentation.onboarding.OnboardProfileFragment;

public final class DepartmentChangeListener implements androidx.fragment.app.FragmentManager.OnBackStackChangedListener {
    public DepartmentChangeListener(
            OnboardProfileFragment fragment
    ) {
        this.fragment = fragment;
    }
    public final OnboardProfileFragment fragment;

    @Override
    public final void onBackStackChanged() {
        FirestoreService service = FirestoreService.INSTANCE;
        if (service.getSelectedDepartment() != null) {
            View rootView = this.fragment.getView();
            // Looked up on each callback instead of being cached, so it always targets the
            // fragment's current view.
            EditText departmentText = (EditText) (rootView == null ? null : rootView.findViewById(R.id.profileDepartmentText));
            Department selectedDepartment = service.getSelectedDepartment();
            departmentText.setText(selectedDepartment.getDisplayName());
        }
    }
}
