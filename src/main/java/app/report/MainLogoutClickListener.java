/*
 * Confirms logout from a main-screen dialog by posting MainLogoutRunnable to the activity's UI
 * thread.
 */
package app.report;

import android.content.DialogInterface;

import com.seltera.beaconforce.presentation.MainActivity;

public final class MainLogoutClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public MainLogoutClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity activity = this.activity;
        activity.runOnUiThread(new MainLogoutRunnable(activity));
    }
}
