/*
 * Click listener that dismisses the teams filter dialog it was built with.
 */
package app.filter;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.seltera.beaconforce.presentation.teams.TeamsFilterDialogFragment;

public final class DismissFilterClickListener implements View.OnClickListener {
    // field 'fragment' points to the dialog to dismiss
    public final TeamsFilterDialogFragment fragment;

    public DismissFilterClickListener(TeamsFilterDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // This is only an upcast; dismiss is the DialogFragment method the dialog inherits.
        DialogFragment dialogFragment = this.fragment;
        dialogFragment.dismiss();
    }
}
