/*
 * Submits the suggestion text and replaces the form with a thank-you state. It reads the
 * suggestion input and hides the keyboard. If the text is non-empty, it saves it through
 * FirestoreService, logs a sent_suggestion analytics event, removes the form's button, input,
 * label and image, shows the thank-you label and image, and swaps the title. With empty input, the
 * only effect is that the keyboard is hidden.
 */
package app.company;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.presentation.company.SuggestionFragment;

public final class SaveSuggestionClickListener implements View.OnClickListener {
    public final SuggestionFragment fragment;

    public SaveSuggestionClickListener(SuggestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        SuggestionFragment f = this.fragment;
        EditText suggestionInput;
        View root = f.getView();
        String text;
        if (root == null) {
            suggestionInput = null;
        } else {
            suggestionInput = (EditText)root.findViewById(R.id.editSuggestion);
        }

        // The text is read before the keyboard is hidden and before any view is removed.
        text = suggestionInput.getText().toString();
        f.hideKeyboard();
        boolean isEmpty;
        // Only a zero-length string counts as empty, so text made only of spaces is still saved.
        if (text != null) {
            isEmpty = text.length() == 0;
        } else {
            isEmpty = true;
        }

        if (!isEmpty) {
            // The save's return value is not used, so the thank-you state appears right after the
            // call without waiting on any result.
            FirestoreService.INSTANCE.saveSuggestion(text);
            String eventType = "sent_suggestion";
            // Log the analytics event
            com.amplitude.api.Amplitude.getInstance().logEvent(eventType, null);
            // Each view is looked up again through getView instead of being kept from the first
            // lookup.
            root = f.getView();
            Button saveButton;
            if (root == null) {
                saveButton = null;
            } else {
                saveButton = (Button)root.findViewById(R.id.btnSave);
            }

            // The button, input, label and image leave the layout, not just the screen.
            saveButton.setVisibility(View.GONE);
            root = f.getView();
            EditText editSuggestion;
            if (root == null) {
                editSuggestion = null;
            } else {
                editSuggestion = (EditText)root.findViewById(R.id.editSuggestion);
            }

            editSuggestion.setVisibility(View.GONE);
            root = f.getView();
            TextView suggestionLabel;
            if (root == null) {
                suggestionLabel = null;
            } else {
                suggestionLabel = (TextView)root.findViewById(R.id.lblSuggestion);
            }

            suggestionLabel.setVisibility(View.GONE);
            root = f.getView();
            ImageView suggestionImage;
            if (root == null) {
                suggestionImage = null;
            } else {
                suggestionImage = (ImageView)root.findViewById(R.id.imgSuggestion);
            }

            suggestionImage.setVisibility(View.GONE);
            root = f.getView();
            TextView thankYouLabel;
            if (root == null) {
                thankYouLabel = null;
            } else {
                thankYouLabel = (TextView)root.findViewById(R.id.lblSuggestionThankYou);
            }

            // The thank-you label and image take the form's place.
            thankYouLabel.setVisibility(View.VISIBLE);
            root = f.getView();
            ImageView thankYouImage;
            if (root == null) {
                thankYouImage = null;
            } else {
                thankYouImage = (ImageView)root.findViewById(R.id.imgSuggestionThankYou);
            }

            thankYouImage.setVisibility(View.VISIBLE);
            root = f.getView();
            TextView titleLabel;
            if (root == null) {
                titleLabel = null;
            } else {
                titleLabel = (TextView)root.findViewById(R.id.lblTitle);
            }

            // The title shows the thank-you title string, and all-caps is then turned off so it
            // appears with the resource's own casing.
            titleLabel.setText((CharSequence)f.getString(R.string.sugestion_thank_you_title));
            View titleRoot = f.getView();
            if (titleRoot == null) {
                titleLabel = null;
            } else {
                titleLabel = (TextView)titleRoot.findViewById(R.id.lblTitle);
            }

            titleLabel.setAllCaps(false);
        }

    }
}
