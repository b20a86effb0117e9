/*
 * Click handler that requests the mood history with the argument 50 when clicked. Through
 * Kovenant, it passes a result to ProfileListCallback and a failure to ProfileErrorToastHandler,
 * both bound to the profile dialog.
 */
package app.dashboard;

import android.view.View;

import com.seltera.beaconforce.presentation.dashboard.ProfileDialogFragment;

import app.dashboard.data.MoodHistoryRepository;
import nl.komponents.kovenant.KovenantApi;

public final class ProfileDelayedLoadListener implements View.OnClickListener {
    public final ProfileDialogFragment fragment;

    @Override
    public final void onClick(View view) {
        ProfileDialogFragment profileDialogFragment = this.fragment;
        KovenantApi.then(MoodHistoryRepository.fetchMoodHistory(50L), new ProfileListCallback(profileDialogFragment)).fail(new ProfileErrorToastHandler(profileDialogFragment));
    }

    public ProfileDelayedLoadListener(ProfileDialogFragment profileDialogFragment) {
        this.fragment = profileDialogFragment;
    }
}
