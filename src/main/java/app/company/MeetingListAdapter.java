/*
 * Binds a list of meetings to recycled row views. Each row shows a title, attendees, a state label
 * and a date with duration, plus an action button, a chevron and a rating bar. Their text and
 * visibility depend on the meeting state, the current user's attendee entry and whether the
 * scheduled time has passed. A tap on a row goes through the holder's listener to the optional
 * onMeetingClick callback, and the action button opens a details dialog.
 */
package app.company;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.text.TextHelper;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.domain.models.AttendeeInfo;
import com.seltera.beaconforce.domain.models.Meeting;
import com.seltera.beaconforce.domain.models.MeetingState;

import info.androidhive.fontawesome.FontTextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MeetingListAdapter extends RecyclerView.Adapter<MeetingListAdapter.MeetingViewHolder> {
    /**
     * The context inflates rows and resolves strings. The details button handler also uses it as
     * the activity that hosts dialogs, so it must be an AppCompatActivity whenever that button is
     * used.
     */
    @NotNull
    public final Context context;
    /**
     * The constructor stores the caller's list directly. Positions given to onBindViewHolder and
     * to the row click handler index straight into it, so callers that change it must notify the
     * adapter.
     */
    @NotNull
    public final ArrayList<Meeting> meetings;
    @Nullable
    public Function1<? super Meeting, Unit> onMeetingClick;
    @NotNull
    public LayoutInflater inflater;

    public MeetingListAdapter(@NotNull Context context, @NotNull ArrayList<Meeting> meetings) {
        super();
        this.context = context;
        this.meetings = meetings;
        LayoutInflater from = LayoutInflater.from(context);
        this.inflater = from;
    }

    @NotNull
    @Override
    public final MeetingViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so that the row's layout params apply.
        View view = this.inflater.inflate(R.layout.meeting_item, viewGroup, false);
        return new MeetingViewHolder(view);
    }

    @Override
    public final int getItemCount() {
        return this.meetings.size();
    }

    /**
     * Fills one recycled row. Later steps may overwrite the state label set earlier, so the order
     * of the steps decides what the user finally sees.
     */
    @Override
    public final void onBindViewHolder(@NotNull MeetingViewHolder meetingViewHolder, int i) {
        Meeting meeting = this.meetings.get(i);
        Date scheduledDate = meeting.getScheduledDate();
        String title = meeting.getTitle();
        // A missing or empty title falls back to the default title resource.
        if (title == null || title.length() == 0) {
            title = this.context.getString(R.string.meeting_default_title);
        }
        if (meetingViewHolder.titleView != null) {
            meetingViewHolder.titleView.setText(title);
        }
        if (meetingViewHolder.attendeesView != null) {
            meetingViewHolder.attendeesView.setText(meeting.getAttributedNames());
        }
        // Four states map to localized labels. Any other state, such as newMeeting, falls back to
        // its enum name, which is capitalized below (newMeeting becomes NewMeeting) before later
        // branches may replace it.
        String stateText = meeting.getState() == MeetingState.declined ? TextHelper.getResourceString(this.context, R.string.meeting_declined, "context.resources.getString(R.string.meeting_declined)") : meeting.getState() == MeetingState.canceled ? TextHelper.getResourceString(this.context, R.string.meeting_canceled, "context.resources.getString(R.string.meeting_canceled)") : meeting.getState() == MeetingState.confirmed ? TextHelper.getResourceString(this.context, R.string.meeting_confirmed, "context.resources.getString(R.string.meeting_confirmed)") : meeting.getState() == MeetingState.completed ? TextHelper.getResourceString(this.context, R.string.meeting_completed, "context.resources.getString(R.string.meeting_completed)") : meeting.getState().name();
        if (meetingViewHolder.stateView != null) {
            // Capitalize the first letter of the state label.
            if (stateText.length() > 0) {
                stateText = kotlin.text.CharsKt.titlecase(stateText.charAt(0)).toString() + stateText.substring(1);
            }
            meetingViewHolder.stateView.setText(stateText);
        }
        // The current time is read once per bind and compared with the scheduled time below to
        // decide whether a meeting is awaiting review.
        Date date = new Date();
        if (scheduledDate != null) {
            String minutes = TextHelper.getResourceString(this.context, R.string.minutes, "context.resources.getString(R.string.minutes)");
            // Arguments 2 and 3 are DateFormat.MEDIUM for the date and SHORT for the time. The
            // duration is appended, so a 30-minute meeting reads as the formatted date followed by
            // (30 and the minutes resource word).
            DateFormat dateFormat = DateFormat.getDateTimeInstance(2, 3);
            if (meetingViewHolder.dateView != null) {
                meetingViewHolder.dateView.setText(dateFormat.format(scheduledDate) + "  (" + meeting.getDuration() + " " + minutes + ")");
            }
        }
        if (meetingViewHolder.actionButton != null) {
            // A new listener is set on every bind because it captures this row's meeting; a
            // listener left from an earlier bind would open the wrong meeting.
            meetingViewHolder.actionButton.setOnClickListener(new MeetingItemDetailsClickListener(meeting, this));
        }
        // The chevron and rating bar start hidden on each bind, so a recycled row does not keep
        // them from an earlier meeting. The branches below show them again where needed.
        if (meetingViewHolder.chevron != null) {
            meetingViewHolder.chevron.setVisibility(View.GONE);
        }
        if (meetingViewHolder.ratingBar != null) {
            meetingViewHolder.ratingBar.setVisibility(View.GONE);
        }
        // Declined and canceled meetings make the button INVISIBLE, which keeps its space in the
        // layout, and show the chevron instead.
        if (meeting.getState() == MeetingState.declined) {
            if (meetingViewHolder.actionButton != null) {
                meetingViewHolder.actionButton.setVisibility(View.INVISIBLE);
            }
            if (meetingViewHolder.chevron != null) {
                meetingViewHolder.chevron.setVisibility(View.VISIBLE);
            }
        } else if (meeting.getState() == MeetingState.canceled) {
            if (meetingViewHolder.actionButton != null) {
                meetingViewHolder.actionButton.setVisibility(View.INVISIBLE);
            }
            if (meetingViewHolder.chevron != null) {
                meetingViewHolder.chevron.setVisibility(View.VISIBLE);
            }
        } else if (meeting.getState() == MeetingState.completed) {
            // Completed meetings remove the button entirely and show the user's rating and the
            // agenda count; the agenda count replaces the state label.
            if (meetingViewHolder.actionButton != null) {
                meetingViewHolder.actionButton.setVisibility(View.GONE);
            }
            if (meetingViewHolder.chevron != null) {
                meetingViewHolder.chevron.setVisibility(View.VISIBLE);
            }
            showRating(meetingViewHolder, meeting);
            showAgendaCount(meetingViewHolder, meeting);
        } else if (scheduledDate != null) {
            // The remaining states need a scheduled date. The current user's entry in the attendee
            // map, keyed by user id, decides whether that user has already finished this meeting.
            String id = FirestoreService.INSTANCE.getBeaconforceUser().getId();
            AttendeeInfo attendeeInfo = (AttendeeInfo) meeting.getAttendeeInfo().get(id);
            // A user who has completed the meeting gets the same layout as a completed meeting,
            // even though the meeting state itself differs.
            if (attendeeInfo != null && attendeeInfo.getComplete()) {
                if (meetingViewHolder.actionButton != null) {
                    meetingViewHolder.actionButton.setVisibility(View.GONE);
                }
                if (meetingViewHolder.chevron != null) {
                    meetingViewHolder.chevron.setVisibility(View.VISIBLE);
                }
                showRating(meetingViewHolder, meeting);
                showAgendaCount(meetingViewHolder, meeting);
            } else {
                if (meetingViewHolder.actionButton != null) {
                    // Otherwise the button is shown, and the checks below choose its text and the
                    // state label from the time and the state.
                    meetingViewHolder.actionButton.setVisibility(View.VISIBLE);
                }
                // The meeting time has passed but this user has not reviewed it yet.
                if (date.getTime() > scheduledDate.getTime()) {
                    if (meetingViewHolder.stateView != null) {
                        meetingViewHolder.stateView.setText(this.context.getString(R.string.awaiting_review));
                    }
                    if (meetingViewHolder.actionButton != null) {
                        meetingViewHolder.actionButton.setText(this.context.getString(R.string.review));
                    }
                } else if (meeting.getState() == MeetingState.newMeeting) {
                    if (meetingViewHolder.stateView != null) {
                        meetingViewHolder.stateView.setText(this.context.getString(R.string.awaiting_confirmation));
                    }
                    // The creator only views a new meeting; any other attendee is asked to confirm
                    // it.
                    if (Intrinsics.areEqual(meeting.getCreator(), FirestoreService.INSTANCE.getBeaconforceUser().getId())) {
                        if (meetingViewHolder.actionButton != null) {
                            meetingViewHolder.actionButton.setText(this.context.getString(R.string.view));
                        }
                    } else if (meetingViewHolder.actionButton != null) {
                        meetingViewHolder.actionButton.setText(this.context.getString(R.string.confirm));
                    }
                } else if (meeting.getState() == MeetingState.confirmed && meetingViewHolder.actionButton != null) {
                    meetingViewHolder.actionButton.setText(this.context.getString(R.string.view));
                }
            }
        }
    }

    /**
     * Writes the agenda size into the state label as a count over itself. For example, 3 agenda
     * items give 3/3 followed by the items-discussed text. An empty agenda leaves the label as it
     * was.
     */
    public final void showAgendaCount(MeetingViewHolder meetingViewHolder, Meeting meeting) {
        int size = meeting.getAgenda().size();
        if (size > 0) {
            String string = this.context.getString(R.string.items_discussed);
            if (meetingViewHolder.stateView != null) {
                meetingViewHolder.stateView.setText(size + "/" + size + " " + string);
            }
        }
    }

    /**
     * Shows the current user's rating when that user's attendee entry exists and its rating is
     * above -1.0; for example, 4.0 fills four stars. Otherwise the bar stays hidden from the reset
     * in onBindViewHolder.
     */
    public final void showRating(MeetingViewHolder meetingViewHolder, Meeting meeting) {
        String id = FirestoreService.INSTANCE.getBeaconforceUser().getId();
        AttendeeInfo attendeeInfo = (AttendeeInfo) meeting.getAttendeeInfo().get(id);
        if (attendeeInfo != null && attendeeInfo.getRating() > -1.0d) {
            if (meetingViewHolder.ratingBar != null) {
                meetingViewHolder.ratingBar.setRating((float) attendeeInfo.getRating());
            }
            if (meetingViewHolder.ratingBar != null) {
                meetingViewHolder.ratingBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * This is an inner class, so each holder keeps a reference to its adapter. Views are looked up
     * once here, and each field may be null if the layout lacks its id, which is why every use
     * checks for null.
     */
    public final class MeetingViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        public TextView dateView;
        @Nullable
        public TextView titleView;
        @Nullable
        public TextView attendeesView;
        @Nullable
        public TextView stateView;
        @Nullable
        public Button actionButton;
        @Nullable
        public RatingBar ratingBar;
        @Nullable
        public FontTextView chevron;

        public MeetingViewHolder(@NotNull View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.txtDate);
            titleView = (TextView) itemView.findViewById(R.id.txtTitle);
            attendeesView = (TextView) itemView.findViewById(R.id.txtAttendees);
            stateView = (TextView) itemView.findViewById(R.id.txtState);
            actionButton = (Button) itemView.findViewById(R.id.btnAction);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
            chevron = (FontTextView) itemView.findViewById(R.id.fontChevron);
            // There is one row listener per holder. It resolves the position at click time, so it
            // stays correct when the holder is rebound to other meetings.
            itemView.setOnClickListener(new MeetingItemClickListener(MeetingListAdapter.this, this));
        }
    }
}
