/*
 * Opens the meeting details dialog for a new Meeting whose creator is the signed-in user's id. A
 * tag lookup on the parent fragment manager stops a second details dialog from opening while one
 * with that tag is present.
 */
package app.company;

import android.view.View;

import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.domain.models.Meeting;
import com.seltera.beaconforce.presentation.company.MeetingDetailsDialogFragment;
import com.seltera.beaconforce.presentation.company.MeetingsFragment;

public final class NewMeetingClickListener implements View.OnClickListener {
    public final MeetingsFragment fragment;

    public NewMeetingClickListener(MeetingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        MeetingsFragment meetingsFragment = this.fragment;
        // The meeting is built before the tag check, so when a dialog is already open this new
        // meeting is simply discarded.
        Meeting meeting = new Meeting();
        meeting.setCreator(FirestoreService.INSTANCE.getBeaconforceUser().getId());
        if (meetingsFragment.getParentFragmentManager().findFragmentByTag("MeetingDetailsDialogFragment") == null) {
            MeetingDetailsDialogFragment detailsFragment = new MeetingDetailsDialogFragment();
            detailsFragment.setMeeting(meeting);
            // showNow commits at once, so a quick second click already finds the tag registered.
            detailsFragment.showNow(meetingsFragment.getParentFragmentManager(), "MeetingDetailsDialogFragment");
        }

    }
}
