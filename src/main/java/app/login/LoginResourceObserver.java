/*
 * Watches the login Resource state and updates the login screen for each change. It first shows or
 * hides the progress overlay, then branches on the status. One status shows the magic-link-sent
 * dialog. Another reports the exception to Sentry and shows a generic error toast. Any other
 * status only updates the overlay.
 */
package app.login;

import androidx.lifecycle.Observer;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.network.model.Resource;
import com.seltera.beaconforce.data.network.model.Status;
import com.seltera.beaconforce.presentation.login.LogInMagicLinkDialogFragment;
import com.seltera.beaconforce.presentation.login.LoginFragment;

import app.support.ToastKt;

import io.sentry.Sentry;

public final class LoginResourceObserver implements Observer<Resource<?>> {
  public final LoginFragment fragment;

  @Override // Observer
  public final void onChanged(Resource<?> value) {
    LoginFragment fragment = this.fragment;
    Resource resource = (Resource) value;
    Intrinsics.checkNotNullParameter(fragment, "this$0");
    View view = fragment.getView();
    // The fragment may have no view, for example after it is destroyed, so the overlay lookup can
    // yield null and is skipped.
    ConstraintLayout constraintLayout = (ConstraintLayout) (view == null ? null : view.findViewById(R.id.layout_login_progress));
    if (constraintLayout != null) {
      // GONE, so the hidden overlay takes no layout space.
      constraintLayout.setVisibility(resource.getStatus() == Status.LOADING ? View.VISIBLE : View.GONE);
    }
    int ordinal = resource.getStatus().ordinal();
    // Branches on the ordinal of Status, so reordering its constants changes behaviour: ordinal 0
    // shows the dialog, ordinal 1 handles the error, and any other ordinal returns here.
    if (ordinal != 0) {
      if (ordinal != 1) {
        return;
      }
      Exception exception = resource.getException();
      // An error resource must carry an exception; a null one throws here before Sentry is called.
      Intrinsics.checkNotNull(exception);
      Sentry.captureException(exception);
      // The toast needs a context, so a detached fragment reports to Sentry but shows nothing.
      if (fragment.getContext() != null) {
        Context requireContext = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        String string = fragment.getResources().getString(R.string.generic_error);
        Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.string.generic_error)");
        ToastKt.showErrorToast(requireContext, string, true);
        return;
      }
      return;
    }
    try {
      // showNow can throw when the fragment manager cannot commit; the exception is logged as a
      // warning so the observer does not crash.
      new LogInMagicLinkDialogFragment().showNow(fragment.getParentFragmentManager(), "MagicLinkSentModal");
    } catch (Exception e) {
      Log.w(fragment.TAG, String.valueOf(e.getLocalizedMessage()));
    }
  }

  public LoginResourceObserver(LoginFragment loginFragment) {
    this.fragment = loginFragment;
  }
}
