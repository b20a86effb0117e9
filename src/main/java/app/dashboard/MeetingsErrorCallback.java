/*
 * One-argument callback bound to a MeetingsCardFragment and an attendee. It ignores its argument
 * and, while the fragment still has an activity, posts an InviteeNameUpdater for that attendee to
 * the UI thread.
 */
package app.dashboard;

import android.app.Activity;

import com.seltera.beaconforce.domain.models.AttendeeInfo;
import com.seltera.beaconforce.presentation.dashboard.MeetingsCardFragment;

public final class MeetingsErrorCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final MeetingsCardFragment fragment;
    public final AttendeeInfo attendee;

    public MeetingsErrorCallback(MeetingsCardFragment meetingsCardFragment, AttendeeInfo attendeeInfo) {
        super(1);
        this.fragment = meetingsCardFragment;
        this.attendee = attendeeInfo;
    }

    @Override
    public Object invoke(Object obj) {
        Activity lifecycleActivity = this.fragment.getActivity();
        // getActivity returns null once the fragment is detached; then nothing is posted and only
        // Unit is returned.
        if (lifecycleActivity != null) {
            MeetingsCardFragment meetingsCardFragment = this.fragment;
            lifecycleActivity.runOnUiThread(new InviteeNameUpdater(meetingsCardFragment, this.attendee));
        }
        return kotlin.Unit.INSTANCE;
    }
}
