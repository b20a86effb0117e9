/*
 * Enables or disables createAccountButton according to the flag given at construction, packaged as
 * a Runnable so it can be posted.
 */
package app.login;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.login.CreateAccountFragment;

import app.toast.ui.ButtonKt;
import kotlin.jvm.internal.Intrinsics;

public final class ShowCreateButtonRunnable implements Runnable {
   
   public final CreateAccountFragment fragment;
   public final boolean enabled;
   
   public ShowCreateButtonRunnable(CreateAccountFragment createAccountFragment, boolean z2) {
      this.fragment = createAccountFragment;
      this.enabled = z2;
   }
   
   @Override
   public final void run() {
      Context context = this.fragment.getContext();
      // With no context, as after the fragment detaches, neither branch runs and the button keeps
      // its state.
      if (context != null && this.enabled) {
         View view = this.fragment.getView();
         View button = view == null ? null : view.findViewById(R.id.createAccountButton);
         // If the fragment has no view, or the view lacks createAccountButton, this check throws
         // instead of passing null on.
         Intrinsics.checkNotNullExpressionValue(button, "createAccountButton");
         ButtonKt.enableButton$default((Button) button, context, null, 2);
      } else if (context != null && !this.enabled) {
         View view = this.fragment.getView();
         View button = view == null ? null : view.findViewById(R.id.createAccountButton);
         Intrinsics.checkNotNullExpressionValue(button, "createAccountButton");
         ButtonKt.disableButton((Button) button, context);
      }
   }
}
