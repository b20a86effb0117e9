/*
 * Runnable that copies a chosen calendar time into the details fragment's meeting and then
 * refreshes the shown date. The calendar is held by reference, so its time is read when the task
 * runs, not when it is built.
 */
package app.company;

import com.seltera.beaconforce.presentation.company.MeetingDetailsDialogFragment;

import java.util.Calendar;

public final class MeetingScheduleUpdater implements Runnable {
    public final MeetingDetailsDialogFragment fragment;
    public final Calendar calendar;

    public MeetingScheduleUpdater(MeetingDetailsDialogFragment meetingDetailsDialogFragment, Calendar calendar) {
        this.fragment = meetingDetailsDialogFragment;
        this.calendar = calendar;
    }

    @Override
    public final void run() {
        MeetingDetailsDialogFragment fragment = this.fragment;
        Calendar calendar = this.calendar;
        fragment.meeting.setScheduledDate(calendar.getTime());
        fragment.showScheduledDate();
    }
}
