/*
 * Click handler that forwards a view click to the held details dialog fragment's saveMeeting and
 * passes true; the secondary handler passes false.
 */
package app.company;

import android.view.View;

import com.seltera.beaconforce.presentation.company.MeetingDetailsDialogFragment;

public final class MeetingDetailsPrimaryClickListener implements View.OnClickListener {
    public final MeetingDetailsDialogFragment fragment;

    public MeetingDetailsPrimaryClickListener(MeetingDetailsDialogFragment meetingDetailsDialogFragment) {
        this.fragment = meetingDetailsDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        MeetingDetailsDialogFragment fragment = this.fragment;
        fragment.saveMeeting(true);
    }
}
