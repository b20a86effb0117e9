/*
 * Opens a date picker for the out date of a NotificationDialogFragment. On click, the text on
 * btnOut is parsed with the long date format of the current first locale to pick the starting day.
 * The picker gets a DateSetListener that shares the same Calendar and writes the chosen date back.
 */
package app.dashboard;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.dashboard.NotificationDialogFragment;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DatePickerClickListener implements View.OnClickListener {
    public final NotificationDialogFragment fragment;

    @Override
    public final void onClick(View view) {
        View root = fragment.getView();
        String textDate = ((TextView) (root == null ? null : root.findViewById(R.id.btnOut))).getText().toString();
        Calendar calendar = Calendar.getInstance();
        // Empty text means no out date is set, so the calendar keeps the current date from
        // Calendar.getInstance.
        if (textDate.length() != 0) {
            Context context = fragment.requireContext();
            Locale locale;
            // From API 24 the configuration holds a locale list and its first entry is used; older
            // releases only have the single locale field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = context.getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = context.getResources().getConfiguration().locale;
            }
            Date date;
            try {
                // The text must be in the long format DateSetListener writes; a ParseException is
                // rethrown unchecked and not caught here.
                date = DateFormat.getDateInstance(DateFormat.LONG, locale).parse(textDate);
            } catch (ParseException e) {
                throw rethrow(e);
            }
            calendar.setTime(date);
        }

        // The picker is shown only while the fragment has a context.
        if (fragment.getContext() != null) {
            DateSetListener listener = new DateSetListener(calendar, fragment);
            new DatePickerDialog(fragment.requireContext(),
                    R.style.BeaconforceDatepicker,
                    listener,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)).show();
        }
    }

    public DatePickerClickListener(NotificationDialogFragment fragment) {
        this.fragment = fragment;
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so the original exception is thrown as it is; the RuntimeException
        // return type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
