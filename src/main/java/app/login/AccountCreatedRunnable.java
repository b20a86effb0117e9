/*
 * Builds and shows an orange Alerter banner over the create-account fragment's activity saying the
 * account is complete. The banner carries a back button handled by CreateAccountBackClickListener,
 * and run reads its text from the fragment's resources, so it needs an attached fragment.
 */
package app.login;

import com.tapadoo.alerter.Alerter;
import kotlin.jvm.internal.Intrinsics;
import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.login.CreateAccountFragment;

public final class AccountCreatedRunnable implements Runnable {
  public final CreateAccountFragment fragment;

  @Override // java.lang.Runnable
  public final void run() {
    CreateAccountFragment fragment = this.fragment;
    Intrinsics.checkNotNullParameter(fragment, "this$0");
    Alerter alerter = Alerter.create(fragment.getActivity());
    String string = fragment.getResources().getString(R.string.account_complete);
    Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.string.account_complete)");
    alerter.setText(string);
    // Tap dismissal is off but swipe dismissal is on, so the banner stays up to 60000 ms (one
    // minute) unless the user swipes it away or the button handler acts.
    alerter.setDismissable(false);
    alerter.setDuration(60000);
    alerter.enableSwipeToDismiss();
    alerter.setBackgroundColorRes(R.color.beaconforceOrange);
    String backLabel = fragment.getResources().getString(R.string.back);
    Intrinsics.checkNotNullExpressionValue(backLabel, "resources.getString(R.string.back)");
    alerter.addButton(backLabel, R.style.AlertButton, new CreateAccountBackClickListener(fragment));
    alerter.show();
  }

  public AccountCreatedRunnable(CreateAccountFragment fragment) {
    this.fragment = fragment;
  }
}
