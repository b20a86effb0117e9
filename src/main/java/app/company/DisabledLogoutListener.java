package app.company;

import android.content.Context;
import android.view.View;

import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.presentation.company.DisabledDialogFragment;
import com.seltera.beaconforce.presentation.login.LoginActivity;

/**
 * Logs the user out of the disabled company account and returns to the login screen.
 */
public final class DisabledLogoutListener implements View.OnClickListener {
    public final DisabledDialogFragment dialog;

    public DisabledLogoutListener(DisabledDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Context context = dialog.requireContext();
        dialog.dismiss();
        FirestoreService.INSTANCE.logout(context);
        LoginActivity.start(context);
    }
}
