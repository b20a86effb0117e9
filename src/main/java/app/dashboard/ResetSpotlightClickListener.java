package app.dashboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.seltera.beaconforce.presentation.dashboard.LearnDialogFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ResetSpotlightClickListener implements View.OnClickListener {
    public final LearnDialogFragment fragment;

    public ResetSpotlightClickListener(LearnDialogFragment learnDialogFragment) {
        this.fragment = learnDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        LearnDialogFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Each key is removed and committed synchronously in its own
        // edit, so both keys are absent once the click returns.
        SharedPreferences sharedPreferences = fragment.requireContext().getSharedPreferences("BeaconforcePreferences", Context.MODE_PRIVATE);
        sharedPreferences.edit().remove("spotlightViewed").commit();
        sharedPreferences.edit().remove("teamsSpotlightViewed").commit();
    }
}
