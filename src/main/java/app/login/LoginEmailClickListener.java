/*
 * Click listener that moves LoginFragment to the EMAIL stage via setStage; it ignores which view
 * was clicked.
 */
package app.login;

import android.view.View;

import com.seltera.beaconforce.presentation.login.LoginFragment;

public final class LoginEmailClickListener implements View.OnClickListener {
   
   public final LoginFragment fragment;
   
   public LoginEmailClickListener(LoginFragment loginFragment) {
      this.fragment = loginFragment;
   }
   
   @Override
   public final void onClick(View view) {
      this.fragment.setStage(LoginStage.EMAIL);
   }
}
