package app.login;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.login.CreateAccountFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorAlertRunnable implements Runnable {
   
   public final CreateAccountFragment fragment;
   public final String message;
   
   public ErrorAlertRunnable(CreateAccountFragment createAccountFragment, String str) {
      this.fragment = createAccountFragment;
      this.message = str;
   }
   
   @Override
   public final void run() {
      // The alert is built from getLifecycleActivity(), so run this only while the fragment is
      // attached.
      b.n.a.e_2 alert = b.n.a.e_2.b(this.fragment.getLifecycleActivity());
      alert.h(this.message);
      alert.c(false);
      alert.g(60000L);
      alert.e();
      alert.f(R.color.red);
      String string = this.fragment.getResources().getString(R.string.ok);
      Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.string.ok)");
      alert.a(string, R.style.AlertButton, AlertOkClickListener.INSTANCE);
      // i() comes last, after every setting above has been applied to the alert.
      alert.i();
   }
}
