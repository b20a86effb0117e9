/*
 * Runnable, posted to the UI thread, that shows the orange report-complete Alerter notice with a
 * back button wired to ReportCompleteClickListener.
 */
package app.report;

import com.tapadoo.alerter.Alerter;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.ReportActivity;

public final class ReportCompleteNotifier implements Runnable {
    // field 'activity' points to the host activity
    public final ReportActivity activity;

    public ReportCompleteNotifier(ReportActivity activity){
        this.activity  = activity;
    }

    @Override
    public final void run() {
        ReportActivity activity = this.activity;

        Alerter notice = Alerter.create(activity);
        String message = activity.getResources().getString(R.string.report_complete);
        notice.setText(message);
        // Tapping does not dismiss the notice, but a swipe does. Otherwise it stays for 60000 ms,
        // one minute, or until the back button hides it.
        notice.setDismissable(false);
        notice.setDuration(60000L);
        notice.enableSwipeToDismiss();
        // set colour
        notice.setBackgroundColorRes(R.color.beaconforceOrange);
        String nextStr = activity.getResources().getString(R.string.back);
        ReportCompleteClickListener listener = new ReportCompleteClickListener(activity);
        // The button leaves the screen through a back press and then hides this notice.
        notice.addButton(nextStr, R.style.AlertButton, listener);
        notice.show();
    }
}
