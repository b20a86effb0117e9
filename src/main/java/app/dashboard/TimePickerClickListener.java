/*
 * Opens a 24-hour time picker set to the time shown on btnTime. The text is split at ':' into hour
 * and minute. Any missing part falls back to the current user's reminder hour or minute from
 * FirestoreService. The chosen time goes to TimeSetListener.
 */
package app.dashboard;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.presentation.dashboard.NotificationDialogFragment;

import java.util.List;

public final class TimePickerClickListener implements View.OnClickListener {
    public final NotificationDialogFragment fragment;

    @Override
    public final void onClick(View view) {
        FirestoreService firestoreService = FirestoreService.INSTANCE;
        int reminderHour = firestoreService.getBeaconforceUser().getReminderHour();
        int reminderMinute = firestoreService.getBeaconforceUser().getReminderMinute();
        View root = fragment.getView();
        CharSequence text = ((TextView) (root == null ? null : root.findViewById(R.id.btnTime))).getText();
        // split the shown "HH:mm" text into hour and minute
        List timeString = kotlin.text.StringsKt.split(text, new String[]{":"}, false, 0);
        // For "07:30" the parts are "07" and "30", giving hour 7 and minute 30; text with no ':'
        // such as "7" gives hour 7 and the stored reminder minute.
        int hour = timeString.size() > 0 ? Integer.parseInt((String) timeString.get(0)) : reminderHour;
        int minute = timeString.size() > 1 ? Integer.parseInt((String) timeString.get(1)) : reminderMinute;
        Context context = fragment.getContext();
        // The picker is shown only while the fragment has a context.
        if (context != null) {
            TimeSetListener listener = new TimeSetListener(fragment);
            // true selects the 24-hour view, matching the zero-padded HH:mm text TimeSetListener
            // writes.
            new TimePickerDialog(context, R.style.BeaconforceDatepicker, listener, hour, minute, true).show();
        }
    }

    public TimePickerClickListener(NotificationDialogFragment fragment) {
        this.fragment = fragment;
    }
}
