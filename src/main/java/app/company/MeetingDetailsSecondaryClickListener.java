/*
 * Click handler that forwards a view click to the held details dialog fragment's saveMeeting and
 * passes false; it is the counterpart of the primary handler, which passes true.
 */
package app.company;

import android.view.View;

import com.seltera.beaconforce.presentation.company.MeetingDetailsDialogFragment;

public final class MeetingDetailsSecondaryClickListener implements View.OnClickListener {
    public final MeetingDetailsDialogFragment fragment;

    public MeetingDetailsSecondaryClickListener(MeetingDetailsDialogFragment meetingDetailsDialogFragment) {
        this.fragment = meetingDetailsDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        MeetingDetailsDialogFragment fragment = this.fragment;
        fragment.saveMeeting(false);
    }
}
