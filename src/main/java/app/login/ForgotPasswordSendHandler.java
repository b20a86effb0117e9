/*
 * Requests a password reset email for the captured address once a map result arrives. It calls
 * CompanyService.loadLocalCompany when an application context exists, then asks FirebaseAuth to
 * send the email. The task is passed to ForgotPasswordEmailListener along with the message view.
 */
package app.login;

import com.google.android.gms.tasks.Task;
import android.content.Context;
import android.widget.TextView;

import com.seltera.beaconforce.data.CompanyService;
import com.seltera.beaconforce.presentation.login.ForgotPasswordFragment;
import com.google.firebase.auth.FirebaseAuth;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class ForgotPasswordSendHandler extends Lambda<Unit> implements Function1<Map<String, ?>, Unit> {

   public final ForgotPasswordFragment fragment;
   public final String email;
   /**
    * Only passed on to ForgotPasswordEmailListener together with the fragment; this class never
    * writes to it.
    */
   public final TextView messageView;

   public ForgotPasswordSendHandler(ForgotPasswordFragment forgotPasswordFragment, String email, TextView textView) {
      super(1);
      this.fragment = forgotPasswordFragment;
      this.email = email;
      this.messageView = textView;
   }

   @Override
   public Unit invoke(Map<String, ?> map) {
      // The map's contents are not read, but a null map throws here.
      Intrinsics.checkNotNullParameter(map, "$noName_0");
      Context context = this.fragment.getContext();
      Context context2 = null;
      if (context != null) {
         context2 = context.getApplicationContext();
      }
      // Without a context, for example after the fragment detaches, the company load is skipped
      // but the reset email is still requested.
      if (context2 != null) {
         CompanyService.INSTANCE.loadLocalCompany(context2);
      }
      FirebaseAuth instance = FirebaseAuth.getInstance();
      Intrinsics.checkNotNullExpressionValue(instance, "getInstance()");
      Task result = instance.sendPasswordResetEmail(this.email);
      result.addOnCompleteListener(new ForgotPasswordEmailListener(this.fragment, this.messageView));
      return Unit.INSTANCE;
   }
}
