/*
 * Closes the meeting details dialog by calling dismiss on the fragment it was given.
 */
package app.company;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.seltera.beaconforce.presentation.company.MeetingDetailsDialogFragment;

public final class DismissClickListener implements View.OnClickListener {
    public final MeetingDetailsDialogFragment dialogFragment;

    public DismissClickListener(MeetingDetailsDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public final void onClick(View it) {
        // Only DialogFragment behaviour is needed, so the fragment is used through that supertype.
        DialogFragment fragment = this.dialogFragment;
        fragment.dismiss();
    }
}
