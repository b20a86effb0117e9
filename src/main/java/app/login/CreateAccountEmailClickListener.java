/*
 * Click listener that moves CreateAccountFragment to the EMAIL stage of LoginStage through
 * setUiState; it ignores the clicked view.
 */
package app.login;

import android.view.View;

import com.seltera.beaconforce.presentation.login.CreateAccountFragment;

public final class CreateAccountEmailClickListener implements View.OnClickListener {
   
   public final CreateAccountFragment fragment;
   
   public CreateAccountEmailClickListener(CreateAccountFragment createAccountFragment) {
      this.fragment = createAccountFragment;
   }
   
   @Override
   public final void onClick(View view) {
      this.fragment.setUiState(LoginStage.EMAIL);
   }
}
