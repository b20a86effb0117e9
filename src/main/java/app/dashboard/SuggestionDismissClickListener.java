/*
 * Closes the suggestion dialog on click; whatever was typed is not saved.
 */
package app.dashboard;

import android.view.View;

import com.seltera.beaconforce.presentation.dashboard.SuggestionDialogFragment;

import kotlin.jvm.internal.Intrinsics;

public final class SuggestionDismissClickListener implements View.OnClickListener {
    public final SuggestionDialogFragment fragment;

    public SuggestionDismissClickListener(SuggestionDialogFragment suggestionDialogFragment) {
        this.fragment = suggestionDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        SuggestionDialogFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.dismiss();
    }
}
