/*
 * Keeps the terms page's Next button in step with the agree check box: ticking it enables the
 * button in electric blue and records acceptance in the cache service, and unticking it disables
 * the button. The listener holds the terms fragment and looks up both views through the fragment's
 * current view on each event.
 */
package app.onboard;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.toast.ui.ButtonKt;
import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.CacheService;
import com.seltera.beaconforce.presentation.onboarding.OnboardTermsFragment;

/**
 * Callback for a change event on the agree check box of the terms page.
 */
public final class AgreeCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final OnboardTermsFragment termsFragment;

    public AgreeCheckChangeListener(OnboardTermsFragment termsFragment) {
        this.termsFragment = termsFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton agree, final boolean checked) {
        // A null context, as when the fragment is detached, skips both branches, so neither the
        // button nor the cached acceptance changes.
        final Context context = termsFragment.getContext();
        View root = termsFragment.getView();
        // The state is read back from the agree check box found in the fragment's view, not taken
        // from the checked argument.
        if (((CheckBox) (root == null ? null : root.findViewById(R.id.agreeCheckbox))).isChecked()) {
            if (context != null) {
                root = termsFragment.getView();
                ButtonKt.enableButton((Button) (root == null ? null : root.findViewById(R.id.termsNextButton)), context, R.color.electricBlue);
                CacheService.INSTANCE.setAcceptedTerms();
            }
        } else {
            // Unchecking only disables the button; an acceptance already recorded in the cache is
            // left as it is.
            if (context != null) {
                root = termsFragment.getView();
                ButtonKt.disableButton((Button) (root == null ? null : root.findViewById(R.id.termsNextButton)), context);
            }
        }
    }
}
