/*
 * Finishes the suggestion flow. On click it asks the host MainActivity to show the dashboard, then
 * closes the suggestion dialog.
 */
package app.dashboard;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.seltera.beaconforce.presentation.MainActivity;
import com.seltera.beaconforce.presentation.dashboard.SuggestionDialogFragment;

import kotlin.jvm.internal.Intrinsics;

public final class SuggestionDoneClickListener implements View.OnClickListener {
    public final SuggestionDialogFragment fragment;

    public SuggestionDoneClickListener(SuggestionDialogFragment suggestionDialogFragment) {
        this.fragment = suggestionDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        SuggestionDialogFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        FragmentActivity lifecycleActivity = fragment.getActivity();
        if (lifecycleActivity instanceof MainActivity) {
            ((MainActivity) lifecycleActivity).selectDashboard();
        }
        // Dismissal runs even when the host is not a MainActivity, so this click always closes the
        // dialog.
        fragment.dismiss();
    }
}
