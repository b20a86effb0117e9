/*
 * Receives the day chosen in the picker opened by DatePickerClickListener. It writes year, month
 * and day into the shared Calendar, leaving its time of day as it was. It then shows the date on
 * btnOut in the long format of the current first locale, makes btnClear visible, stores the date
 * in outDate and updates the save button style.
 */
package app.dashboard;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.dashboard.NotificationDialogFragment;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final Calendar calendar;
    public final NotificationDialogFragment fragment;

    @Override
    public final void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year);
        // monthOfYear is zero-based like Calendar.MONTH, so it is stored without adjustment.
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        Context context = fragment.requireContext();
        Date time = calendar.getTime();
        String outTimeStamp;
        if (time != null) {
            Locale locale;
            // From API 24 the first entry of the configuration's locale list is used; older
            // releases only have the single locale field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = context.getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = context.getResources().getConfiguration().locale;
            }
            // The long format is the one DatePickerClickListener parses, so the shown text can be
            // read back when the picker is reopened.
            outTimeStamp = DateFormat.getDateInstance(DateFormat.LONG, locale).format(time);
        } else {
            outTimeStamp = "";
        }
        View view = fragment.getView();
        ((TextView) (view == null ? null : view.findViewById(R.id.btnOut))).setText(outTimeStamp);
        View view2 = fragment.getView();
        ((TextView) (view2 == null ? null : view2.findViewById(R.id.btnClear))).setVisibility(View.VISIBLE);
        // A fresh Date is taken from the calendar; it carries the same time as the one formatted
        // above, since the calendar is not changed in between.
        fragment.outDate = calendar.getTime();
        fragment.updateSaveButtonStyle(true);
    }

    public DateSetListener(Calendar calendar, NotificationDialogFragment fragment) {
        this.calendar = calendar;
        this.fragment = fragment;
    }
}
