/*
 * Dialog that edits the user's notification settings. It fills the time button from the Firestore
 * user's reminder, the out-of-office date from the user's outDate and the weekends switch from
 * shared preferences. Each control then gets its own listener, and every listener receives this
 * dialog instance. Through that instance the listeners can reach outDate and the public
 * updateSaveButtonStyle. Save starts disabled once the fields are filled.
 */
package com.seltera.beaconforce.presentation.dashboard;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.dashboard.ClearDateClickListener;
import app.dashboard.DatePickerClickListener;
import app.dashboard.NotificationDismissListener;
import app.dashboard.NotificationSaveListener;
import app.dashboard.TestReminderClickListener;
import app.dashboard.TimePickerClickListener;
import app.dashboard.WeekendsCheckListener;
import app.toast.ui.ButtonKt;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.domain.BeaconforceApplication;
import com.seltera.beaconforce.domain.models.BeaconforceUser;
import com.seltera.beaconforce.presentation.BaseDialogFragment;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Notification settings: out-of-office date, daily reminder time and the weekends switch. Save
 * stays disabled until one of them changes.
 */
public final class NotificationDialogFragment extends BaseDialogFragment {
    /**
     * Null means no out-of-office date: the date button keeps its layout text and the clear button
     * is hidden.
     */
    @Nullable
    public Date outDate;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_notification;
    }

    /**
     * Needs a created view and an attached context, since requireView and requireContext throw
     * otherwise. Call it only between onViewCreated and the destruction of the view.
     */
    public final void updateSaveButtonStyle(boolean enabled) {
        Button save = requireView().findViewById(R.id.btnSaveNotification);
        if (enabled) {
            ButtonKt.enableButton(save, requireContext(), null);
        } else {
            ButtonKt.disableButton(save, requireContext());
        }
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BeaconforceUser user = FirestoreService.INSTANCE.getBeaconforceUser();
        // The stored "H:M" form is shown as it is, so an unchanged time is not saved again.
        ((TextView) view.findViewById(R.id.btnTime)).setText(user.getReminder());
        outDate = user.getOutDate();
        TextView btnOut = view.findViewById(R.id.btnOut);
        // The locale comes from the first entry of the configuration's locale list on API 24 (N)
        // and later, and from the single configuration locale before that.
        if (outDate != null) {
            // LONG style and this locale must match the parse in DatePickerClickListener.
            Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getResources().getConfiguration().getLocales().get(0) : getResources().getConfiguration().locale;
            btnOut.setText(DateFormat.getDateInstance(DateFormat.LONG, locale).format(outDate));
        }
        // Clear is shown only while a date exists, because there is nothing to clear otherwise.
        view.findViewById(R.id.btnClear).setVisibility(outDate != null ? View.VISIBLE : View.GONE);
        SwitchCompat weekends = view.findViewById(R.id.switch_weekends);
        // Weekends count as off when the preference key was never written.
        weekends.setChecked(BeaconforceApplication.getSharedPrefs().getBoolean("key_notification_include_weekends", false));

        btnOut.setOnClickListener(new DatePickerClickListener(this));
        view.findViewById(R.id.btnClear).setOnClickListener(new ClearDateClickListener(this));
        view.findViewById(R.id.btnTime).setOnClickListener(new TimePickerClickListener(this));
        // The listener is attached after setChecked, so loading the stored value does not fire it
        // and is not counted as a change.
        weekends.setOnCheckedChangeListener(new WeekendsCheckListener(this));
        view.findViewById(R.id.btnSaveNotification).setOnClickListener(new NotificationSaveListener(this));
        view.findViewById(R.id.btnTestReminder).setOnClickListener(new TestReminderClickListener(this));
        view.findViewById(R.id.btnCloseNotification).setOnClickListener(new NotificationDismissListener(this));
        // Disabled last, after all fields hold their stored values, so only a later user change
        // can enable Save.
        updateSaveButtonStyle(false);
    }
}
