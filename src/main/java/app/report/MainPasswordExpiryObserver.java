package app.report;

import android.util.Log;

import com.seltera.beaconforce.presentation.MainActivity;
import com.seltera.beaconforce.presentation.dashboard.ChangePasswordDialogFragment;

public final class MainPasswordExpiryObserver implements e.t.b0 {
    public final MainActivity activity;

    public MainPasswordExpiryObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object it) {
        MainActivity activity = this.activity;
        // The observed value must be a non-null Boolean. Only true opens the change-password
        // dialog.
        Boolean expired = (Boolean) it;
        Log.d(activity.TAG, String.valueOf(expired));
        if (expired) {
            // showNow adds the dialog right away under the tag ChangePasswordModal.
            new ChangePasswordDialogFragment().showNow(activity.F(), "ChangePasswordModal");
        }
    }
}
