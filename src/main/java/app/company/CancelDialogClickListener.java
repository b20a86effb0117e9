/*
 * Stateless click handler shared through one INSTANCE; whichever dialog button it is attached to,
 * it cancels the dialog that was clicked.
 */
package app.company;

import android.content.DialogInterface;

import com.seltera.beaconforce.presentation.company.MeetingDetailsDialogFragment;

public final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    public static final CancelDialogClickListener INSTANCE = new CancelDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
