package app.login;

import android.view.KeyEvent;
import android.widget.TextView;

import com.seltera.beaconforce.presentation.login.LoginFragment;

/**
 * Lets the keyboard action submit the login form, hiding the keyboard first.
 */
public final class LoginEditorActionListener2 implements TextView.OnEditorActionListener {
  public final LoginFragment fragment;

  @Override // android.widget.TextView.OnEditorActionListener
  public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
    LoginFragment fragment = this.fragment;
    int defaultIndex = LoginFragment.DEFAULT_INDEX;
    i.s.c.h_2.e(fragment, "this$0");
    // Only the "done" action (6) or an unspecified action (0) submits the form
    if (actionId != 6 && actionId != 0) {
      // Returning false leaves other actions to default handling. Action 0 also arrives when Enter
      // is pressed on a hardware keyboard.
      return false;
    }
    fragment.hideKeyboard();
    fragment.logIn();
    return true;
  }

  public LoginEditorActionListener2(LoginFragment loginFragment) {
    this.fragment = loginFragment;
  }
}
