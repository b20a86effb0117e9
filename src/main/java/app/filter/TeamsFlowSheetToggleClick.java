/*
 * Switches the flow fragment's sheet between two states on click.
 */
package app.filter;

import android.view.View;

import com.seltera.beaconforce.presentation.teams.TeamsFlowFragment;

public final class TeamsFlowSheetToggleClick implements View.OnClickListener {
    public final TeamsFlowFragment fragment;

    public TeamsFlowSheetToggleClick(TeamsFlowFragment teamsFlowFragment) {
        this.fragment = teamsFlowFragment;
    }

    /**
     * Only state 3 maps to 4; every other state, including any third state, maps to 3.
     */
    @Override  // android.view.View$OnClickListener
    public final void onClick(View v) {
        // Switch the sheet between state 3 and state 4
        fragment.getSheetBehavior().setState(fragment.getSheetBehavior().getState() == 3 ? 4 : 3);
    }
}
