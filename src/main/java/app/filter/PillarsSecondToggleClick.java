/*
 * Click handler for the second pillars toggle.
 */
package app.filter;

import android.view.View;

import com.seltera.beaconforce.presentation.teams.TeamsPillarsFragment;

public final class PillarsSecondToggleClick implements View.OnClickListener {
    public final TeamsPillarsFragment fragment;

    public PillarsSecondToggleClick(TeamsPillarsFragment teamsPillarsFragment) {
        this.fragment = teamsPillarsFragment;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View v) {
        // Flip the shared toggle, then redraw
        TeamsPillarsFragment.secondToggleOn ^= true;
        // The flag is static, so every TeamsPillarsFragment sees the new value; XOR with true
        // negates it, and two clicks restore the start value.
        fragment.updateChart();
    }
}
