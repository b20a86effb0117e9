/*
 * Handles a failed email-link step on the login screen: it logs the message, shows it as an email
 * error, and returns the screen to the EMAIL stage.
 */
package app.login;

import com.google.android.gms.tasks.OnFailureListener;
import kotlin.jvm.internal.Intrinsics;
import android.util.Log;

import com.seltera.beaconforce.presentation.login.LoginFragment;

public final class EmailLinkFailureListener implements OnFailureListener {
  public final LoginFragment fragment;

  @Override // OnFailureListener
  public final void onFailure(Exception e) {
    LoginFragment fragment = this.fragment;
    Intrinsics.checkNotNullParameter(fragment, "this$0");
    Log.d(fragment.TAG, String.valueOf(e.getLocalizedMessage()));
    String localizedMessage = e.getLocalizedMessage();
    // Falls back to toString so showEmailError always gets non-null text, even for exceptions
    // without a message.
    if (localizedMessage == null) localizedMessage = e.toString();
    fragment.showEmailError(localizedMessage);
    fragment.setStage(LoginStage.EMAIL);
  }

  public EmailLinkFailureListener(LoginFragment loginFragment) {
    this.fragment = loginFragment;
  }
}
