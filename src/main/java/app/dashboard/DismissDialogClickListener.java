/*
 * Click handler that closes the given web dialog by calling its dismiss method on every click and
 * keeps no other state.
 */
package app.dashboard;

import android.view.View;

import com.seltera.beaconforce.presentation.dashboard.WebDialogFragment;

/**
 * Listener that dismisses the web dialog
 */
public final class DismissDialogClickListener implements View.OnClickListener {
    /**
     * The dialog to close, fixed when the listener is built.
     */
    public final WebDialogFragment dialog;

    public DismissDialogClickListener(WebDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
