/*
 * Handles a failed sign-in from the login fragment by posting an error resource with the exception
 * to the view model's authState and logging the message as a warning.
 */
package app.login;

import com.google.android.gms.tasks.OnFailureListener;
import kotlin.jvm.internal.Intrinsics;
import android.util.Log;

import com.seltera.beaconforce.data.network.model.Resource;
import com.seltera.beaconforce.presentation.login.LogInViewModel;
import com.seltera.beaconforce.presentation.login.LoginFragment;

public final class SignInFailureListener implements OnFailureListener {
  public final LoginFragment fragment;

  @Override // OnFailureListener
  public final void onFailure(Exception e) {
    LoginFragment loginFragment = this.fragment;
    Intrinsics.checkNotNullParameter(loginFragment, "this$0");
    LogInViewModel logInViewModel = loginFragment.viewModel;
    if (logInViewModel == null) {
      // The late-initialised viewModel must be set before this callback runs; otherwise this
      // throws and nothing is posted.
      Intrinsics.throwUninitializedPropertyAccessException("viewModel");
      throw null;
    }
    // Observers such as LoginResourceObserver react to this error state.
    logInViewModel.authState.postValue(Resource.Companion.error(e));
    Log.w(loginFragment.TAG, Intrinsics.stringPlus("Error: ", e.getLocalizedMessage()));
  }

  public SignInFailureListener(LoginFragment loginFragment) {
    this.fragment = loginFragment;
  }
}
