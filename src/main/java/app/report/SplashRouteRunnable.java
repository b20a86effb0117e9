/*
 * Picks the first screen after the splash. It goes to LoginActivity when there is no Firebase user
 * and to OnboardActivity when the stored user has no id. Otherwise it goes to MainActivity and
 * carries over the splash's launch extras. Login and onboarding start with task-clearing flags,
 * while MainActivity uses only NEW_TASK and CLEAR_TOP.
 */
package app.report;

import com.google.firebase.auth.FirebaseUser;
import android.content.Intent;
import android.os.Bundle;

import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.presentation.MainActivity;
import com.seltera.beaconforce.presentation.SplashActivity;
import com.seltera.beaconforce.presentation.login.LoginActivity;
import com.seltera.beaconforce.presentation.onboarding.OnboardActivity;

public final class SplashRouteRunnable implements Runnable {
    public final FirebaseUser user;
    public final SplashActivity activity;

    public SplashRouteRunnable(FirebaseUser user, SplashActivity activity) {
        this.user = user;
        this.activity = activity;
    }

    @Override
    public final void run() {
        FirebaseUser user = this.user;
        SplashActivity activity = this.activity;
        if (user == null) {
            Intent intent = new Intent(activity, LoginActivity.class);
            // NEW_TASK | CLEAR_TOP | CLEAR_TASK
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        } else {
            FirestoreService service = FirestoreService.INSTANCE;
            String id = service.getBeaconforceUser().getId();
            // An empty id counts the same as null. For example, a signed-in user whose stored id
            // is "" is sent to onboarding.
            if (id == null || id.length() == 0) {
                Intent intent = new Intent(activity, OnboardActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
            } else {
                String id1 = service.getBeaconforceUser().getId();
                if (id1 == null || id1.length() == 0) {
                    Intent intent = new Intent(activity, OnboardActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, MainActivity.class);
                    // NEW_TASK | CLEAR_TOP
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Intent launchIntent = activity.getIntent();
                    Bundle bundle;
                    if (launchIntent == null) {
                        bundle = null;
                    } else {
                        bundle = launchIntent.getExtras();
                    }
                    // forward the launch extras to the main screen
                    if (bundle != null) {
                        intent.putExtras(bundle);
                    }
                    activity.startActivity(intent);
                }
            }
        }
        // finish() runs after whichever startActivity was called. This removes the splash on all
        // three routes, including MainActivity, where the task is not cleared.
        activity.finish();
    }
}
