/*
 * First step of scheduling. When a date is picked, it opens a 24-hour TimePickerDialog preset to
 * the hour and minute it was constructed with. The picked year, month and day go to a
 * TimeSetListener, which joins them with the chosen time.
 */
package app.company;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.company.MeetingDetailsDialogFragment;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public DateSetListener(MeetingDetailsDialogFragment dialogFragment, int hour, int minute) {
        this.dialogFragment = dialogFragment;
        this.hour = hour;
        this.minute = minute;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        MeetingDetailsDialogFragment f = this.dialogFragment;
        int hour = this.hour;
        int minute = this.minute;
        // The month is the picker's zero-based value and is passed on unchanged, which is what
        // Calendar.set in TimeSetListener expects.
        TimePickerDialog time = new TimePickerDialog(f.requireContext(),
                R.style.BeaconforceDatepicker,
                new TimeSetListener(year, month, day, f), hour, minute, true);
        time.show();
    }

    public final MeetingDetailsDialogFragment dialogFragment;
    public final int hour;
    public final int minute;
}
