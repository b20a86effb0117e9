/*
 * Opens the device calendar editor for the fragment's meeting. It builds an edit intent on the
 * calendar events URI and fills it with the meeting's title, notes, start, duration and location.
 * The owner's name is added as organizer unless it equals the meeting default, and the activity is
 * then started through the fragment.
 */
package app.company;

import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;

import com.seltera.beaconforce.domain.models.AttendeeInfo;
import com.seltera.beaconforce.domain.models.Meeting;
import com.seltera.beaconforce.presentation.company.MeetingDetailsDialogFragment;

import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;
import java.util.Date;

public final class AddToCalendarClickListener implements View.OnClickListener {
    public final MeetingDetailsDialogFragment dialogFragment;

    public AddToCalendarClickListener(MeetingDetailsDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public final void onClick(View it) {
        MeetingDetailsDialogFragment fragment = this.dialogFragment;
        Calendar.getInstance();
        Intent intent = new Intent("android.intent.action.EDIT");
        intent.setData(CalendarContract.Events.CONTENT_URI);
        intent.putExtra("title", fragment.meeting.getTitle());
        intent.putExtra("description", fragment.meeting.getNotes());
        Date scheduledDate = fragment.meeting.getScheduledDate();
        // A meeting with no scheduled date still gets a beginTime extra, set to null. Otherwise
        // the extra is the date's epoch milliseconds.
        intent.putExtra("beginTime", scheduledDate == null ? null : Long.valueOf(scheduledDate.getTime()));
        intent.putExtra("duration", fragment.meeting.getDuration());
        intent.putExtra("eventLocation", fragment.meeting.getLocation());
        AttendeeInfo ownerInfo = fragment.meeting.getOwnerInfo();
        // When the owner's name equals Meeting.Companion.getDefault(), the organizer extra is left
        // out entirely, so that value is never sent as the organizer.
        if (!Intrinsics.areEqual(ownerInfo.getName(), Meeting.Companion.getDefault())) {
            intent.putExtra("organizer", ownerInfo.getName());
        }

        // The editor starts in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Fragment.startActivity needs the fragment to be attached to an activity when the click
        // arrives.
        fragment.startActivity(intent);
    }
}
