/*
 * Row-click callback for the past-meetings list. It opens a details dialog for the tapped meeting
 * in the past dialog's parent fragment manager, so the details dialog sits beside the past dialog
 * rather than inside it.
 */
package app.company;

import androidx.fragment.app.Fragment;

import com.seltera.beaconforce.domain.models.Meeting;
import com.seltera.beaconforce.presentation.company.MeetingDetailsDialogFragment;
import com.seltera.beaconforce.presentation.company.MeetingPastDialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MeetingPastOpenDetailsCallback extends Lambda implements Function1 {
    public final MeetingPastDialogFragment fragment;

    public MeetingPastOpenDetailsCallback(MeetingPastDialogFragment meetingPastDialogFragment) {
        super(1);
        this.fragment = meetingPastDialogFragment;
    }

    @Override
    public Object invoke(Object result) {
        Meeting meeting = (Meeting) result;
        Fragment fragment = this.fragment;
        // Opening is skipped when a dialog with this tag already exists, so quick repeated taps
        // give one details dialog instead of a stack of them.
        if (fragment.getParentFragmentManager().findFragmentByTag("MeetingDetailsDialogFragment") == null) {
            MeetingDetailsDialogFragment meetingDetailsDialogFragment = new MeetingDetailsDialogFragment();
            meetingDetailsDialogFragment.setMeeting(meeting);
            meetingDetailsDialogFragment.showNow(fragment.getParentFragmentManager(), "MeetingDetailsDialogFragment");
        }
        return Unit.INSTANCE;
    }
}
