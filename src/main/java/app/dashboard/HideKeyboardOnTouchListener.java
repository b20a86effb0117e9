/*
 * Closes the soft keyboard when a touch on the attached view ends. It gets the input method
 * service from the fragment's activity and uses the window token of the fragment's root view.
 */
package app.dashboard;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.seltera.beaconforce.presentation.dashboard.ProfileDialogFragment;

import kotlin.jvm.internal.Intrinsics;

public final class HideKeyboardOnTouchListener implements View.OnTouchListener {
    public final ProfileDialogFragment fragment;

    public HideKeyboardOnTouchListener(ProfileDialogFragment profileDialogFragment) {
        this.fragment = profileDialogFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ProfileDialogFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Only the release of a touch hides the keyboard; down and move events do no work.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            Activity lifecycleActivity = fragment.getActivity();
            InputMethodManager manager = (InputMethodManager) (lifecycleActivity == null ? null
                    : lifecycleActivity.getSystemService("input_method"));
            if (manager != null) {
                View fragmentView = fragment.getView();
                manager.hideSoftInputFromWindow(fragmentView != null ? fragmentView.getWindowToken() : null, 0);
            }
        }
        // Returning true consumes every touch event, not just releases, so the view's own click
        // and long-click handling never runs.
        return true;
    }
}
