/*
 * Asks for confirmation before declining a meeting. It shows the fragment's confirm dialog with
 * the decline message and hands over a DeclineMeetingAction bound to the same fragment, which
 * carries out the decline.
 */
package app.company;

import android.view.View;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.company.MeetingDetailsDialogFragment;

public final class ConfirmDeclineClickListener implements View.OnClickListener {
    public final MeetingDetailsDialogFragment dialogFragment;

    public ConfirmDeclineClickListener(MeetingDetailsDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public final void onClick(View it) {
        MeetingDetailsDialogFragment fragment = this.dialogFragment;
        // The action is only built here and passed to the dialog; this listener never runs it.
        DeclineMeetingAction action = new DeclineMeetingAction(fragment);
        String message = fragment.getResources().getString(R.string.meeting_confirm_decline);
        fragment.showConfirmDialog(message, action);
    }
}
