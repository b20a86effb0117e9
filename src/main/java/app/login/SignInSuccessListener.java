/*
 * Completes a successful Firebase sign-in by passing the result's user to the login fragment's
 * processLogin, with false as its second argument.
 */
package app.login;

import com.google.firebase.auth.AuthResult;
import com.google.android.gms.tasks.OnSuccessListener;
import kotlin.jvm.internal.Intrinsics;
import android.util.Log;

import com.seltera.beaconforce.presentation.login.LoginFragment;

/**
 * Success callback for a sign-in task. Sign-in is completed only when result.getUser() is non-null;
 * otherwise nothing happens.
 */
public final class SignInSuccessListener implements OnSuccessListener<AuthResult> {
  public final LoginFragment fragment;

  @Override // OnSuccessListener
  public final void onSuccess(AuthResult result) {
    LoginFragment fragment = this.fragment;
    Intrinsics.checkNotNullParameter(fragment, "this$0");
    // The result is checked non-null first; a null result throws before any user lookup.
    Intrinsics.checkNotNullParameter(result, "result");
    if (result.getUser() != null) {
      Log.d(fragment.TAG, "USER FOUND!");
      fragment.processLogin(result.getUser(), false);
    }
  }

  public SignInSuccessListener(LoginFragment loginFragment) {
    this.fragment = loginFragment;
  }
}
