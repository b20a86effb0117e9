/*
 * Action-button handler that opens a new meeting details dialog for the meeting captured when the
 * row was bound.
 */
package app.company;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.seltera.beaconforce.domain.models.Meeting;
import com.seltera.beaconforce.presentation.company.MeetingDetailsDialogFragment;

public final class MeetingItemDetailsClickListener implements View.OnClickListener {
    public final Meeting meeting;
    public final MeetingListAdapter adapter;

    public MeetingItemDetailsClickListener(Meeting meeting, MeetingListAdapter meetingListAdapter) {
        this.meeting = meeting;
        this.adapter = meetingListAdapter;
    }

    @Override
    public final void onClick(View view) {
        Meeting meeting = this.meeting;
        MeetingListAdapter adapter = this.adapter;
        MeetingDetailsDialogFragment meetingDetailsDialogFragment = new MeetingDetailsDialogFragment();
        meetingDetailsDialogFragment.setMeeting(meeting);
        // The adapter's context must be an AppCompatActivity or this cast throws. showNow adds the
        // dialog synchronously, under the same tag that the past-meetings callback looks up before
        // it opens one.
        meetingDetailsDialogFragment.showNow(((AppCompatActivity) adapter.context).getSupportFragmentManager(), "MeetingDetailsDialogFragment");
    }
}
