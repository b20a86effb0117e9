/*
 * Handles a failed mood load by reporting the exception to Sentry, rejecting the Deferred with
 * that exception so anyone waiting on its promise sees the failure, and then printing the stack
 * trace.
 */
package app.dashboard.data;

import com.google.android.gms.tasks.OnFailureListener;

import io.sentry.Sentry;

import nl.komponents.kovenant.Deferred;

/** Failure callback for loading moods */
public final class MoodsLoadFailureListener implements OnFailureListener {

    public final Deferred deferred;

    public MoodsLoadFailureListener(Deferred deferred) {
        this.deferred = deferred;
    }

    @Override
    public final void onFailure(Exception e) {
        Sentry.captureException(e);
        this.deferred.reject(e);
        e.printStackTrace();
    }
}
