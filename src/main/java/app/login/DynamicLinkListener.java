package app.login;

import android.net.Uri;

import com.seltera.beaconforce.data.network.model.Resource;
import com.seltera.beaconforce.domain.BeaconforceApplication;
import com.seltera.beaconforce.presentation.login.LogInViewModel;
import com.seltera.beaconforce.presentation.login.LoginFragment;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Handles incoming dynamic-link data by signing in with the link and the email saved under
 * key_auth_email.
 */
public final class DynamicLinkListener implements b.i.a.c.k.g_2 {
  public final LoginFragment fragment;

  @Override // b.i.a.c.k.g_2
  public final void b(Object obj) {
    LoginFragment fragment = this.fragment;
    b.i.c.u.b_2 linkData = (b.i.c.u.b_2) obj;
    int defaultIndex = LoginFragment.DEFAULT_INDEX;
    i.s.c.h_2.e(fragment, "this$0");
    // Without link data there is nothing to process, and authState is left untouched.
    if (linkData == null) {
      return;
    }
    LogInViewModel logInViewModel = fragment.viewModel;
    Uri uri = null;
    if (logInViewModel == null) {
      i.s.c.h_2.l("viewModel");
      throw null;
    }
    b.i.c.u.c.b_2 dynamicLinkData = linkData.a;
    if (dynamicLinkData != null) {
      String link = dynamicLinkData.q;
      if (link != null) {
        uri = Uri.parse(link);
      }
    }
    // String.valueOf turns a missing URI into the text "null" instead of throwing.
    String emailLink = String.valueOf(uri);
    i.s.c.h_2.e(emailLink, "emailLink");
    FirebaseAuth auth = FirebaseAuth.getInstance();
    i.s.c.h_2.d(auth, "getInstance()");
    String string = BeaconforceApplication.getSharedPrefs().getString("key_auth_email", "");
    i.s.c.h_2.c(string);
    // Loading is posted before the link check. A rejected link posts nothing further from here.
    logInViewModel.authState.k(Resource.Companion.loading());
    // Sign in only when the link is a valid email sign-in link
    if (b.i.c.q.f_2.K0(emailLink)) {
      auth.g(b.i.a.d.a.t0(string, emailLink)).c(new SignInCompleteListener(logInViewModel));
    }
  }

  public DynamicLinkListener(LoginFragment loginFragment) {
    this.fragment = loginFragment;
  }
}
