package app.dashboard;

import android.util.Log;

import io.sentry.Sentry;

/**
 * When task.t() is false, the exception from task.o() goes to Sentry and its message is logged
 * under "DashboardFragment".
 */
public final class DashboardTaskErrorLogger implements b.i.a.c.k.e_2 {
    public static final DashboardTaskErrorLogger INSTANCE = new DashboardTaskErrorLogger();

    @Override
    public final void onComplete(b.i.a.c.k.j_2 task) {
        if (!task.t()) {
            Exception exception = task.o();
            Sentry.captureException(exception.fillInStackTrace());
            Exception exception1 = task.o();
            Log.d("DashboardFragment", String.valueOf(exception1 == null ? null : exception1.getMessage()));
        }
    }
}
