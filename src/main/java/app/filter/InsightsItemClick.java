/*
 * Handles a tap on an insights list's show-more control by giving the adapter its full item list
 * again and then hiding that row's show-more layout.
 */
package app.filter;

import android.view.View;
import android.view.ViewGroup;

import com.seltera.beaconforce.presentation.teams.TeamsInsightsAdapter;

public final class InsightsItemClick implements View.OnClickListener {
    public final TeamsInsightsAdapter adapter;
    public final TeamsInsightsAdapter.ViewHolder viewHolder;

    public InsightsItemClick(TeamsInsightsAdapter teamsInsightsAdapter, TeamsInsightsAdapter.ViewHolder holder) {
        this.adapter = teamsInsightsAdapter;
        this.viewHolder = holder;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View v) {
        // The adapter's own allItems goes back in with the flag set to true; what the flag selects
        // is decided inside updateItems.
        adapter.updateItems(adapter.allItems, true);
        ViewGroup showMoreLayout = viewHolder.showMoreLayout;
        // A holder without this layout still gets the list update.
        if (showMoreLayout != null) {
            showMoreLayout.setVisibility(View.GONE);
        }
    }
}
