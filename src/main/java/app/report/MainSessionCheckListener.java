package app.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import b.i.c.q.k0.t0;

import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.presentation.MainActivity;
import com.seltera.beaconforce.presentation.login.LoginActivity;

import i.s.c.h_2;

/**
 * Checks the session while the main screen is open. Either error code, or q.w being false, sends
 * the user to login. Any other result leaves the screen as it is.
 */
public final class MainSessionCheckListener implements b.i.a.c.k.e_2 {
    public final i.s.c.u userRef;
    public final MainActivity activity;

    public MainSessionCheckListener(i.s.c.u userRef, MainActivity activity) {
        this.userRef = userRef;
        this.activity = activity;
    }

    @Override
    public final void onComplete(b.i.a.c.k.j_2 task) {
        i.s.c.u userRef = this.userRef;
        Activity activity = this.activity;
        Exception exception = task.o();
        String errorCode = null;
        b.i.c.q.k_2 authException;
        if (exception instanceof b.i.c.q.m_2) {
            authException = (b.i.c.q.m_2) exception;
        } else {
            authException = null;
        }
        if (authException != null) {
            errorCode = authException.p;
        }
        // a disabled or deleted account goes back to the login screen
        if ((errorCode != null && (h_2.a(errorCode, "ERROR_USER_DISABLED") || h_2.a(errorCode, "ERROR_USER_NOT_FOUND")))
                || !((t0) (b.i.c.q.s) userRef.p).q.w) {
            FirestoreService.INSTANCE.logout(activity);
            // The intent starts from the application context. That context is not an activity, so
            // the NEW_TASK flag below is required.
            Context applicationContext = activity.getApplicationContext();
            Intent intent = new Intent(applicationContext, LoginActivity.class);
            // NEW_TASK | CLEAR_TOP | CLEAR_TASK
            intent.setFlags(335577088);
            applicationContext.startActivity(intent);
            activity.finish();
        }
    }
}
