/*
 * Runnable that undoes the history view in the profile dialog. It shows the first mood layout and
 * the history button again and removes the second layout, reversing MoodHistoryShowTask's
 * visibility changes.
 */
package app.dashboard;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.dashboard.ProfileDialogFragment;

public final class MoodLayoutResetTask implements Runnable {
    public final ProfileDialogFragment fragment;

    @Override
    public final void run() {
        ProfileDialogFragment profileDialogFragment = this.fragment;
        View view = profileDialogFragment.getView();
        ((LinearLayout) (view == null ? null : view.findViewById(R.id.layout_dfMood1))).setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE, so the second layout takes no space after the reset.
        View view2 = profileDialogFragment.getView();
        ((ConstraintLayout) (view2 == null ? null : view2.findViewById(R.id.layout_dfMood2))).setVisibility(View.GONE);
        View view3 = profileDialogFragment.getView();
        ((Button) (view3 == null ? null : view3.findViewById(R.id.btnMoodViewHistory))).setVisibility(View.VISIBLE);
    }

    public MoodLayoutResetTask(ProfileDialogFragment profileDialogFragment) {
        this.fragment = profileDialogFragment;
    }
}
