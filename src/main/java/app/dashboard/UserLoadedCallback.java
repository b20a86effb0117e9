/*
 * One-argument callback that takes a loaded BeaconforceUser. While the meetings card fragment
 * still has an activity, it posts an InviteeViewUpdater with the user and the stored attendee to
 * the UI thread.
 */
package app.dashboard;

import android.app.Activity;

import com.seltera.beaconforce.domain.models.AttendeeInfo;
import com.seltera.beaconforce.domain.models.BeaconforceUser;
import com.seltera.beaconforce.presentation.dashboard.MeetingsCardFragment;

public final class UserLoadedCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final MeetingsCardFragment fragment;
    public final AttendeeInfo attendee;

    public UserLoadedCallback(MeetingsCardFragment meetingsCardFragment, AttendeeInfo attendeeInfo) {
        super(1);
        this.fragment = meetingsCardFragment;
        this.attendee = attendeeInfo;
    }

    @Override
    public Object invoke(Object value) {
        // The value must be a BeaconforceUser; another type fails the cast, while null passes and
        // goes into the holder.
        BeaconforceUser beaconforceUser = (BeaconforceUser) value;
        // The user reaches InviteeViewUpdater inside an ObjectRef holder rather than directly.
        kotlin.jvm.internal.Ref.ObjectRef userRef = new kotlin.jvm.internal.Ref.ObjectRef();
        userRef.element = beaconforceUser;
        Activity lifecycleActivity = this.fragment.getActivity();
        kotlin.Unit result;
        // Unlike the other callbacks here, this one returns null rather than Unit.INSTANCE when there is
        // no activity.
        if (lifecycleActivity == null) {
            result = null;
        } else {
            MeetingsCardFragment meetingsCardFragment = this.fragment;
            lifecycleActivity.runOnUiThread(new InviteeViewUpdater(meetingsCardFragment, userRef, this.attendee));
            result = kotlin.Unit.INSTANCE;
        }
        return result;
    }
}
