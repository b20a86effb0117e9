/*
 * Reloads the flow data every time the checked button in a radio group changes.
 */
package app.filter;

import android.widget.RadioGroup;

import com.seltera.beaconforce.presentation.teams.TeamsFlowFragment;

public final class TeamsFlowRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final TeamsFlowFragment fragment;

    public TeamsFlowRadioListener(TeamsFlowFragment teamsFlowFragment) {
        this.fragment = teamsFlowFragment;
    }

    @Override  // android.widget.RadioGroup$OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The group and checked id are ignored, so every change triggers the same reload.
        fragment.loadFlowData();
    }
}
