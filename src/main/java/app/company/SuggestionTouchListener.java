/*
 * Touch listener for the suggestion screen that hides the soft keyboard, through the fragment's
 * hideKeyboard, when a touch ends.
 */
package app.company;

import android.view.MotionEvent;
import android.view.View;

import com.seltera.beaconforce.presentation.BaseFragment;
import com.seltera.beaconforce.presentation.company.SuggestionFragment;

public final class SuggestionTouchListener implements View.OnTouchListener {
    public final SuggestionFragment fragment;

    public SuggestionTouchListener(SuggestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        BaseFragment baseFragment = this.fragment;
        // 1 is MotionEvent.ACTION_UP
        if (motionEvent.getAction() == 1) {
            baseFragment.hideKeyboard();
        }

        // Returning true marks every touch as consumed, so the view's own onTouchEvent is not
        // called for it.
        return true;
    }
}
