/*
 * Opens a date picker for the date of birth field. The picker starts at the date already in
 * editDob when that text parses in the device's first locale with the LONG style, and at today
 * otherwise. Dates after the moment of the click cannot be chosen. The same Calendar is handed to
 * DobDateSetListener, which writes the picked date back in that same format, so the field's text
 * round-trips through this parser.
 */
package app.profile.handlers;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.EditText;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.profile.ProfileActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DobClickListener implements View.OnClickListener {
    public final ProfileActivity activity;

    public DobClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View it) {
        try {
            ProfileActivity activity = this.activity;
            Context context = it.getContext();
            String dob = ((EditText) activity.findViewById(R.id.editDob)).getText().toString();
            Calendar calendar = Calendar.getInstance();
            // Start the picker at the date already entered, if any
            if (dob != null && dob.length() != 0) {
                Locale locale;
                // From Android N the configuration holds a locale list and its first entry is
                // used; older versions expose a single locale field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    locale = context.getResources().getConfiguration().getLocales().get(0);
                } else {
                    locale = context.getResources().getConfiguration().locale;
                }
                // Text that is not in this locale's LONG format starts the picker at today's date.
                Date date;
                try {
                    date = DateFormat.getDateInstance(DateFormat.LONG, locale).parse(dob);
                } catch (ParseException e) {
                    date = calendar.getTime();
                }
                calendar.setTime(date);
            }
            // Calendar.MONTH is zero-based, as DatePickerDialog expects, so no offset is applied;
            // a parsed 3 March passes month 2.
            DatePickerDialog dialog = new DatePickerDialog(context, R.style.BeaconforceDatepicker,
                    new DobDateSetListener(calendar, context, activity), calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            // The upper bound is the current time, so a future birth date cannot be picked; no
            // lower bound is set.
            dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
            dialog.show();
        } catch (Throwable thrown) {
            // Anything else is rethrown as it is.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked, so the original throwable propagates unchanged
        // and the declared return value is never produced.
        throw (T) thrown;
    }
}
