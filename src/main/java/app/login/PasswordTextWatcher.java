/*
 * Keeps the password field's hint and error in step with its contents on the login screen. Only
 * afterTextChanged acts; it reads the text from the field in the fragment's view. A non-empty
 * password gets the prompt_password hint and a cleared error, and an empty one gets the literal
 * hint "Enter Password".
 */
package app.login;

import kotlin.jvm.internal.Intrinsics;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.login.LoginFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.jetbrains.annotations.Nullable;

public final class PasswordTextWatcher implements TextWatcher {
  public final LoginFragment fragment;

  public PasswordTextWatcher(LoginFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Before- and during-change callbacks are intentionally empty; all handling happens after the
   * edit is applied.
   */
  @Override // android.text.TextWatcher
  public void beforeTextChanged(@Nullable CharSequence sequence, int start, int count, int after) {
  }

  @Override // android.text.TextWatcher
  public void onTextChanged(@Nullable CharSequence sequence, int start, int before, int count) {
  }

  @Override // android.text.TextWatcher
  public void afterTextChanged(@Nullable Editable editable) {
    LoginFragment loginFragment = fragment;
    View view = loginFragment.getView();
    // The text is read from the tv_login_password field itself, not from the editable argument.
    CharSequence text = ((TextInputEditText) (view == null ? null : view.findViewById(R.id.tv_login_password))).getText();
    Intrinsics.checkNotNull(text);
    // Any typed character clears an earlier validation error, so the error shows only until the
    // user edits again.
    if (text.length() > 0) {
      View hintView = loginFragment.getView();
      ((TextInputLayout) (hintView == null ? null : hintView.findViewById(R.id.til_login_password))).setHint(loginFragment.getResources().getString(R.string.prompt_password));
      View errorView = loginFragment.getView();
      ((TextInputLayout) (errorView == null ? null : errorView.findViewById(R.id.til_login_password))).setError(null);
      return;
    }
    View emptyView = loginFragment.getView();
    ((TextInputLayout) (emptyView == null ? null : emptyView.findViewById(R.id.til_login_password))).setHint("Enter Password");
  }
}
