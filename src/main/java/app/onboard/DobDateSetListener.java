/*
 * Receives the date chosen in the date-of-birth picker, writes it into the shared Calendar, shows
 * it in the profile form's date field and stores it on the fragment as dob. The text uses the LONG
 * date style and the device's primary locale, so it can be parsed back when the picker is opened
 * again.
 */
package app.onboard;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.onboarding.OnboardProfileFragment;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DobDateSetListener implements DatePickerDialog.OnDateSetListener {
    public DobDateSetListener(
            Calendar calendar,
            OnboardProfileFragment fragment
    ) {
        this.calendar = calendar;
        this.fragment = fragment;
    }
    public final Calendar calendar;
    public final OnboardProfileFragment fragment;

    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
        // This is the calendar the picker was seeded from; only its date fields change and its
        // time of day is kept.
        var cal = this.calendar;
        OnboardProfileFragment profileFragment = this.fragment;
        // MONTH is 0-based. For example, month 2 is March.
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        Context context = this.fragment.requireContext();
        Date time = this.calendar.getTime();
        String text;
        if (time != null) {
            int style = DateFormat.LONG;
            Locale locale;
            // From API 24 the configuration holds a locale list, whose first entry is the primary
            // locale. Older versions expose a single locale field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = context.getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = context.getResources().getConfiguration().locale;
            }
            // For example, 5 March 1990 in a US English locale formats as "March 5, 1990".
            text = DateFormat.getDateInstance(style, locale).format(time);
        } else {
            text = "";
        }
        View rootView = this.fragment.getView();
        ((EditText) (rootView != null ? rootView.findViewById(R.id.editDobOnboard) : null))
                .setText(text, TextView.BufferType.EDITABLE);

        // Read after the fields are set, so dob matches the text just displayed.
        profileFragment.dob = this.calendar.getTime();
    }
}
