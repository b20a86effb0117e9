/*
 * Hides the alert currently on screen when clicked; the class keeps no state, so one shared
 * instance serves every button.
 */
package app.login;

import com.tapadoo.alerter.Alerter;
import android.view.View;

import com.seltera.beaconforce.presentation.login.CreateAccountFragment;

public final class SnackbarDismissListener implements View.OnClickListener {
  /**
   * Stateless, so this single instance can be reused for any click target.
   */
  public static final SnackbarDismissListener INSTANCE = new SnackbarDismissListener();

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    // Hides the currently shown alert
    Alerter.hide();
  }
}
