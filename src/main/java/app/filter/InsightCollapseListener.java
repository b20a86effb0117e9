package app.filter;

import android.view.View;

import com.seltera.beaconforce.presentation.teams.TeamsInsightsAdapter;

/**
 * A thumbs button of the suggested action: records whether the insight helped (thumbs up = yes)
 * and closes the helpful box.
 */
public final class InsightCollapseListener implements View.OnClickListener {
    public final TeamsInsightsAdapter adapter;
    public final TeamsInsightsAdapter.ViewHolder holder;

    public InsightCollapseListener(TeamsInsightsAdapter adapter, TeamsInsightsAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        adapter.recordFeedback(holder.getInsightId(), v == holder.getHelpfulYesButton());
        if (holder.getHelpfulLayout() != null) {
            holder.getHelpfulLayout().setVisibility(View.GONE);
        }
    }
}
