/*
 * Click handler that dismisses the held past-meetings dialog fragment and does nothing else.
 */
package app.company;

import android.view.View;

import com.seltera.beaconforce.presentation.company.MeetingPastDialogFragment;

public final class MeetingPastCloseListener implements View.OnClickListener {
    public final MeetingPastDialogFragment fragment;

    public MeetingPastCloseListener(MeetingPastDialogFragment meetingPastDialogFragment) {
        this.fragment = meetingPastDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        MeetingPastDialogFragment fragment = this.fragment;
        fragment.dismiss();
    }
}
