package app.login;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.login.CreateAccountFragment;

/**
 * Shows the account-created alert on the fragment's activity. Its one button uses the back label
 * and is wired to a CreateAccountBackClickListener that holds this same fragment.
 */
public final class AccountCreatedRunnable implements Runnable {
  public final CreateAccountFragment fragment;

  @Override // java.lang.Runnable
  public final void run() {
    CreateAccountFragment fragment = this.fragment;
    int defaultState = CreateAccountFragment.DEFAULT_STATE;
    i.s.c.h_2.e(fragment, "this$0");
    b.n.a.e_2 alerter = b.n.a.e_2.b(fragment.getLifecycleActivity());
    String string = fragment.getResources().getString(R.string.account_complete);
    i.s.c.h_2.d(string, "resources.getString(R.string.account_complete)");
    alerter.h(string);
    alerter.c(false);
    alerter.g(60000);
    alerter.e();
    alerter.f(R.color.beaconforceOrange);
    String backLabel = fragment.getResources().getString(R.string.back);
    i.s.c.h_2.d(backLabel, "resources.getString(R.string.back)");
    alerter.a(backLabel, R.style.AlertButton, new CreateAccountBackClickListener(fragment));
    alerter.i();
  }

  public AccountCreatedRunnable(CreateAccountFragment fragment) {
    this.fragment = fragment;
  }
}
