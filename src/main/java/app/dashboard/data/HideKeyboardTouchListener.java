/*
 * Touch handler that closes the soft keyboard of the mood fragment's window when a finger lifts,
 * and consumes every touch it receives.
 */
package app.dashboard.data;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.seltera.beaconforce.presentation.dashboard.mood.MoodFragment;

/**
 * Hides the keyboard when a touch is released
 */
public final class HideKeyboardTouchListener implements View.OnTouchListener {
    public final MoodFragment fragment;

    public HideKeyboardTouchListener(MoodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only the release hides the keyboard; down and move events are consumed without hiding
        // it.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Activity activity = fragment.getActivity();
            InputMethodManager inputMethodManager = (InputMethodManager) (activity == null
                    ? null
                    : activity.getSystemService(Context.INPUT_METHOD_SERVICE));
            // With no activity there is no input method service, so nothing is hidden.
            if (inputMethodManager != null) {
                View view = fragment.getView();
                inputMethodManager.hideSoftInputFromWindow(view != null ? view.getWindowToken() : null, 0);
            }
        }
        // Returning true marks each event as handled, so the view does not process these touches
        // itself.
        return true;
    }
}
