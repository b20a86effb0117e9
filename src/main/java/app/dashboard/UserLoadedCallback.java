package app.dashboard;

import android.app.Activity;

import com.seltera.beaconforce.domain.models.AttendeeInfo;
import com.seltera.beaconforce.domain.models.BeaconforceUser;
import com.seltera.beaconforce.presentation.dashboard.MeetingsCardFragment;

public final class UserLoadedCallback extends i.s.c.i_2 implements i.s.b.l_2 {
    public final MeetingsCardFragment fragment;
    public final AttendeeInfo attendee;

    public UserLoadedCallback(MeetingsCardFragment meetingsCardFragment, AttendeeInfo attendeeInfo) {
        super(1);
        this.fragment = meetingsCardFragment;
        this.attendee = attendeeInfo;
    }

    @Override
    public Object invoke(Object obj) {
        BeaconforceUser beaconforceUser = (BeaconforceUser) obj;
        // Holder for the loaded user, passed to InviteeViewUpdater so it can read it on the UI
        // thread.
        i.s.c.u userRef = new i.s.c.u();
        userRef.p = beaconforceUser;
        Activity lifecycleActivity = this.fragment.getLifecycleActivity();
        i.n result;
        // Unlike the other callbacks here, this one returns null rather than i.n.a when there is
        // no activity.
        if (lifecycleActivity == null) {
            result = null;
        } else {
            MeetingsCardFragment meetingsCardFragment = this.fragment;
            lifecycleActivity.runOnUiThread(new InviteeViewUpdater(meetingsCardFragment, userRef, this.attendee));
            result = i.n.a;
        }
        return result;
    }
}
