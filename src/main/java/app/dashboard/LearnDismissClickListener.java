/*
 * Closes the learn dialog fragment, which is fixed at construction, whenever the attached view is
 * clicked.
 */
package app.dashboard;

import android.view.View;

import com.seltera.beaconforce.presentation.dashboard.LearnDialogFragment;

import kotlin.jvm.internal.Intrinsics;

public final class LearnDismissClickListener implements View.OnClickListener {
    public final LearnDialogFragment fragment;

    public LearnDismissClickListener(LearnDialogFragment learnDialogFragment) {
        this.fragment = learnDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        LearnDialogFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.dismiss();
    }
}
