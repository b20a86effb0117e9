package app.onboard;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.onboarding.OnboardTermsFragment;

/**
 * Callback for a click event on the "Next" button at terms agreement
 * confirmation: If the Agree check box is checked, move the pager on to
 * the next page, otherwise show the agreement error.
 */
public final class AgreeNextClickListener implements View.OnClickListener {

    public final OnboardTermsFragment termsFragment;

    public AgreeNextClickListener(OnboardTermsFragment termsFragment) {
        this.termsFragment = termsFragment;
    }

    @Override
    public final void onClick(View view) {
        View root = termsFragment.getView();
        // Checked: the error is hidden and the pager moves to the fragment's stored position, if a
        // pager is set.
        if (((CheckBox) (root == null ? null : root.findViewById(R.id.agreeCheckbox))).isChecked()) {
            // INVISIBLE, not GONE, keeps the error's space in the layout, so the page does not
            // shift when the error appears or clears.
            root = termsFragment.getView();
            ((TextView) (root == null ? null : root.findViewById(R.id.agreeErrorText))).setVisibility(View.INVISIBLE);
            if (termsFragment.pager != null) {
                termsFragment.pager.setCurrentItem(termsFragment.position);
            }
        } else {
            // Unchecked: the same error text is set on the checkbox and shown in the text view
            // below it.
            root = termsFragment.getView();
            CheckBox agree = (CheckBox) (root == null ? null : root.findViewById(R.id.agreeCheckbox));
            CharSequence errorReq = termsFragment.getString(R.string.error_agree_required);
            agree.setError(errorReq);
            root = termsFragment.getView();
            ((TextView) (root == null ? null : root.findViewById(R.id.agreeErrorText))).setText(errorReq);
            root = termsFragment.getView();
            ((TextView) (root == null ? null : root.findViewById(R.id.agreeErrorText))).setVisibility(View.VISIBLE);
        }
    }
}
