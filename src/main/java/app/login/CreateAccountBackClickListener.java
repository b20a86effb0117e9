/*
 * Back button for account creation: it triggers the activity's back handling and then hides any
 * Alerter alert still on screen.
 */
package app.login;

import com.tapadoo.alerter.Alerter;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.seltera.beaconforce.presentation.login.CreateAccountFragment;

public final class CreateAccountBackClickListener implements View.OnClickListener {
   
   public final CreateAccountFragment fragment;
   
   public CreateAccountBackClickListener(CreateAccountFragment createAccountFragment) {
      this.fragment = createAccountFragment;
   }
   
   @Override
   public final void onClick(View view) {
      // Back is pressed only while an activity is attached. Alerter.hide() runs afterwards in both
      // cases.
      ComponentActivity lifecycleActivity = this.fragment.getActivity();
      if (lifecycleActivity != null) {
         // Delegates to the activity, so its normal back handling runs for this button too.
         lifecycleActivity.onBackPressed();
      }
      Alerter.hide();
   }
}
