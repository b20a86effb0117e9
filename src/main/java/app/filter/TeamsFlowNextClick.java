/*
 * Moves the flow screen's spotlight tooltip sequence forward one step on click.
 */
package app.filter;

import android.view.View;

import app.tooltip.SpotlightSequence;

import com.seltera.beaconforce.presentation.teams.TeamsFlowFragment;

public final class TeamsFlowNextClick implements View.OnClickListener {
    public final TeamsFlowFragment fragment;

    public TeamsFlowNextClick(TeamsFlowFragment teamsFlowFragment) {
        this.fragment = teamsFlowFragment;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View v) {
        SpotlightSequence tooltipGuide = fragment.getSpotlightShowcase();
        // A null sequence makes the click do nothing.
        if (tooltipGuide != null) {
            // The target comes from currentIndex, so from step 2 this requests step 3; showStep
            // decides what happens past the last step.
            tooltipGuide.showStep(tooltipGuide.currentIndex + 1);
        }
    }
}
