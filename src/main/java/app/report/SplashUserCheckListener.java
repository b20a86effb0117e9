package app.report;

import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseUser;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnCompleteListener;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;

import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.presentation.SplashActivity;


/**
 * Decides after a completed task whether the stored user is kept. Only an exception of type
 * FirebaseAuthInvalidUserException is inspected. Any other exception, or none, leaves the error code null.
 */
public final class SplashUserCheckListener implements OnCompleteListener<Void> {
    public final Ref.ObjectRef userRef;
    public final SplashActivity activity;

    public SplashUserCheckListener(Ref.ObjectRef userRef, SplashActivity activity) {
        this.userRef = userRef;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        Ref.ObjectRef userRef = this.userRef;
        SplashActivity activity = this.activity;
        Exception exception = task.getException();
        FirebaseAuthException authException;
        if (exception instanceof FirebaseAuthInvalidUserException) {
            authException = (FirebaseAuthInvalidUserException) exception;
        } else {
            authException = null;
        }
        // a disabled or deleted account is logged out
        if (!(Intrinsics.areEqual(authException == null ? null : authException.getErrorCode(), "ERROR_USER_DISABLED")
                || Intrinsics.areEqual(authException == null ? null : authException.getErrorCode(), "ERROR_USER_NOT_FOUND"))) {
            FirebaseUser user = (FirebaseUser) userRef.element;
            if (user.isEmailVerified()) {
                activity.navigateToNextScreen(user);
                return;
            }
        }
        // Reached for either error code, or when isEmailVerified() is false. Logout runs before
        // routing with null.
        FirestoreService.INSTANCE.logout(activity);
        activity.navigateToNextScreen(null);
    }
}
