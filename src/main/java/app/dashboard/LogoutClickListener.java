/*
 * Logs the user out on click: the dialog is dismissed, FirestoreService logs out with the dialog's
 * context, and LoginActivity is started.
 */
package app.dashboard;

import android.content.Context;
import android.view.View;

import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.presentation.BaseDialogFragment;
import com.seltera.beaconforce.presentation.login.LoginActivity;

public final class LogoutClickListener implements View.OnClickListener {
    public final BaseDialogFragment dialog;

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // requireContext throws IllegalStateException if the fragment is no longer attached when
        // these calls run.
        FirestoreService.INSTANCE.logout(dialog.requireContext());
        Context context = dialog.requireContext();
        LoginActivity.start(context);
    }

    public LogoutClickListener(BaseDialogFragment dialog) {
        this.dialog = dialog;
    }
}
