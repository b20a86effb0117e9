package app.onboard;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.EditText;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.onboarding.OnboardProfileFragment;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Opens a date picker for the birth date, starting from the date already typed into the field.
 */
public final class DobPickerClickListener implements View.OnClickListener {
    public DobPickerClickListener(
            OnboardProfileFragment fragment
    ) {
        this.fragment = fragment;
    }
    public final OnboardProfileFragment fragment;

    @Override
    public final void onClick(View view) {
        Context context = view.getContext();
        View rootView = this.fragment.getView();
        String date = ((EditText) (rootView == null ? null : rootView.findViewById(R.id.editDobOnboard))).getText().toString();

        Calendar cal = Calendar.getInstance();
        // Start the picker at the date already entered, if any
        if (date != null && date.length() != 0) {
            Locale locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From API 24 the first entry of the locale list is used; older versions use the
                // single configuration locale.
                locale = context.getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = context.getResources().getConfiguration().locale;
            }
            Date parsed;
            try {
                // Must use the same LONG style and locale as DobDateSetListener, or text written
                // there will not parse. If it does not parse, the picker starts at today's date.
                parsed = DateFormat.getDateInstance(DateFormat.LONG, locale).parse(date);
            } catch (ParseException e) {
                parsed = cal.getTime();
            }
            cal.setTime(parsed);
        }
        // The listener shares this calendar, so the picked date is written into it.
        var dateSetListener = new DobDateSetListener(cal, this.fragment);
        // MONTH is 0-based. For example, 5 March 1990 gives 1990, 2, 5.
        var dialog = new DatePickerDialog(context, R.style.BeaconforceDatepicker, dateSetListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        // The cap at the current moment keeps future dates out of the picker.
        dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        dialog.show();
    }
}
