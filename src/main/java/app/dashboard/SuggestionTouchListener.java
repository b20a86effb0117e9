/*
 * Hides the suggestion dialog's keyboard when a touch on the attached view ends.
 */
package app.dashboard;

import android.view.MotionEvent;
import android.view.View;

import com.seltera.beaconforce.presentation.dashboard.SuggestionDialogFragment;

import kotlin.jvm.internal.Intrinsics;

public final class SuggestionTouchListener implements View.OnTouchListener {
    public final SuggestionDialogFragment fragment;

    public SuggestionTouchListener(SuggestionDialogFragment suggestionDialogFragment) {
        this.fragment = suggestionDialogFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        SuggestionDialogFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            fragment.hideKeyboard();
        }
        // Returning true consumes every event, so the touched view gets no click or long-click
        // callbacks from its own touch handling.
        return true;
    }
}
