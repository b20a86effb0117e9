/*
 * Passes a response map to CreateAccountFragment.handleResponse, but only while the fragment still
 * has both a view and a context; otherwise the map is dropped.
 */
package app.login;

import com.seltera.beaconforce.presentation.login.CreateAccountFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class CreateAccountDataHandler extends Lambda<Unit> implements Function1<Map<String, ?>, Unit> {

   public final CreateAccountFragment fragment;
   public final String email;

   public CreateAccountDataHandler(CreateAccountFragment createAccountFragment, String email) {
      super(1);
      this.fragment = createAccountFragment;
      this.email = email;
   }

   @Override
   public Unit invoke(Map<String, ?> map) {
      // The map goes straight to handleResponse. A null map throws first, naming the parameter
      // data.
      Intrinsics.checkNotNullParameter(map, "data");
      // Without this check, a response that arrives after the fragment lost its view or detached,
      // such as after the user left the screen, would reach a dead fragment.
      if (this.fragment.getView() == null || this.fragment.getContext() == null) return Unit.INSTANCE;
      this.fragment.handleResponse(map);
      return Unit.INSTANCE;
   }
}
