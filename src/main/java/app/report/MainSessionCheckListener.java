/*
 * Handles the result of a session check on the main screen. An error code is taken from the task's
 * exception only when that exception is a FirebaseAuthInvalidUserException. The code is then
 * checked, along with isEmailVerified() on the user in userRef. On a match the listener logs out,
 * starts LoginActivity from the application context with task-clearing flags, and finishes the
 * activity. The user in userRef is dereferenced even after a failed task, so it must be non-null
 * when this runs.
 */
package app.report;

import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseUser;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnCompleteListener;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;


import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.presentation.MainActivity;
import com.seltera.beaconforce.presentation.login.LoginActivity;


/**
 * Checks the session while the main screen is open. Either error code, or isEmailVerified() being
 * false, sends the user to login. Any other result leaves the screen as it is.
 */
public final class MainSessionCheckListener implements OnCompleteListener<Void> {
    /**
     * Holds the FirebaseUser the check was started for. Its element is only read here, never
     * replaced.
     */
    public final Ref.ObjectRef userRef;
    public final MainActivity activity;

    public MainSessionCheckListener(Ref.ObjectRef userRef, MainActivity activity) {
        this.userRef = userRef;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        Ref.ObjectRef userRef = this.userRef;
        Activity activity = this.activity;
        Exception exception = task.getException();
        String errorCode = null;
        FirebaseAuthException authException;
        // Any other exception type, or none, leaves errorCode null. In that case only the email
        // check can force logout.
        if (exception instanceof FirebaseAuthInvalidUserException) {
            authException = (FirebaseAuthInvalidUserException) exception;
        } else {
            authException = null;
        }
        if (authException != null) {
            errorCode = authException.getErrorCode();
        }
        // a disabled or deleted account goes back to the login screen
        if ((errorCode != null && (Intrinsics.areEqual(errorCode, "ERROR_USER_DISABLED") || Intrinsics.areEqual(errorCode, "ERROR_USER_NOT_FOUND")))
                || !((FirebaseUser) userRef.element).isEmailVerified()) {
            FirestoreService.INSTANCE.logout(activity);
            Context applicationContext = activity.getApplicationContext();
            // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK,
            // which the flags below include.
            Intent intent = new Intent(applicationContext, LoginActivity.class);
            // NEW_TASK | CLEAR_TOP | CLEAR_TASK
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            applicationContext.startActivity(intent);
            activity.finish();
        }
    }
}
