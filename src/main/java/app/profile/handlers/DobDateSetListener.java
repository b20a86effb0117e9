/*
 * Receives the date chosen in the picker opened by DobClickListener and applies it to the Calendar
 * that listener created, so both share one Calendar instance.
 */
package app.profile.handlers;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.profile.ProfileActivity;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the chosen date into the date of birth field and into activity.birthDate.
 */
public final class DobDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final Calendar calendar;
    public final Context context;
    public final ProfileActivity activity;

    public DobDateSetListener(Calendar calendar, Context context, ProfileActivity activity) {
        this.calendar = calendar;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = this.calendar;
        Context context = this.context;
        ProfileActivity activity = this.activity;
        // Only year, month and day are set, so the time-of-day fields keep whatever the calendar
        // already held. The month arrives zero-based from the picker, matching Calendar.MONTH, so
        // 11 means December.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        Date time = calendar.getTime();
        String text;
        if (time != null) {
            Locale locale;
            // The locale is chosen the same way as in DobClickListener, so the text written here
            // parses back there on the next click.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = context.getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = context.getResources().getConfiguration().locale;
            }
            text = DateFormat.getDateInstance(DateFormat.LONG, locale).format(time);
        } else {
            text = "";
        }
        ((EditText) activity.findViewById(R.id.editDob)).setText(text, TextView.BufferType.EDITABLE);
        activity.setBirthDate(calendar.getTime());
    }
}
