package app.login;

import android.util.Log;

import com.seltera.beaconforce.presentation.login.LoginFragment;

/**
 * Failure callback for the email-link request. It logs the message, shows it to the user and
 * returns to the EMAIL stage so the address can be entered again.
 */
public final class EmailLinkFailureListener implements b.i.a.c.k.f_2 {
  public final LoginFragment fragment;

  @Override // b.i.a.c.k.f_2
  public final void d(Exception e) {
    LoginFragment fragment = this.fragment;
    int defaultIndex = LoginFragment.DEFAULT_INDEX;
    i.s.c.h_2.e(fragment, "this$0");
    Log.d(fragment.TAG, e.getLocalizedMessage());
    String localizedMessage = e.getLocalizedMessage();
    i.s.c.h_2.d(localizedMessage, "it.localizedMessage");
    fragment.showError(localizedMessage);
    fragment.setStage(LoginStage.EMAIL);
  }

  public EmailLinkFailureListener(LoginFragment loginFragment) {
    this.fragment = loginFragment;
  }
}
