/*
 * Checked-change listener for the notification dialog that calls updateSaveButtonStyle(true) on
 * every change, whichever way the switch moved. It ignores the new checked value and stores
 * nothing.
 */
package app.dashboard;

import android.widget.CompoundButton;

import com.seltera.beaconforce.presentation.dashboard.NotificationDialogFragment;

public final class WeekendsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final NotificationDialogFragment fragment;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        NotificationDialogFragment notificationDialogFragment = this.fragment;
        notificationDialogFragment.updateSaveButtonStyle(true);
    }

    public WeekendsCheckListener(NotificationDialogFragment notificationDialogFragment) {
        this.fragment = notificationDialogFragment;
    }
}
