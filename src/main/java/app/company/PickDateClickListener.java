/*
 * Starts scheduling a meeting. It opens a date picker preset to the current date and passes
 * DateSetListener the values read into hour and minute, which that listener uses to preset the
 * time picker shown next.
 */
package app.company;

import android.app.DatePickerDialog;
import android.view.View;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.company.MeetingDetailsDialogFragment;

import java.util.Calendar;

public final class PickDateClickListener implements View.OnClickListener {
    public final MeetingDetailsDialogFragment dialogFragment;

    public PickDateClickListener(MeetingDetailsDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public final void onClick(View it) {
        MeetingDetailsDialogFragment fragment = this.dialogFragment;
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // Calendar months are zero-based, which is also what DatePickerDialog takes, so no
        // adjustment is needed.
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);
        int hour = now.get(11);
        int minute = now.get(12);
        // The date picker and the time picker opened by DateSetListener use the same style
        // resource.
        DatePickerDialog datePicker = new DatePickerDialog(fragment.requireContext(), R.style.BeaconforceDatepicker, new DateSetListener(fragment, hour, minute), year, month, day);
        datePicker.show();
    }
}
