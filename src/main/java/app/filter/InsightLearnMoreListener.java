/*
 * Reads the adapter's selected insight at click time, not when the listener is made, so one
 * listener follows whatever insight the adapter later selects.
 */
package app.filter;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.seltera.beaconforce.domain.models.InsightItem;
import com.seltera.beaconforce.presentation.teams.TeamsInsightsAdapter;

/**
 * Learn more on a hotspot: shows the adapter's selected insight in a dialog. Does nothing when
 * there is none.
 */
public final class InsightLearnMoreListener implements View.OnClickListener {
    public final TeamsInsightsAdapter adapter;

    public InsightLearnMoreListener(TeamsInsightsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        InsightItem insight = adapter.getSelectedInsight();
        if (insight == null) {
            return;
        }
        // Paragraphs are joined with a blank line between them, and null content gives an empty
        // message; e.g. "A" and "B" show as "A", an empty line, then "B".
        String content = insight.getContent() == null ? "" : String.join("\n\n", insight.getContent());
        new AlertDialog.Builder(v.getContext())
                .setTitle(insight.getTitle())
                .setMessage(content)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
