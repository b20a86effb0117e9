/*
 * Turns the keyboard's done action on an account-creation field into a click on createNextButton,
 * so submitting from the keyboard follows the same path as tapping the button.
 */
package app.login;

import android.view.inputmethod.EditorInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.login.CreateAccountFragment;

public final class CreateAccountEditorActionListener implements TextView.OnEditorActionListener {
   
   public final CreateAccountFragment fragment;
   
   public CreateAccountEditorActionListener(CreateAccountFragment createAccountFragment) {
      this.fragment = createAccountFragment;
   }
   
   @Override
   public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
      // done action or Enter key
      if (actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_ACTION_UNSPECIFIED) {
         // Returning false lets other actions, such as next, keep their default handling.
         return false;
      }
      View view = this.fragment.getView();
      ((Button) (view == null ? null : view.findViewById(R.id.createNextButton))).performClick();
      // true marks the action as consumed, so no default keyboard handling follows.
      return true;
   }
}
