package app.report;

import b.i.c.q.k0.t0;

import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.presentation.SplashActivity;

import i.s.c.h_2;

/**
 * Decides after a completed task whether the stored user is kept. Only an exception of type m_2 is
 * inspected. Any other exception, or none, leaves the error code null.
 */
public final class SplashUserCheckListener implements b.i.a.c.k.e_2 {
    public final i.s.c.u userRef;
    public final SplashActivity activity;

    public SplashUserCheckListener(i.s.c.u userRef, SplashActivity activity) {
        this.userRef = userRef;
        this.activity = activity;
    }

    @Override
    public final void onComplete(b.i.a.c.k.j_2 task) {
        i.s.c.u userRef = this.userRef;
        SplashActivity activity = this.activity;
        Exception exception = task.o();
        b.i.c.q.k_2 authException;
        if (exception instanceof b.i.c.q.m_2) {
            authException = (b.i.c.q.m_2) exception;
        } else {
            authException = null;
        }
        // a disabled or deleted account is logged out
        if (!(h_2.a(authException == null ? null : authException.p, "ERROR_USER_DISABLED")
                || h_2.a(authException == null ? null : authException.p, "ERROR_USER_NOT_FOUND"))) {
            b.i.c.q.s user = (b.i.c.q.s) userRef.p;
            if (((t0) user).q.w) {
                activity.openNextScreen(user);
                return;
            }
        }
        // Reached for either error code, or when q.w is false. Logout runs before routing with
        // null.
        FirestoreService.INSTANCE.logout(activity);
        activity.openNextScreen(null);
    }
}
