/*
 * Shows the department help text from string resources as a long toast when the clicked view is
 * tapped, using the profile fragment for resources and context.
 */
package app.onboard;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.onboarding.OnboardProfileFragment;

/**
 * Click callback that shows the department info text as a centered toast.
 */
public final class DepartmentInfoClickListener implements View.OnClickListener {

    public final OnboardProfileFragment profileFragment;

    public DepartmentInfoClickListener(OnboardProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public final void onClick(View view) {
        String departmentHelp = profileFragment.getResources().getString(R.string.onboard_department_info);
        final Toast toast = Toast.makeText(profileFragment.getContext(), departmentHelp, Toast.LENGTH_LONG);
        // Center gravity with zero x and y offsets puts the toast in the middle of the screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
