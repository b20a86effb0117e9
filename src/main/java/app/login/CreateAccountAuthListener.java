package app.login;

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

/**
 * Completion listener for account creation. It always re-enables the create button, then either
 * maps the failure to a message or handles the new user.
 */
public final class CreateAccountAuthListener implements b.i.a.c.k.e_2 {

   public final CreateAccountFragment fragment;
   public final FirebaseAuth auth;

   public CreateAccountAuthListener(CreateAccountFragment createAccountFragment, FirebaseAuth firebaseAuth) {
      this.fragment = createAccountFragment;
      this.auth = firebaseAuth;
   }

   @Override
   public final void onComplete(b.i.a.c.k.j_2 task) {
      // The button is re-enabled before branching, so every outcome leaves it usable.
      this.fragment.setCreateButtonEnabled(true);
      if (!task.t()) {
         String tag = this.fragment.tag;
         // The debug line holds both the exception and its localized message, and either may print
         // as null.
         StringBuilder builder = b.e.a.a.a.E("Unable to create user - ").append(task.o()).append(" :: ");
         Exception exception = task.o();
         Log.d(tag, builder.append(exception != null ? exception.getLocalizedMessage() : null).toString());
         Exception error = task.o();
         // A failure with no exception produces only the log line and no message.
         if (error != null) {
            // b.i.c.i_2 errors skip Sentry. Subtypes q.p and q.j_2 get their own strings, checked
            // in that order; others get the generic one.
            if (error instanceof b.i.c.i_2) {
               if (error instanceof b.i.c.q.p) {
                  String string = this.fragment.getResources().getString(R.string.account_error_use_long);
                  Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.string.account_error_use_long)");
                  this.fragment.showError(string);
               } else if (error instanceof b.i.c.q.j_2) {
                  String string = this.fragment.getResources().getString(R.string.account_error_invalid_long);
                  Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.string.account_error_invalid_long)");
                  this.fragment.showError(string);
               } else {
                  String string = this.fragment.getResources().getString(R.string.generic_error);
                  Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.string.generic_error)");
                  this.fragment.showError(string);
               }
            } else {
               // Any other exception type goes to Sentry before the generic error is shown.
               Sentry.captureException(error.fillInStackTrace());
               String string = this.fragment.getResources().getString(R.string.generic_error);
               Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.string.generic_error)");
               this.fragment.showError(string);
            }
         }
      } else {
         FirestoreService service = FirestoreService.INSTANCE;
         // The user comes from auth.f. If it is null, only a console line follows.
         service.setFirebaseUser(this.auth.f);
         if (service.getFirebaseUser() != null) {
            b.i.c.q.s firebaseUser = service.getFirebaseUser();
            Intrinsics.checkNotNull(firebaseUser);
            // Failure of T0() is handled by CreateAccountCompleteListener, which shows the generic
            // error.
            firebaseUser.T0().c(new CreateAccountCompleteListener(this.fragment));
            if (this.fragment.getContext() != null) {
               // LinkedHashMap keeps id, email and company in insertion order in the event JSON. A
               // null email becomes an empty string.
               Map<String, Object> map = new LinkedHashMap<>();
               b.i.c.q.s firebaseUser1 = service.getFirebaseUser();
               Intrinsics.checkNotNull(firebaseUser1);
               map.put("id", firebaseUser1.P0());
               b.i.c.q.s firebaseUser2 = service.getFirebaseUser();
               Intrinsics.checkNotNull(firebaseUser2);
               String email = firebaseUser2.J0();
               map.put("email", email == null ? "" : email);
               map.put("company", CompanyService.INSTANCE.getCompanyName());
               if (map.isEmpty()) {
                  b.d.a.d_2.a().h("account_created", null);
               } else {
                  b.d.a.d_2.a().h("account_created", new JSONObject(map));
               }
            }
            // The created-account step is posted to the UI thread, only while an activity is
            // attached.
            Activity lifecycleActivity = this.fragment.getLifecycleActivity();
            if (lifecycleActivity != null) {
               lifecycleActivity.runOnUiThread(new AccountCreatedRunnable(this.fragment));
            }
            Context context = null;
            Activity lifecycleActivity1 = this.fragment.getLifecycleActivity();
            if (lifecycleActivity1 != null) {
               context = lifecycleActivity1.getApplicationContext();
            }
            // Logout always follows here, with a null context when no activity is attached.
            service.logout(context);
         } else {
            System.out.print("No such user found");
         }
      }
   }
}
