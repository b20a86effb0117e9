package app.login;

import android.view.inputmethod.EditorInfo;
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
    Intrinsics.checkNotNullParameter(fragment, "this$0");
    // Only the "done" action or an unspecified action submits the form
    if (actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_ACTION_UNSPECIFIED) {
      // Returning false leaves other actions to default handling. An unspecified action also arrives when Enter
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
