/*
 * Shows an attendee's name in the lblInvitee label of a MeetingsCardFragment when run.
 */
package app.dashboard;

import android.view.View;
import android.widget.TextView;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.domain.models.AttendeeInfo;
import com.seltera.beaconforce.presentation.dashboard.MeetingsCardFragment;

public final class InviteeNameUpdater implements Runnable {
    public final MeetingsCardFragment fragment;
    public final AttendeeInfo info;

    @Override
    public final void run() {
        View view = fragment.getView();
        TextView label = (TextView) (view == null ? null : view.findViewById(R.id.lblInvitee));
        // The label is written only when the fragment still has a view containing it, so running
        // after the view is destroyed does nothing.
        if (label != null) {
            label.setText(info.getName());
        }
    }

    public InviteeNameUpdater(MeetingsCardFragment fragment, AttendeeInfo info) {
        this.fragment = fragment;
        this.info = info;
    }
}
