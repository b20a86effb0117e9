/*
 * Click handler that calls dismiss on the NotificationDialogFragment given at construction. It
 * reads nothing from the dialog's views and writes no settings.
 */
package app.dashboard;

import android.view.View;

import com.seltera.beaconforce.presentation.dashboard.NotificationDialogFragment;

public final class NotificationDismissListener implements View.OnClickListener {
    public final NotificationDialogFragment fragment;

    @Override
    public final void onClick(View view) {
        NotificationDialogFragment notificationDialogFragment = this.fragment;
        notificationDialogFragment.dismiss();
    }

    public NotificationDismissListener(NotificationDialogFragment notificationDialogFragment) {
        this.fragment = notificationDialogFragment;
    }
}
