/*
 * Click handler that dismisses the DashboardHistoryFragment given at construction. The fragment is
 * fixed when the listener is built, and each click calls dismiss on it.
 */
package app.dashboard;

import android.view.View;

import com.seltera.beaconforce.presentation.dashboard.DashboardHistoryFragment;

public final class HistoryDismissListener implements View.OnClickListener {
    public final DashboardHistoryFragment fragment;

    @Override
    public final void onClick(View view) {
        DashboardHistoryFragment dashboardHistoryFragment = this.fragment;
        dashboardHistoryFragment.dismiss();
    }

    public HistoryDismissListener(DashboardHistoryFragment dashboardHistoryFragment) {
        this.fragment = dashboardHistoryFragment;
    }
}
