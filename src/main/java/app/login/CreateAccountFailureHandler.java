/*
 * Shows the throwable's message, or the generic error when there is none, and then returns the
 * fragment to the EMAIL stage.
 */
package app.login;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.login.CreateAccountFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CreateAccountFailureHandler extends Lambda<Unit> implements Function1<Throwable, Unit> {

   public final CreateAccountFragment fragment;

   public CreateAccountFailureHandler(CreateAccountFragment createAccountFragment) {
      super(1);
      this.fragment = createAccountFragment;
   }

   @Override
   public Unit invoke(Throwable error) {
      // Any exception in here is swallowed and the callback still returns Unit. One example is
      // getResources() on a fragment that is no longer attached.
      try {
         CreateAccountFragment createAccountFragment = this.fragment;
         String message = error == null ? null : error.getMessage();
         if (message == null) {
            message = this.fragment.getResources().getString(R.string.generic_error);
            Intrinsics.checkNotNullExpressionValue(message, "resources.getString(R.string.generic_error)");
         }
         createAccountFragment.showError(message);
         // The stage reset follows showError, so if showError throws, the stage stays as it was.
         this.fragment.setUiState(LoginStage.EMAIL);
      } catch (Exception unused) {
      }
      return Unit.INSTANCE;
   }
}
