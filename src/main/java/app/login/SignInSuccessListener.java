package app.login;

import android.util.Log;

import com.seltera.beaconforce.presentation.login.LoginFragment;

/**
 * Success callback for a sign-in task. Sign-in is completed only when result.a0() is non-null;
 * otherwise nothing happens.
 */
public final class SignInSuccessListener implements b.i.a.c.k.g_2 {
  public final LoginFragment fragment;

  @Override // b.i.a.c.k.g_2
  public final void b(Object obj) {
    LoginFragment fragment = this.fragment;
    b.i.c.q.e_2 result = (b.i.c.q.e_2) obj;
    int defaultIndex = LoginFragment.DEFAULT_INDEX;
    i.s.c.h_2.e(fragment, "this$0");
    i.s.c.h_2.e(result, "result");
    if (result.a0() != null) {
      Log.d(fragment.TAG, "USER FOUND!");
      fragment.completeSignIn(result.a0(), false);
    }
  }

  public SignInSuccessListener(LoginFragment loginFragment) {
    this.fragment = loginFragment;
  }
}
