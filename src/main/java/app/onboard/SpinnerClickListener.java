/*
 * Reveals the tag spinner inside the tag form view and opens its dropdown when the clicked view is
 * tapped; if the spinner is not found, that step is skipped.
 */
package app.onboard;

import android.view.View;
import android.widget.Spinner;

import com.seltera.beaconforce.R;

/**
 * onClick handler for the tag spinner in the form.
 */
public final class SpinnerClickListener implements View.OnClickListener {

    public final TagFormView tagLayout;

    public SpinnerClickListener(TagFormView tagLayout) {
        this.tagLayout = tagLayout;
    }

    @Override
    public final void onClick(View v) {
        Spinner checklist_tag = tagLayout.findViewById(R.id.spinner_tag);
        if (checklist_tag != null) {
            checklist_tag.setVisibility(View.VISIBLE);
        }
        checklist_tag = tagLayout.findViewById(R.id.spinner_tag);
        if (checklist_tag != null) {
            // The spinner is made visible first, so the dropdown opened by performClick belongs to
            // a shown view.
            checklist_tag.performClick();
        }
    }
}
