/*
 * Handles the result of the password history check. A failed task shows the generic_error toast. A
 * true result, meaning the new password was used before, shows error_password_enforce. Both of
 * these cases then call updateButtonVisibility so the user can try again. A false result goes on
 * to dialog.reauthenticate with the new password.
 */
package app.dashboard;

import android.content.Context;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.NotificationService;
import com.seltera.beaconforce.presentation.dashboard.ChangePasswordDialogFragment;

/**
 * Handles the API's check of the user's password against the password history.  If repeated, fail.
 * If not repeated, continue updating password
 */
public final class PasswordHistoryCheckListener implements com.google.android.gms.tasks.OnCompleteListener {
    public final ChangePasswordDialogFragment dialog;
    public final String newPassword;

    @Override
    public final void onComplete(com.google.android.gms.tasks.Task task) {
        // Returning early keeps getResult from being read on a failed task, where it would throw.
        if (!task.isSuccessful()) {
            String text = dialog.getResources().getString(R.string.generic_error);
            NotificationService.INSTANCE.showToast(dialog.requireContext(), text);
            dialog.updateButtonVisibility();
            return;
        }
        Boolean isRepeatedPassword = (Boolean) task.getResult();
        // A null result takes neither branch, so no toast appears, updateButtonVisibility is not
        // called and no reauthentication starts.
        if (isRepeatedPassword != null) {
            if (isRepeatedPassword) {
                String text = dialog.getResources().getString(R.string.error_password_enforce);
                NotificationService service = NotificationService.INSTANCE;
                Context context = dialog.requireContext();
                service.showToast(context, text);
                dialog.updateButtonVisibility();
            } else {
                dialog.reauthenticate(newPassword);
            }
        }
    }

    public PasswordHistoryCheckListener(ChangePasswordDialogFragment dialog, String newPassword) {
        this.dialog = dialog;
        this.newPassword = newPassword;
    }
}
