/*
 * Submits the text typed in the suggestion dialog and turns the dialog into a thank-you screen.
 * The keyboard is hidden on every click, but only non-empty text is saved through
 * FirestoreService. After saving, the input and buttons are hidden and the title and body show
 * thank-you strings. The logo is loaded when a logo URL is set, and a dashboard button appears.
 */
package app.dashboard;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.presentation.dashboard.SuggestionDialogFragment;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SuggestionSubmitClickListener implements View.OnClickListener {
    public final SuggestionDialogFragment fragment;

    public SuggestionSubmitClickListener(SuggestionDialogFragment suggestionDialogFragment) {
        this.fragment = suggestionDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        SuggestionDialogFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        View editView = fragment.getView();
        String suggestion = ((EditText) (editView == null ? null : editView.findViewById(R.id.editSuggestion)))
                .getText().toString();
        // The keyboard is hidden before the empty check, so a click with no text still closes it
        // while the form stays unchanged.
        fragment.hideKeyboard();
        // Whitespace-only text has a non-zero length and is saved; only a completely empty field
        // is rejected.
        if (suggestion != null && suggestion.length() != 0) {
            FirestoreService service = FirestoreService.INSTANCE;
            service.saveSuggestion(suggestion);
            // Replace the form with the thank-you state
            View buttonsView = fragment.getView();
            ((LinearLayout) (buttonsView == null ? null : buttonsView.findViewById(R.id.layoutButtons)))
                    .setVisibility(View.INVISIBLE);
            // The button row above is made INVISIBLE and keeps its space in the layout, while the
            // edit field is set to GONE and collapses.
            View suggestionView = fragment.getView();
            ((EditText) (suggestionView == null ? null : suggestionView.findViewById(R.id.editSuggestion)))
                    .setVisibility(View.GONE);
            View titleView = fragment.getView();
            ((TextView) (titleView == null ? null : titleView.findViewById(R.id.lblTitle)))
                    .setText(fragment.getString(R.string.thank_you));
            View labelView = fragment.getView();
            ((TextView) (labelView == null ? null : labelView.findViewById(R.id.lblSuggestion)))
                    .setText(fragment.getString(R.string.suggestion_thanks));
            // A blank logo URL skips the Picasso request, and the image view keeps whatever it
            // already shows.
            if (!StringsKt.isBlank(service.getLogoUrl())) {
                RequestCreator request = Picasso.get().load(service.getLogoUrl());
                // The placeholder drawable is shown while the logo image loads.
                request.placeholder(R.drawable.logo_side_text_black);
                View imageView = fragment.getView();
                // The callback is null, so success or failure of the image load is not observed
                // here.
                request.into((ImageView) (imageView == null ? null : imageView.findViewById(R.id.imgSuggestion)), null);
            }
            View dashboardView = fragment.getView();
            Button button = (Button) (dashboardView == null ? null : dashboardView.findViewById(R.id.btnDashboard));
            String string = fragment.getString(R.string.action_view_dashboard);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.action_view_dashboard)");
            // Locale.ROOT makes the upper-casing ignore the device language, so letters such as i
            // are not converted by locale-specific rules.
            String upperCase = string.toUpperCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(upperCase, "(this as java.lang.Strin\u2026.toUpperCase(Locale.ROOT)");
            button.setText(upperCase);
            View shownView = fragment.getView();
            ((Button) (shownView != null ? shownView.findViewById(R.id.btnDashboard) : null))
                    .setVisibility(View.VISIBLE);
        }
    }
}
