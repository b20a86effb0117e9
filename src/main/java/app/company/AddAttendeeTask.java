/*
 * Makes the given user the meeting's invitee. It calls clearOthers on the fragment's meeting,
 * records the user's name, title, email and image under the user's id, adds that id to the
 * attendee list, and then refreshes the invitee name shown in the dialog.
 */
package app.company;

import com.seltera.beaconforce.domain.models.AttendeeInfo;
import com.seltera.beaconforce.domain.models.BeaconforceUser;
import com.seltera.beaconforce.presentation.company.MeetingDetailsDialogFragment;

public final class AddAttendeeTask implements Runnable {
    public final MeetingDetailsDialogFragment dialogFragment;
    public final BeaconforceUser user;

    public AddAttendeeTask(MeetingDetailsDialogFragment dialogFragment, BeaconforceUser user) {
        this.dialogFragment = dialogFragment;
        this.user = user;
    }

    @Override
    public final void run() {
        MeetingDetailsDialogFragment fragment = this.dialogFragment;
        BeaconforceUser invitee = this.user;
        // clearOthers runs before the new entries are written, so it cannot remove them.
        fragment.meeting.clearOthers();
        AttendeeInfo info = new AttendeeInfo(invitee.getFullName(), invitee.getTitle(), invitee.getEmail(), invitee.getImagePath());
        // The info map and the attendee id list share the user id as key, so both are filled
        // before the name display reads them.
        fragment.meeting.getAttendeeInfo().put(invitee.getId(), info);
        fragment.meeting.getAttendees().add(invitee.getId());
        fragment.showInviteeName();
    }
}
