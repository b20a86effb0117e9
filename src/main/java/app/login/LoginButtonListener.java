package app.login;

import android.view.View;

import com.seltera.beaconforce.presentation.login.LoginFragment;

/**
 * Click listener that starts login through the fragment. The clicked view is ignored, so several
 * buttons can share one instance.
 */
public final class LoginButtonListener implements View.OnClickListener {
  public final LoginFragment fragment;

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    LoginFragment fragment = this.fragment;
    int defaultIndex = LoginFragment.DEFAULT_INDEX;
    i.s.c.h_2.e(fragment, "this$0");
    fragment.logIn();
  }

  public LoginButtonListener(LoginFragment loginFragment) {
    this.fragment = loginFragment;
  }
}
