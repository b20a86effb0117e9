/*
 * On click, sets the state value 5 on the flow fragment's sheet behavior.
 */
package app.filter;

import android.view.View;

import com.seltera.beaconforce.presentation.teams.TeamsFlowFragment;

public final class ExpandBottomSheetClickListener implements View.OnClickListener {
    // field 'fragment' points to the host fragment

    public final TeamsFlowFragment fragment;

    public ExpandBottomSheetClickListener(TeamsFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        TeamsFlowFragment fragment = this.fragment;
        // The behavior is fetched from the fragment on every click, not cached here.
        fragment.getSheetBehavior().setState(5);
    }
}
