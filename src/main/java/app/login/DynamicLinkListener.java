/*
 * Handles the result of looking up a pending Firebase dynamic link on the login screen. When the
 * link is an email sign-in link, it posts a loading state to the fragment's LogInViewModel and
 * signs in with a credential built from the email saved under "key_auth_email" plus the link.
 * SignInCompleteListener then posts success or error to the same authState. Any other link, or no
 * link, leaves the state untouched.
 */
package app.login;

import com.google.android.gms.tasks.OnSuccessListener;
import kotlin.jvm.internal.Intrinsics;
import android.net.Uri;

import com.seltera.beaconforce.data.network.model.Resource;
import com.seltera.beaconforce.domain.BeaconforceApplication;
import com.seltera.beaconforce.presentation.login.LogInViewModel;
import com.seltera.beaconforce.presentation.login.LoginFragment;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

public final class DynamicLinkListener implements OnSuccessListener<PendingDynamicLinkData> {
  public final LoginFragment fragment;

  @Override // OnSuccessListener
  public final void onSuccess(PendingDynamicLinkData linkData) {
    LoginFragment fragment = this.fragment;
    Intrinsics.checkNotNullParameter(fragment, "this$0");
    // A null result means no dynamic link was pending, so there is nothing to handle.
    if (linkData == null) {
      return;
    }
    LogInViewModel logInViewModel = fragment.viewModel;
    Uri uri = null;
    if (logInViewModel == null) {
      // viewModel is a late-initialised property, so reaching here before the fragment set it
      // throws rather than continuing.
      Intrinsics.throwUninitializedPropertyAccessException("viewModel");
      throw null;
    }
    Uri link = linkData.getLink();
    if (link != null) {
      uri = link;
    }
    // String.valueOf turns a missing link into the text "null" instead of failing, and that text
    // is what isSignInWithEmailLink checks.
    String emailLink = String.valueOf(uri);
    Intrinsics.checkNotNullParameter(emailLink, "emailLink");
    FirebaseAuth auth = FirebaseAuth.getInstance();
    Intrinsics.checkNotNullExpressionValue(auth, "getInstance()");
    // The email must be the one saved when the link was requested, because the credential pairs
    // that email with this link.
    String string = BeaconforceApplication.getSharedPrefs().getString("key_auth_email", "");
    Intrinsics.checkNotNull(string);
    // Sign in only when the link is a valid email sign-in link. Any other link posts nothing, so
    // the login screen stays as it is.
    if (auth.isSignInWithEmailLink(emailLink)) {
      logInViewModel.authState.postValue(Resource.Companion.loading());
      auth.signInWithCredential(EmailAuthProvider.getCredentialWithLink(string, emailLink)).addOnCompleteListener(new SignInCompleteListener(logInViewModel));
    }
  }

  public DynamicLinkListener(LoginFragment loginFragment) {
    this.fragment = loginFragment;
  }
}
