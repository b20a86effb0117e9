package app.report;

import b.n.a.e_2;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.ReportActivity;

/**
 * Shows the report-complete notice with a Back action. It touches the activity's views, so
 * GenerateReportClickListener posts it with runOnUiThread.
 */
public final class ReportCompleteNotifier implements Runnable {
    // field 'activity' points to the host activity
    public final ReportActivity activity;

    public ReportCompleteNotifier(ReportActivity activity){
        this.activity  = activity;
    }

    @Override
    public final void run() {
        ReportActivity activity = this.activity;

        e_2 notice = e_2.b(activity);
        String message = activity.getResources().getString(R.string.report_complete);
        notice.h(message);
        notice.c(false);
        notice.g(60000L);
        notice.e();
        // set colour
        notice.f(R.color.beaconforceOrange);
        String nextStr = activity.getResources().getString(R.string.back);
        ReportCompleteClickListener listener = new ReportCompleteClickListener(activity);
        // Back is handled by ReportCompleteClickListener for this same activity.
        notice.a(nextStr, R.style.AlertButton, listener);
        notice.i();
    }
}
