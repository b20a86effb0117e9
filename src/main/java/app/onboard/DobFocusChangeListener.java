/*
 * Turns focus on the date-of-birth field into a click on that field, so focus traversal fires the
 * same click handler as a tap.
 */
package app.onboard;

import android.view.View;
import android.widget.EditText;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.onboarding.OnboardProfileFragment;

public final class DobFocusChangeListener implements View.OnFocusChangeListener {
    public DobFocusChangeListener(
            OnboardProfileFragment fragment
    ) {
        this.fragment = fragment;
    }
    public final OnboardProfileFragment fragment;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
            // Losing focus does nothing.
            if (hasFocus) {
                View rootView = this.fragment.getView();
                ((EditText) (rootView == null ? null : rootView.findViewById(R.id.editDobOnboard))).performClick();
            }

    }
}
