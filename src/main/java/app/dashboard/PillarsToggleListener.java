/*
 * Click handler that flips the static DashboardPillarsFragment.needsReload flag and swaps which of
 * two views is visible. When the flag becomes false, the pillars chart shows and the historical
 * table view turns invisible; when it becomes true, the reverse happens.
 */
package app.dashboard;

import android.view.View;
import android.widget.LinearLayout;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.dashboard.DashboardPillarsFragment;
import com.github.mikephil.charting.charts.BarChart;

public final class PillarsToggleListener implements View.OnClickListener {
    public final DashboardPillarsFragment fragment;

    @Override
    public final void onClick(View view) {
        DashboardPillarsFragment dashboardPillarsFragment = this.fragment;
        // The flag is static, so every DashboardPillarsFragment shares it and its value outlives
        // this listener.
        DashboardPillarsFragment.needsReload ^= true;
        View view2 = null;
        if (!DashboardPillarsFragment.needsReload) {
            view = dashboardPillarsFragment.getView();
            ((BarChart) (view == null ? null : view.findViewById(R.id.pillarsChart))).setVisibility(View.VISIBLE);
            view = dashboardPillarsFragment.getView();
            if (view != null) {
                view2 = view.findViewById(R.id.historicalTableView);
            }
            ((LinearLayout) view2).setVisibility(View.INVISIBLE);
            return;
        }
        // INVISIBLE rather than GONE keeps each hidden view's space in the layout.
        view = dashboardPillarsFragment.getView();
        ((BarChart) (view == null ? null : view.findViewById(R.id.pillarsChart))).setVisibility(View.INVISIBLE);
        view = dashboardPillarsFragment.getView();
        if (view != null) {
            view2 = view.findViewById(R.id.historicalTableView);
        }
        ((LinearLayout) view2).setVisibility(View.VISIBLE);
    }

    public PillarsToggleListener(DashboardPillarsFragment dashboardPillarsFragment) {
        this.fragment = dashboardPillarsFragment;
    }
}
