/*
 * Submits the login form when the button is clicked, by calling the fragment's validateForm.
 */
package app.login;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import com.seltera.beaconforce.presentation.login.LoginFragment;

public final class LoginButtonListener implements View.OnClickListener {
  public final LoginFragment fragment;

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    LoginFragment fragment = this.fragment;
    Intrinsics.checkNotNullParameter(fragment, "this$0");
    fragment.validateForm();
  }

  public LoginButtonListener(LoginFragment loginFragment) {
    this.fragment = loginFragment;
  }
}
