package app.dashboard;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.ApiService;
import com.seltera.beaconforce.data.CompanyService;
import com.seltera.beaconforce.data.NotificationService;
import com.seltera.beaconforce.presentation.dashboard.ChangePasswordDialogFragment;

/**
 * Handles the result of the password update, implementing success or failure behavior
 */
public final class PasswordChangeCompleteListener implements com.google.android.gms.tasks.OnCompleteListener<Void> {
    public final String email;
    public final String newPassword;
    public final ChangePasswordDialogFragment dialog;

    @Override
    public final void onComplete(com.google.android.gms.tasks.Task<Void> task) {
        // When the task succeeded, the history check runs only if the company enforces history.
        // Otherwise reauthentication starts directly with the new password.
        if (task.isSuccessful()) {
            // if password history enforcement is turned on, call the API service
            if (CompanyService.INSTANCE.getEnforceHistory()) {
                // The history listener keeps newPassword, so it can go on to reauthenticate when
                // the password is not repeated.
                ApiService.INSTANCE.checkHistory(email, newPassword)
                        .addOnCompleteListener(new PasswordHistoryCheckListener(dialog, newPassword));
            } else {
                dialog.reauthenticate(newPassword);
            }
        } else {
            // The toast depends on whether the task carries an exception: login_error if it does,
            // generic_error if not. Buttons are refreshed either way.
            if (task.getException() != null) {
                String text = dialog.getResources().getString(R.string.login_error);
                NotificationService.INSTANCE.showToast(dialog.requireContext(), text);
            } else {
                String text = dialog.getResources().getString(R.string.generic_error);
                NotificationService.INSTANCE.showToast(dialog.requireContext(), text);
            }
            dialog.updateButtonVisibility();
        }
    }

    public PasswordChangeCompleteListener(String email, String newPassword, ChangePasswordDialogFragment dialog) {
        this.email = email;
        this.newPassword = newPassword;
        this.dialog = dialog;
    }
}
