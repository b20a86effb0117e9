/*
 * Kotlin error callback for account creation. It shows the throwable's message on the fragment and
 * falls back to the generic error string.
 */
package app.login;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.login.CreateAccountFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CreateAccountErrorHandler extends Lambda<Unit> implements Function1<Throwable, Unit> {

   public final CreateAccountFragment fragment;

   public CreateAccountErrorHandler(CreateAccountFragment createAccountFragment) {
      // 1 is the arity of this one-argument function.
      super(1);
      this.fragment = createAccountFragment;
   }

   @Override
   public Unit invoke(Throwable error) {
      CreateAccountFragment createAccountFragment = this.fragment;
      String message = error == null ? null : error.getMessage();
      // A null throwable and a throwable without a message both show generic_error, for example an
      // exception built with no text.
      if (message == null) {
         message = this.fragment.getResources().getString(R.string.generic_error);
         Intrinsics.checkNotNullExpressionValue(message, "resources.getString(R.string.generic_error)");
      }
      createAccountFragment.showError(message);
      // The loading call comes after the message has been handed to showError.
      createAccountFragment.setLoading(true);
      return Unit.INSTANCE;
   }
}
