package app.dashboard;

import android.app.Activity;

import com.seltera.beaconforce.domain.models.AttendeeInfo;
import com.seltera.beaconforce.presentation.dashboard.MeetingsCardFragment;

/**
 * The argument is ignored. InviteeNameUpdater fills in the attendee on the UI thread, but only
 * when an activity is present.
 */
public final class MeetingsErrorCallback extends i.s.c.i_2 implements i.s.b.l_2 {
    public final MeetingsCardFragment fragment;
    public final AttendeeInfo attendee;

    public MeetingsErrorCallback(MeetingsCardFragment meetingsCardFragment, AttendeeInfo attendeeInfo) {
        super(1);
        this.fragment = meetingsCardFragment;
        this.attendee = attendeeInfo;
    }

    @Override
    public Object invoke(Object obj) {
        Activity lifecycleActivity = this.fragment.getLifecycleActivity();
        if (lifecycleActivity != null) {
            MeetingsCardFragment meetingsCardFragment = this.fragment;
            lifecycleActivity.runOnUiThread(new InviteeNameUpdater(meetingsCardFragment, this.attendee));
        }
        return i.n.a;
    }
}
