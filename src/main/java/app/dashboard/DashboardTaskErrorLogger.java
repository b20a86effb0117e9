package app.dashboard;

import android.util.Log;

import io.sentry.Sentry;

/**
 * When task.isSuccessful() is false, the exception from task.getException() goes to Sentry and its message is logged
 * under "DashboardFragment".
 */
public final class DashboardTaskErrorLogger implements com.google.android.gms.tasks.OnCompleteListener {
    public static final DashboardTaskErrorLogger INSTANCE = new DashboardTaskErrorLogger();

    @Override
    public final void onComplete(com.google.android.gms.tasks.Task task) {
        if (!task.isSuccessful()) {
            Exception exception = task.getException();
            Sentry.captureException(exception);
            Exception exception1 = task.getException();
            Log.d("DashboardFragment", String.valueOf(exception1 == null ? null : exception1.getMessage()));
        }
    }
}
