/*
 * Treats the keyboard's done action on a login field as a tap on btn_login_next, hiding the
 * keyboard before the click.
 */
package app.login;

import android.view.inputmethod.EditorInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.login.LoginFragment;

public final class LoginEditorActionListener implements TextView.OnEditorActionListener {
   
   public final LoginFragment fragment;
   
   public LoginEditorActionListener(LoginFragment loginFragment) {
      this.fragment = loginFragment;
   }
   
   @Override
   public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
      // done action or Enter key
      if (actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_ACTION_UNSPECIFIED) {
         // Other actions return false and keep their default handling.
         return false;
      }
      this.fragment.hideKeyboard();
      View view = this.fragment.getView();
      ((Button) (view == null ? null : view.findViewById(R.id.btn_login_next))).performClick();
      // Returning true marks the action as consumed.
      return true;
   }
}
