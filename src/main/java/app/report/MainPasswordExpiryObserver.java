/*
 * Observes a Boolean from androidx lifecycle and, on true, shows the change-password dialog. Each
 * value is logged under the activity's canonical name.
 */
package app.report;

import androidx.lifecycle.Observer;
import android.util.Log;

import com.seltera.beaconforce.presentation.MainActivity;
import com.seltera.beaconforce.presentation.dashboard.ChangePasswordDialogFragment;

public final class MainPasswordExpiryObserver implements Observer<Boolean> {
    public final MainActivity activity;

    public MainPasswordExpiryObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Boolean it) {
        MainActivity activity = this.activity;
        Boolean expired = (Boolean) it;
        Log.d(activity.getCanonicalName(), String.valueOf(expired));
        // The tag lookup stops repeated true values from stacking a second dialog on one already
        // shown.
        if (expired && activity.getSupportFragmentManager().findFragmentByTag("ChangePasswordModal") == null) {
            // showNow adds the dialog right away under the tag ChangePasswordModal, once.
            new ChangePasswordDialogFragment().showNow(activity.getSupportFragmentManager(), "ChangePasswordModal");
        }
    }
}
