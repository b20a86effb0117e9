/*
 * Logs the user out through FirestoreService, then starts LoginActivity and finishes the
 * MainActivity. The flags clear the task, so Back cannot return to the main screen. Logout runs
 * before the login screen is started.
 */
package app.report;

import android.app.Activity;
import android.content.Intent;

import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.presentation.MainActivity;
import com.seltera.beaconforce.presentation.login.LoginActivity;

public final class MainLogoutRunnable implements Runnable {
    public final MainActivity activity;

    public MainLogoutRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Activity activity = this.activity;
        FirestoreService.INSTANCE.logout(activity);
        Intent intent = new Intent(activity, LoginActivity.class);
        // NEW_TASK | CLEAR_TOP | CLEAR_TASK
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
