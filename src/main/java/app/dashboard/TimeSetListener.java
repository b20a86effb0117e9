/*
 * Writes the time chosen in the picker opened by TimePickerClickListener onto btnTime and updates
 * the save button style.
 */
package app.dashboard;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.dashboard.NotificationDialogFragment;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final NotificationDialogFragment fragment;

    @Override
    public final void onTimeSet(TimePicker picker, int hour, int minute) {
        View view = fragment.getView();
        TextView timeButton = (TextView) (view == null ? null : view.findViewById(R.id.btnTime));
        // "%02d" pads to two digits, so hour 7 and minute 5 become "07:05", the form
        // TimePickerClickListener splits back at ':'.
        String hourText = String.format("%02d", hour);
        String minuteText = String.format("%02d", minute);
        timeButton.setText(hourText + ":" + minuteText);
        fragment.updateSaveButtonStyle(true);
    }

    public TimeSetListener(NotificationDialogFragment fragment) {
        this.fragment = fragment;
    }
}
