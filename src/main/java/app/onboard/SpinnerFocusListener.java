/*
 * Shows the tag form's spinner and opens its dropdown when the watched view gains focus. When
 * focus leaves, it hides the spinner with GONE so that it takes up no layout space.
 */
package app.onboard;

import android.view.View;
import android.widget.Spinner;

import com.seltera.beaconforce.R;

/**
 * onFocusChange event handler for the tag spinner in the form.
 */
public final class SpinnerFocusListener implements View.OnFocusChangeListener {

    public final TagFormView tagLayout;

    public SpinnerFocusListener(TagFormView tagLayout) {
        this.tagLayout = tagLayout;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // The focus-gained branch does the same as the spinner click listener: make the spinner
        // visible, then open its dropdown.
        if (hasFocus) {
            Spinner checklist_tag = tagLayout.findViewById(R.id.spinner_tag);
            if (checklist_tag != null) {
                checklist_tag.setVisibility(View.VISIBLE);
            }
            checklist_tag = tagLayout.findViewById(R.id.spinner_tag);
            if (checklist_tag != null) {
                checklist_tag.performClick();
            }
        } else {
            Spinner checklist_tag = tagLayout.findViewById(R.id.spinner_tag);
            if (checklist_tag != null) {
                checklist_tag.setVisibility(View.GONE);
            }
        }
    }
}
