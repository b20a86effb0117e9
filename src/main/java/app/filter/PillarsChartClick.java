/*
 * Click handler that shows the pillars bar chart again and hides the historical teams scroll view,
 * finding both in the pillars fragment's current view.
 */
package app.filter;

import android.view.View;
import android.widget.ScrollView;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.teams.TeamsPillarsFragment;
import com.github.mikephil.charting.charts.BarChart;

public final class PillarsChartClick implements View.OnClickListener {
    public final TeamsPillarsFragment fragment;

    public PillarsChartClick(TeamsPillarsFragment teamsPillarsFragment) {
        this.fragment = teamsPillarsFragment;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View v) {
        // The chart is shown first and the history layout hidden second; both ids must exist in
        // the fragment's layout.
        View chartParent = fragment.getView();
        ((BarChart) (chartParent == null ? null : chartParent.findViewById(R.id.pillarsChart))).setVisibility(View.VISIBLE);
        // The view is fetched again instead of reusing chartParent, but both calls read the same
        // fragment view.
        View historyParent = fragment.getView();
        ((ScrollView) (historyParent != null ? historyParent.findViewById(R.id.historicalTeamsLayout) : null)).setVisibility(View.GONE);
    }
}
