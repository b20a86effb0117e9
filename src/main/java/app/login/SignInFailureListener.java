package app.login;

import android.util.Log;

import com.seltera.beaconforce.data.network.model.Resource;
import com.seltera.beaconforce.presentation.login.LogInViewModel;
import com.seltera.beaconforce.presentation.login.LoginFragment;

/**
 * Failure callback for a login task. It posts the exception to authState, so the observer reports
 * it, and then logs a warning.
 */
public final class SignInFailureListener implements b.i.a.c.k.f_2 {
  public final LoginFragment fragment;

  @Override // b.i.a.c.k.f_2
  public final void d(Exception e) {
    LoginFragment loginFragment = this.fragment;
    int defaultIndex = LoginFragment.DEFAULT_INDEX;
    i.s.c.h_2.e(loginFragment, "this$0");
    LogInViewModel logInViewModel = loginFragment.viewModel;
    // viewModel must be set before this runs. A null value fails here instead of silently dropping
    // the error.
    if (logInViewModel == null) {
      i.s.c.h_2.l("viewModel");
      throw null;
    }
    logInViewModel.authState.k(Resource.Companion.error(e));
    Log.w(loginFragment.TAG, i.s.c.h_2.j("Error: ", e.getLocalizedMessage()));
  }

  public SignInFailureListener(LoginFragment loginFragment) {
    this.fragment = loginFragment;
  }
}
