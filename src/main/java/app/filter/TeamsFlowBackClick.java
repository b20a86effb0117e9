/*
 * Moves the flow screen's spotlight tooltip sequence back one step on click.
 */
package app.filter;

import android.view.View;

import app.tooltip.SpotlightSequence;

import com.seltera.beaconforce.presentation.teams.TeamsFlowFragment;

public final class TeamsFlowBackClick implements View.OnClickListener {
    public final TeamsFlowFragment fragment;

    public TeamsFlowBackClick(TeamsFlowFragment teamsFlowFragment) {
        this.fragment = teamsFlowFragment;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View v) {
        SpotlightSequence tooltipGuide = fragment.getSpotlightShowcase();
        // getSpotlightShowcase can return null, and the click then does nothing instead of
        // stepping back.
        if (tooltipGuide != null) {
            tooltipGuide.back();
        }
    }
}
