/*
 * Second step of scheduling. It merges the date passed on by DateSetListener with the picked hour
 * and minute into a Calendar, then posts a MeetingScheduleUpdater for it to the UI thread. If the
 * fragment has no activity, the choice is dropped.
 */
package app.company;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.seltera.beaconforce.presentation.company.MeetingDetailsDialogFragment;

import java.util.Calendar;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public TimeSetListener(int year, int month, int day, MeetingDetailsDialogFragment dialogFragment) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.dialogFragment = dialogFragment;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int hour, int minute) {
        int year = this.year;
        int month = this.month;
        int day = this.day;
        MeetingDetailsDialogFragment f = this.dialogFragment;
        Calendar s = Calendar.getInstance();
        // This set call leaves the seconds and milliseconds that getInstance took from the current
        // time. Two picks of the same time can therefore differ below the minute. The month is
        // zero-based, as the date picker gave it.
        s.set(year, month, day, hour, minute);

        Activity activity = f.getActivity();
        // Without an activity nothing is posted, so the picked date and time are lost.
        if (activity != null) {
            activity.runOnUiThread(new MeetingScheduleUpdater(f, s));
        }
    }

    public final int year;
    public final int month;
    public final int day;
    public final MeetingDetailsDialogFragment dialogFragment;
}
