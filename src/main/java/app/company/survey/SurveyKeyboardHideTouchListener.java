/*
 * Touch listener for the survey dialog that hides the soft keyboard when a touch ends and consumes
 * every touch event. It goes through the activity's InputMethodManager and the window token of the
 * fragment's root view.
 */
package app.company.survey;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.seltera.beaconforce.presentation.company.survey.SurveyDialogFragment;

public final class SurveyKeyboardHideTouchListener implements View.OnTouchListener {
    public final SurveyDialogFragment fragment;

    public SurveyKeyboardHideTouchListener(SurveyDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        Fragment fragment = this.fragment;
        // 1 is MotionEvent.ACTION_UP
        if (event.getAction() == 1) {
            InputMethodManager inputMethodManager = null;
            IBinder windowToken = null;
            // A detached fragment has no activity, so the manager stays null and nothing is
            // hidden.
            Activity activity = fragment.getActivity();
            if (activity != null) {
                inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            if (inputMethodManager != null) {
                View rootView = fragment.getView();
                if (rootView != null) {
                    windowToken = rootView.getWindowToken();
                }
                // With no root view the token passed is null; flags 0 sets neither
                // HIDE_IMPLICIT_ONLY nor HIDE_NOT_ALWAYS.
                inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
            }
        }
        // True is returned for every action, not only ACTION_UP, so the view's own touch handling
        // never runs.
        return true;
    }
}
