/*
 * Handles the result of creating a Firebase email/password account. On failure it logs the error
 * and shows the CreateAccountFragment a message chosen by exception type. On success it stores the
 * new user in FirestoreService, asks Firebase for a verification email, logs an account_created
 * event to Amplitude, runs AccountCreatedRunnable on the UI thread and then logs the user out. The
 * auth instance must be the one that ran the create call, because its current user is read as the
 * new account.
 */
package app.login;

import com.amplitude.api.Amplitude;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnCompleteListener;
import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.CompanyService;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.presentation.login.CreateAccountFragment;
import com.google.firebase.auth.FirebaseAuth;

import io.sentry.Sentry;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public final class CreateAccountAuthListener implements OnCompleteListener {

   public final CreateAccountFragment fragment;
   /**
    * Read only on success, through getCurrentUser(), to pick up the account that the create call
    * just signed in.
    */
   public final FirebaseAuth auth;

   public CreateAccountAuthListener(CreateAccountFragment createAccountFragment, FirebaseAuth firebaseAuth) {
      this.fragment = createAccountFragment;
      this.auth = firebaseAuth;
   }

   @Override
   public final void onComplete(Task task) {
      // Runs before either branch, so the fragment gets this call whatever the outcome.
      this.fragment.setLoading(true);
      if (!task.isSuccessful()) {
         String tag = this.fragment.getCanonicalName();
         // The log line holds the exception and then its localized message, as "Unable to create
         // user - <exception> :: <message>"; a null exception prints null on both sides.
         StringBuilder builder = new StringBuilder("Unable to create user - ").append(task.getException()).append(" :: ");
         Exception exception = task.getException();
         Log.d(tag, builder.append(exception != null ? exception.getLocalizedMessage() : null).toString());
         Exception error = task.getException();
         // A failed task with no exception shows nothing to the user; only the log line above is
         // written.
         if (error != null) {
            // FirebaseException errors skip Sentry. Subtypes FirebaseAuthUserCollisionException and
            // FirebaseAuthInvalidCredentialsException get their own strings, checked
            // in that order; others get the generic one.
            if (error instanceof FirebaseException) {
               if (error instanceof FirebaseAuthUserCollisionException) {
                  String string = this.fragment.getResources().getString(R.string.account_error_use_long);
                  Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.string.account_error_use_long)");
                  this.fragment.showError(string);
               } else if (error instanceof FirebaseAuthInvalidCredentialsException) {
                  String string = this.fragment.getResources().getString(R.string.account_error_invalid_long);
                  Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.string.account_error_invalid_long)");
                  this.fragment.showError(string);
               } else {
                  String string = this.fragment.getResources().getString(R.string.generic_error);
                  Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.string.generic_error)");
                  this.fragment.showError(string);
               }
            } else {
               // Only non-Firebase exceptions are reported to Sentry, and they still show the
               // generic error.
               Sentry.captureException(error);
               String string = this.fragment.getResources().getString(R.string.generic_error);
               Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.string.generic_error)");
               this.fragment.showError(string);
            }
         }
      } else {
         // The rest of this branch reads the user back through getFirebaseUser() on this shared
         // singleton.
         FirestoreService service = FirestoreService.INSTANCE;
         service.setFirebaseUser(this.auth.getCurrentUser());
         if (service.getFirebaseUser() != null) {
            FirebaseUser firebaseUser = service.getFirebaseUser();
            Intrinsics.checkNotNull(firebaseUser);
            // The verification email's own result goes to CreateAccountCompleteListener, which
            // shows the generic error if sending fails.
            firebaseUser.sendEmailVerification().addOnCompleteListener(new CreateAccountCompleteListener(this.fragment));
            // The Amplitude event is logged only while the fragment has a context.
            if (this.fragment.getContext() != null) {
               Map<String, Object> map = new LinkedHashMap<>();
               FirebaseUser firebaseUser1 = service.getFirebaseUser();
               Intrinsics.checkNotNull(firebaseUser1);
               map.put("id", firebaseUser1.getUid());
               FirebaseUser firebaseUser2 = service.getFirebaseUser();
               Intrinsics.checkNotNull(firebaseUser2);
               String email = firebaseUser2.getEmail();
               // A user with no email is logged with an empty string instead of null.
               map.put("email", email == null ? "" : email);
               map.put("company", CompanyService.INSTANCE.getCompanyName());
               if (map.isEmpty()) {
                  Amplitude.getInstance().logEvent("account_created", null);
               } else {
                  // The event carries the map as JSON properties, with keys id, email and company.
                  Amplitude.getInstance().logEvent("account_created", new JSONObject(map));
               }
            }
            Activity lifecycleActivity = this.fragment.getActivity();
            if (lifecycleActivity != null) {
               // If the fragment has no activity, AccountCreatedRunnable is not run.
               lifecycleActivity.runOnUiThread(new AccountCreatedRunnable(this.fragment));
            }
            // context stays null when the fragment is detached, and logout is still called with
            // that null.
            Context context = null;
            Activity lifecycleActivity1 = this.fragment.getActivity();
            if (lifecycleActivity1 != null) {
               context = lifecycleActivity1.getApplicationContext();
            }
            // Logout comes last because the verification request and the analytics both read the
            // user from the service first.
            service.logout(context);
         } else {
            // If the auth instance reports no current user, only this text is printed and the user
            // sees no error.
            System.out.print("No such user found");
         }
      }
   }
}
