/*
 * Fills the invitee name and picture on a meetings card once the invitee data is known, and is run
 * as a Runnable. A registered user comes first: their full name is shown and, if they have a
 * picture path, their picture is loaded. With no user, the name from the attendee info is shown
 * instead.
 */
package app.dashboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.CircleTransform;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.domain.models.AttendeeInfo;
import com.seltera.beaconforce.domain.models.BeaconforceUser;
import com.seltera.beaconforce.presentation.dashboard.MeetingsCardFragment;
import com.squareup.picasso.Picasso;

import kotlin.jvm.internal.Ref;

/**
 * Runnable used to show the correct item based on the invitee type
 */
public final class InviteeViewUpdater implements Runnable {
    public final MeetingsCardFragment fragment;
    /**
     * Holder whose element is read only when run executes, so a user set after construction is
     * still seen; null means there is no matching user.
     */
    public final Ref.ObjectRef user;
    public final AttendeeInfo info;

    public InviteeViewUpdater(MeetingsCardFragment fragment, Ref.ObjectRef user, AttendeeInfo info) {
        this.fragment = fragment;
        this.user = user;
        this.info = info;
    }

    /*
        Adds the information to any potential UI element.
         */
    @Override
    public void run() {
        // Skips all work while the card is not visible, so a late callback does not touch a card
        // that is off screen.
        if (!fragment.isVisible()) {
            return;
        }
        if (user.element != null) {
            View view = fragment.getView();
            ((TextView) (view == null ? null : view.findViewById(R.id.lblInvitee))).setText(((BeaconforceUser) user.element).getFullName());
            // An empty path leaves the image view as it is; a non-empty one is loaded with a
            // placeholder meanwhile and cropped to a circle.
            if (((BeaconforceUser) user.element).getImagePath().length() > 0) {
                View imageParent = fragment.getView();
                Picasso.get()
                        .load(((BeaconforceUser) user.element).getImagePath())
                        .placeholder(R.drawable.profile_placeholder)
                        .transform(new CircleTransform())
                        .into(((ImageView) (imageParent == null ? null : imageParent.findViewById(R.id.imgInvitee))), null);
            }
        } else {
            View view = fragment.getView();
            ((TextView) (view == null ? null : view.findViewById(R.id.lblInvitee))).setText(info.getName());
        }
    }
}
