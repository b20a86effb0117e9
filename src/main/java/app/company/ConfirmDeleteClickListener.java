/*
 * Asks for confirmation before deleting a meeting. It shows the fragment's confirm dialog with the
 * delete message and hands over a DeleteMeetingAction bound to the same fragment, which carries
 * out the deletion.
 */
package app.company;

import android.view.View;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.company.MeetingDetailsDialogFragment;

public final class ConfirmDeleteClickListener implements View.OnClickListener {
    public final MeetingDetailsDialogFragment dialogFragment;

    public ConfirmDeleteClickListener(MeetingDetailsDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public final void onClick(View it) {
        MeetingDetailsDialogFragment fragment = this.dialogFragment;
        // The action is only built here and passed to the dialog; this listener never runs it.
        DeleteMeetingAction action = new DeleteMeetingAction(fragment);
        String message = fragment.getResources().getString(R.string.meeting_confirm_delete);
        fragment.showConfirmDialog(message, action);
    }
}
