package app.login;

import android.view.View;

import com.seltera.beaconforce.presentation.login.LogInMagicLinkDialogFragment;

/**
 * Closes the magic-link dialog on click. The clicked view is ignored, so several views in one
 * dialog can share an instance.
 */
public final class MagicLinkDismissListener implements View.OnClickListener {
  public final LogInMagicLinkDialogFragment dialog;

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    LogInMagicLinkDialogFragment dialog = this.dialog;
    int defaultFlags = LogInMagicLinkDialogFragment.DEFAULT_FLAGS;
    i.s.c.h_2.e(dialog, "this$0");
    dialog.dismiss();
  }

  public MagicLinkDismissListener(LogInMagicLinkDialogFragment logInMagicLinkDialogFragment) {
    this.dialog = logInMagicLinkDialogFragment;
  }
}
