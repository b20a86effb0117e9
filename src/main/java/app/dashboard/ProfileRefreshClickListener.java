/*
 * Resets the profile dialog's mood layout when clicked, by running MoodLayoutResetTask on the
 * activity's UI thread.
 */
package app.dashboard;

import android.app.Activity;
import android.view.View;

import com.seltera.beaconforce.presentation.dashboard.ProfileDialogFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileRefreshClickListener implements View.OnClickListener {
    public final ProfileDialogFragment fragment;

    public ProfileRefreshClickListener(ProfileDialogFragment profileDialogFragment) {
        this.fragment = profileDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        ProfileDialogFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Activity lifecycleActivity = fragment.getActivity();
        // A detached fragment has no activity, and the click then does nothing.
        if (lifecycleActivity != null) {
            lifecycleActivity.runOnUiThread(new MoodLayoutResetTask(fragment));
        }
    }
}
