/*
 * Click handler for a DashboardPillarsFragment; each click sets both visibilities again, so
 * repeated clicks leave the same state.
 */
package app.dashboard;

import android.view.View;
import android.widget.ScrollView;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.dashboard.DashboardPillarsFragment;
import com.github.mikephil.charting.charts.BarChart;

/**
 * Shows the pillars bar chart and removes the historical scroll view. It is GONE, so the scroll
 * view takes no layout space.
 */
public final class PillarsChartShowListener implements View.OnClickListener {
    /**
     * Fragment whose view holds pillarsChart and historicalLayout; both views are looked up on
     * each click, not when the listener is built.
     */
    public final DashboardPillarsFragment fragment;

    @Override
    public final void onClick(View view) {
        DashboardPillarsFragment dashboardPillarsFragment = this.fragment;
        view = dashboardPillarsFragment.getView();
        View historicalLayout = null;
        view = view == null ? null : view.findViewById(R.id.pillarsChart);
        ((BarChart) view).setVisibility(View.VISIBLE);
        view = dashboardPillarsFragment.getView();
        if (view != null) {
            historicalLayout = view.findViewById(R.id.historicalLayout);
        }
        ((ScrollView) historicalLayout).setVisibility(View.GONE);
    }

    public PillarsChartShowListener(DashboardPillarsFragment dashboardPillarsFragment) {
        this.fragment = dashboardPillarsFragment;
    }
}
