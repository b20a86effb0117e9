package app.login;

import kotlin.jvm.internal.Intrinsics;
import android.view.KeyEvent;
import android.widget.TextView;

import com.seltera.beaconforce.presentation.login.LoginFragment;

/**
 * Lets the keyboard action submit the login form, hiding the keyboard first.
 */
public final class LoginPasswordEditorActionListener implements TextView.OnEditorActionListener {
  public final LoginFragment fragment;

  @Override // android.widget.TextView.OnEditorActionListener
  public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
    LoginFragment fragment = this.fragment;
    int defaultIndex = LoginFragment.DEFAULT_INDEX;
    Intrinsics.checkNotNullParameter(fragment, "this$0");
    // Only the "done" action (6) or an unspecified action (0) submits the form
    if (actionId != 6 && actionId != 0) {
      // Returning false leaves other actions to default handling. Action 0 also arrives when Enter
      // is pressed on a hardware keyboard.
      return false;
    }
    fragment.hideKeyboard();
    fragment.validateForm();
    return true;
  }

  public LoginPasswordEditorActionListener(LoginFragment loginFragment) {
    this.fragment = loginFragment;
  }
}
