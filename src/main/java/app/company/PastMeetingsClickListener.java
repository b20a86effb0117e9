/*
 * Opens the past-meetings dialog, unless a fragment tagged MeetingPastDialogFragment is already in
 * the parent fragment manager.
 */
package app.company;

import android.view.View;

import com.seltera.beaconforce.presentation.company.MeetingPastDialogFragment;
import com.seltera.beaconforce.presentation.company.MeetingsFragment;

public final class PastMeetingsClickListener implements View.OnClickListener {
    public final MeetingsFragment fragment;

    public PastMeetingsClickListener(MeetingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        MeetingsFragment meetingsFragment = this.fragment;
        if (meetingsFragment.getParentFragmentManager().findFragmentByTag("MeetingPastDialogFragment") == null) {
            MeetingPastDialogFragment dialogFragment = new MeetingPastDialogFragment();
            // showNow adds the fragment at once, so repeated taps find the tag and do nothing.
            dialogFragment.showNow(meetingsFragment.getParentFragmentManager(), "MeetingPastDialogFragment");
        }

    }
}
