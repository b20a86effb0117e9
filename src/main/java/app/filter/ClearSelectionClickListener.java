/*
 * On click, clears both the selected department and the selected user held by the FirestoreService
 * singleton, then asks the insights fragment to rebuild its header.
 */
package app.filter;

import android.view.View;

import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.presentation.teams.TeamsInsightsFragment;

public final class ClearSelectionClickListener implements View.OnClickListener {
    // field 'fragment' points to the host fragment
    public final TeamsInsightsFragment fragment;

    public ClearSelectionClickListener(TeamsInsightsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        TeamsInsightsFragment fragment = this.fragment;
        FirestoreService.INSTANCE.setSelectedDepartment(null);
        FirestoreService.INSTANCE.setSelectedUser(null);
        // Runs only after both selections are set to null, so the header refresh sees the cleared
        // state.
        fragment.updateHeader();
    }
}
