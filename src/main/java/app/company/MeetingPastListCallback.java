/*
 * One-argument callback that takes a list of meetings and posts a MeetingPastUpdater for it to the
 * fragment's activity UI thread, because that updater changes views.
 */
package app.company;

import android.app.Activity;

import com.seltera.beaconforce.presentation.company.MeetingPastDialogFragment;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MeetingPastListCallback extends Lambda implements Function1 {
    public final MeetingPastDialogFragment fragment;

    public MeetingPastListCallback(MeetingPastDialogFragment meetingPastDialogFragment) {
        super(1);
        this.fragment = meetingPastDialogFragment;
    }

    @Override
    public Object invoke(Object value) {
        ArrayList meetings = (ArrayList) value;
        Activity activity = this.fragment.getActivity();
        Unit result;
        // A detached fragment has no activity, so the list is dropped and null is returned instead
        // of Unit.
        if (activity == null) {
            result = null;
        } else {
            activity.runOnUiThread(new MeetingPastUpdater(this.fragment, meetings));
            result = Unit.INSTANCE;
        }
        return result;
    }
}
