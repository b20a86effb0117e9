/*
 * Observes Resource values for the login screen and branches on the ordinal of their status.
 * Ordinal 0 hands FirebaseAuth's current user to processLogin. Ordinal 1 reports the carried
 * exception to Sentry and shows a generic error toast. Ordinal 2 sets the LOADING stage and loads
 * the company with the application context, and any other ordinal is ignored.
 */
package app.login;

import androidx.lifecycle.Observer;
import android.content.Context;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.CompanyService;
import com.seltera.beaconforce.data.network.model.Resource;
import com.seltera.beaconforce.domain.BeaconforceApplication;
import com.seltera.beaconforce.presentation.login.LoginFragment;
import com.google.firebase.auth.FirebaseAuth;

import app.support.ToastKt;
import io.sentry.Sentry;
import kotlin.jvm.internal.Intrinsics;

public final class LoginStatusObserver implements Observer<Resource<?>> {
   
   public final LoginFragment fragment;
   
   public LoginStatusObserver(LoginFragment loginFragment) {
      this.fragment = loginFragment;
   }
   
   @Override
   public final void onChanged(Resource<?> value) {
      Resource resource = (Resource) value;
      // Branching uses each constant's declaration position, so reordering the status enum changes
      // which branch runs.
      int ordinal = resource.getStatus().ordinal();
      if (ordinal != 0) {
         if (ordinal != 1) {
            if (ordinal == 2) {
               this.fragment.setStage(LoginStage.LOADING);
               // This uses the application context, so the company loads even if the fragment has
               // since detached.
               CompanyService.INSTANCE.loadLocalCompany(BeaconforceApplication.Companion.getApplicationContext());
            }
         } else {
            Exception exception = resource.getException();
            // A value with ordinal 1 must carry an exception; a null one throws here, before
            // anything reaches Sentry.
            Intrinsics.checkNotNull(exception);
            Sentry.captureException(exception);
            // The toast needs a context, so a detached fragment still reports to Sentry but shows
            // nothing.
            if (this.fragment.getContext() != null) {
               Context context = this.fragment.requireContext();
               Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
               String string = this.fragment.getResources().getString(R.string.generic_error);
               Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.string.generic_error)");
               ToastKt.showErrorToast(context, string, true);
            }
         }
      } else {
         this.fragment.processLogin(FirebaseAuth.getInstance().getCurrentUser(), true);
      }
   }
}
