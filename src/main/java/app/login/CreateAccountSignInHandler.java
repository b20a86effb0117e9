/*
 * Second step of account creation. When a map result arrives, it calls
 * CompanyService.loadLocalCompany and then asks Firebase to create an email/password account with
 * the captured credentials. The result task goes to CreateAccountAuthListener, and the map's
 * contents are never read.
 */
package app.login;

import com.google.android.gms.tasks.Task;
import android.content.Context;

import com.seltera.beaconforce.data.CompanyService;
import com.seltera.beaconforce.presentation.login.CreateAccountFragment;
import com.google.firebase.auth.FirebaseAuth;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

import java.util.Map;

public final class CreateAccountSignInHandler extends Lambda<Unit> implements Function1<Map<String, ?>, Unit> {
   
   public final CreateAccountFragment fragment;
   public final String email;
   public final String password;
   
   public CreateAccountSignInHandler(CreateAccountFragment createAccountFragment, String email, String password) {
      super(1);
      this.fragment = createAccountFragment;
      this.email = email;
      this.password = password;
   }
   
   @Override
   @NotNull
   public Unit invoke(@NotNull Map<String, ?> map) {
      // The map is unused, but a null map still throws here, naming the parameter $noName_0.
      Intrinsics.checkNotNullParameter(map, "$noName_0");
      Context context = this.fragment.getContext();
      Context context2 = null;
      if (context != null) {
         context2 = context.getApplicationContext();
      }
      // The company loads only when an application context exists; a detached fragment skips the
      // load but still creates the account.
      if (context2 != null) {
         CompanyService.INSTANCE.loadLocalCompany(context2);
      }
      FirebaseAuth instance = FirebaseAuth.getInstance();
      Intrinsics.checkNotNullExpressionValue(instance, "getInstance()");
      Task result = instance.createUserWithEmailAndPassword(this.email, this.password);
      // The same FirebaseAuth instance goes to the listener, which reads the new account from its
      // getCurrentUser().
      result.addOnCompleteListener(new CreateAccountAuthListener(this.fragment, instance));
      return Unit.INSTANCE;
   }
}
