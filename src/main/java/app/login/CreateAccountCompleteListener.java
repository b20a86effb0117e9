package app.login;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.login.CreateAccountFragment;

import io.sentry.Sentry;
import kotlin.jvm.internal.Intrinsics;

public final class CreateAccountCompleteListener implements b.i.a.c.k.e_2 {
   
   public final CreateAccountFragment fragment;
   
   public CreateAccountCompleteListener(CreateAccountFragment createAccountFragment) {
      this.fragment = createAccountFragment;
   }
   
   @Override
   public final void onComplete(b.i.a.c.k.j_2 task) {
      // A task where t() is true does nothing here.
      if (!task.t()) {
         // Every failure shows the generic error, but only exceptions that are not b.i.c.i_2 are
         // sent to Sentry.
         boolean knownError = task.o() instanceof b.i.c.i_2;
         String string = this.fragment.getResources().getString(R.string.generic_error);
         Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.string.generic_error)");
         this.fragment.showError(string);
         if (!knownError) {
            Exception exception = task.o();
            // On the reporting path the task must carry an exception, or this check throws.
            Intrinsics.checkNotNull(exception);
            Sentry.captureException(exception.fillInStackTrace());
         }
      }
   }
}
