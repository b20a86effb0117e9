/*
 * One Robolectric test for the notification dialog, shown in a BaseActivity for the signed-in
 * member. It checks the default reminder label and the disabled save button, then sets a new time
 * through the platform TimePickerDialog and turns on weekends. After saving, it checks the
 * reminder stored on the employee document, the weekends flag in shared preferences, and that the
 * dialog has gone away.
 */
package com.seltera.beaconforce.presentation.dashboard;

import static com.seltera.beaconforce.TestSupport.doc;
import static com.seltera.beaconforce.TestSupport.idle;
import static com.seltera.beaconforce.TestSupport.signInMember;
import static com.seltera.beaconforce.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.domain.BeaconforceApplication;
import com.seltera.beaconforce.presentation.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NotificationDialogTest {

    @Test
    public void newReminderTimeAndWeekendsAreSaved() {
        String uid = signInMember().getId();
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        NotificationDialogFragment dialog = new NotificationDialogFragment();
        dialog.showNow(activity.getSupportFragmentManager(), "NotificationModal");
        // The default label is unpadded hour:minute, so eleven o'clock shows as "11:0"; save stays
        // disabled until something changes.
        assertEquals("11:0", ((TextView) dialog.requireView().findViewById(R.id.btnTime)).getText().toString());
        assertFalse(dialog.requireView().findViewById(R.id.btnSaveNotification).isEnabled());

        dialog.requireView().findViewById(R.id.btnTime).performClick();
        // The time button opens a TimePickerDialog, which the Robolectric shadow exposes as the
        // latest dialog shown.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(8, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog.requireView().findViewById(R.id.switch_weekends).performClick();
        // The button shows the picked time zero-padded as "08:05", while the value stored at save
        // time is the unpadded "8:5".
        assertEquals("08:05", ((TextView) dialog.requireView().findViewById(R.id.btnTime)).getText().toString());
        dialog.requireView().findViewById(R.id.btnSaveNotification).performClick();

        waitFor(() -> "8:5".equals(doc("employees/" + uid).get("reminder")));
        // Saving the reminder must not add an outDate field to the employee document.
        assertFalse(doc("employees/" + uid).containsKey("outDate"));
        assertTrue(BeaconforceApplication.getSharedPrefs().getBoolean("key_notification_include_weekends", false));
        // Runs pending work so that the dismissal after saving is processed before the last check.
        idle();
        // Passes if the dialog is gone or the fragment has been detached from the activity.
        assertTrue(dialog.getDialog() == null || !dialog.isAdded());
    }
}
