/*
 * Marks the meeting complete for the signed-in user. It reads the rating bar and updates that
 * user's attendee entry in the local meeting. It then asks MeetingService to complete the meeting
 * with the same rating. Success is chained to MeetingReadyHandler and failure to
 * MeetingErrorHandler, both bound to this fragment.
 */
package app.company;

import android.view.View;
import android.widget.RatingBar;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.data.MeetingService;
import com.seltera.beaconforce.domain.models.AttendeeInfo;
import com.seltera.beaconforce.presentation.company.MeetingDetailsDialogFragment;

import nl.komponents.kovenant.KovenantApi;

public final class CompleteMeetingClickListener implements View.OnClickListener {
    public CompleteMeetingClickListener(MeetingDetailsDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public final void onClick(View it) {
        MeetingDetailsDialogFragment fragment = this.dialogFragment;
        String uid = FirestoreService.INSTANCE.getBeaconforceUser().getId();
        View root = fragment.getView();
        // The bar's float rating becomes a double and is used both for the local entry and for the
        // service call.
        double rating = ((RatingBar)(root == null ? null : root.findViewById(R.id.ratingBar))).getRating();

        AttendeeInfo info = (AttendeeInfo)fragment.meeting.getAttendeeInfo().get(uid);
        // If the current user has no attendee entry, the local meeting is left as it was, but the
        // service call below still runs with the rating.
        if (info != null) {
            info.setComplete(true);
            info.setRating(rating);
            // This puts the same object back under the same key.
            fragment.meeting.getAttendeeInfo().put(uid, info);
        }

        KovenantApi.then(MeetingService.INSTANCE.completeMeeting(fragment.meeting, rating), new MeetingReadyHandler(fragment)).fail(new MeetingErrorHandler(fragment));
    }

    public final MeetingDetailsDialogFragment dialogFragment;
}
