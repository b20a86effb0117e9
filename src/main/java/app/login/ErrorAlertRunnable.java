package app.login;

import com.tapadoo.alerter.Alerter;
import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.login.CreateAccountFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorAlertRunnable implements Runnable {
   
   public final CreateAccountFragment fragment;
   public final String message;
   
   public ErrorAlertRunnable(CreateAccountFragment createAccountFragment, String message) {
      this.fragment = createAccountFragment;
      this.message = message;
   }
   
   @Override
   public final void run() {
      // The alert is built from getActivity(), so run this only while the fragment is
      // attached.
      Alerter alert = Alerter.create(this.fragment.getActivity());
      alert.setText(this.message);
      alert.setDismissable(false);
      alert.setDuration(60000L);
      alert.enableSwipeToDismiss();
      alert.setBackgroundColorRes(R.color.red);
      String string = this.fragment.getResources().getString(R.string.ok);
      Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.string.ok)");
      alert.addButton(string, R.style.AlertButton, SnackbarDismissListener.INSTANCE);
      // show() comes last, after every setting above has been applied to the alert.
      alert.show();
   }
}
