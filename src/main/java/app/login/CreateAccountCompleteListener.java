package app.login;

import com.google.firebase.FirebaseException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnCompleteListener;
import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.login.CreateAccountFragment;

import io.sentry.Sentry;
import kotlin.jvm.internal.Intrinsics;

public final class CreateAccountCompleteListener implements OnCompleteListener {
   
   public final CreateAccountFragment fragment;
   
   public CreateAccountCompleteListener(CreateAccountFragment createAccountFragment) {
      this.fragment = createAccountFragment;
   }
   
   @Override
   public final void onComplete(Task task) {
      // A task where isSuccessful() is true does nothing here.
      if (!task.isSuccessful()) {
         // Every failure shows the generic error, but only exceptions that are not FirebaseException are
         // sent to Sentry.
         boolean knownError = task.getException() instanceof FirebaseException;
         String string = this.fragment.getResources().getString(R.string.generic_error);
         Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.string.generic_error)");
         this.fragment.showError(string);
         if (!knownError && task.getException() != null) {
            Exception exception = task.getException();
            // On the reporting path the task carries an exception.
            Intrinsics.checkNotNull(exception);
            Sentry.captureException(exception);
         }
      }
   }
}
