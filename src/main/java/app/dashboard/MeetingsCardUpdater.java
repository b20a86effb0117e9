/*
 * Refreshes a dashboard fragment's meetings card from a shared list reference; it is meant to be
 * posted as a Runnable. When the list has entries, it shows the first meeting's date, duration and
 * confirmation state. It then looks up the other attendee asynchronously and passes the result to
 * UserLoadedCallback, or a failure to MeetingsErrorCallback. When the list is empty, it hides the
 * meeting layout and shows the no-meetings label.
 */
package app.dashboard;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.SearchService;
import com.seltera.beaconforce.domain.models.AttendeeInfo;
import com.seltera.beaconforce.domain.models.Meeting;
import com.seltera.beaconforce.domain.models.MeetingState;
import com.seltera.beaconforce.presentation.dashboard.MeetingsCardFragment;

import java.text.DateFormat;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import nl.komponents.kovenant.KovenantApi;

public final class MeetingsCardUpdater implements Runnable {
    public final MeetingsCardFragment fragment;
    /**
     * Kotlin ObjectRef whose element holds the meetings list. The element is read when run
     * executes, not at construction, so the most recently assigned list is used.
     */
    public final Ref.ObjectRef meetings;

    public MeetingsCardUpdater(MeetingsCardFragment meetingsCardFragment, Ref.ObjectRef meetingsRef) {
        this.fragment = meetingsCardFragment;
        this.meetings = meetingsRef;
    }

    @Override
    public final void run() {
        MeetingsCardFragment fragment = this.fragment;
        Ref.ObjectRef meetings = this.meetings;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(meetings, "$meetings");
        // Nothing is changed unless the fragment is currently visible, so updates are skipped
        // after it has been hidden or detached.
        if (fragment.isVisible()) {
            // The element is cast to a collection and must be non-null. An empty list selects the
            // no-meetings branch below.
            if (!((Collection) meetings.element).isEmpty()) {
                // Show the first upcoming meeting
                Meeting meeting = (Meeting) CollectionsKt.first((List) meetings.element);
                View layoutView = fragment.getView();
                ((ConstraintLayout) (layoutView == null ? null : layoutView.findViewById(R.id.layoutMeetings)))
                        .setVisibility(View.VISIBLE);
                View emptyView = fragment.getView();
                ((TextView) (emptyView == null ? null : emptyView.findViewById(R.id.lblNoMeetings)))
                        .setVisibility(View.GONE);
                String string = fragment.getResources().getString(R.string.minutes);
                Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.string.minutes)");
                // Medium date with short time in the default locale. The label becomes the
                // formatted date, two spaces, then the duration and the minutes string in
                // parentheses; a duration of 30 gives the date followed by "  (30 " + minutes
                // string + ")".
                DateFormat dateTimeInstance = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
                View dateView = fragment.getView();
                ((TextView) (dateView == null ? null : dateView.findViewById(R.id.lblUpcomingDate)))
                        .setText(dateTimeInstance.format(meeting.getScheduledDate()) + "  (" + meeting.getDuration()
                                + " " + string + ")");
                AttendeeInfo otherInfo = meeting.getOtherInfo();
                View stateView = fragment.getView();
                // Only the newMeeting state shows the awaiting-confirmation text; every other
                // state is labelled confirmed.
                if (meeting.getState() == MeetingState.newMeeting) {
                    ((TextView) (stateView != null ? stateView.findViewById(R.id.lblState) : null))
                            .setText(fragment.getResources().getString(R.string.awaiting_confirmation));
                } else {
                    ((TextView) (stateView != null ? stateView.findViewById(R.id.lblState) : null))
                            .setText(fragment.getResources().getString(R.string.meeting_confirmed));
                }
                // The attendee lookup finishes after run returns, so the callbacks fire later.
                // Each callback gets the fragment and the attendee info it needs.
                KovenantApi.then(SearchService.INSTANCE.findUser(otherInfo.getId()),
                        new UserLoadedCallback(fragment, otherInfo))
                        .fail(new MeetingsErrorCallback(fragment, otherInfo));
            } else {
                // With no meetings, the card layout collapses and the empty-state label takes its
                // place.
                View layoutView = fragment.getView();
                ((ConstraintLayout) (layoutView == null ? null : layoutView.findViewById(R.id.layoutMeetings)))
                        .setVisibility(View.GONE);
                View emptyView = fragment.getView();
                ((TextView) (emptyView != null ? emptyView.findViewById(R.id.lblNoMeetings) : null))
                        .setVisibility(View.VISIBLE);
            }
        }
    }
}
