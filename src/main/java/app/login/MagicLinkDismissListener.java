/*
 * Closes the magic-link-sent dialog when the view it is attached to is clicked, by calling dismiss
 * on the dialog passed to the constructor.
 */
package app.login;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import com.seltera.beaconforce.presentation.login.LogInMagicLinkDialogFragment;

public final class MagicLinkDismissListener implements View.OnClickListener {
  public final LogInMagicLinkDialogFragment dialog;

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    LogInMagicLinkDialogFragment dialog = this.dialog;
    Intrinsics.checkNotNullParameter(dialog, "this$0");
    dialog.dismiss();
  }

  public MagicLinkDismissListener(LogInMagicLinkDialogFragment logInMagicLinkDialogFragment) {
    this.dialog = logInMagicLinkDialogFragment;
  }
}
