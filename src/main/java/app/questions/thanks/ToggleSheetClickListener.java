/*
 * Flips the fragment's bottom sheet between expanded and collapsed each time it is clicked.
 */
package app.questions.thanks;

import android.view.View;

import com.seltera.beaconforce.presentation.questions.thankyou.ThanksFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * On Bottom Sheet Toggle Click
 **/
public final class ToggleSheetClickListener implements View.OnClickListener {
    public final ThanksFragment fragment;

    public ToggleSheetClickListener(ThanksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int state;
        int target;
        state = fragment.bottomSheetBehavior.getState();
        // Only an expanded sheet collapses. Any other state, including collapsed, dragging,
        // settling or hidden, leads to expanding.
        target = state == BottomSheetBehavior.STATE_EXPANDED
                ? BottomSheetBehavior.STATE_COLLAPSED
                : BottomSheetBehavior.STATE_EXPANDED;
        fragment.bottomSheetBehavior.setState(target);
    }
}
