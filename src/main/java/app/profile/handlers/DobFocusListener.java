/*
 * Makes gaining focus on the date of birth field behave like a tap by calling performClick, which
 * runs whatever click listener the field has; losing focus does nothing.
 */
package app.profile.handlers;

import android.view.View;
import android.widget.EditText;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.profile.ProfileActivity;

public final class DobFocusListener implements View.OnFocusChangeListener {
    public final ProfileActivity activity;

    public DobFocusListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        ProfileActivity activity = this.activity;
        if (hasFocus) {
            ((EditText) activity.findViewById(R.id.editDob)).performClick();
        }
    }
}
