/*
 * Follows one meeting through its lifecycle across two users, plus one failure case in
 * MeetingService. The manager schedules it in MeetingDetailsDialogFragment, picking the attendee
 * in SearchDialogFragment and adding an agenda item, a date and a time. The member then confirms
 * it from the upcoming list. After its stored date is moved into the past, the member completes it
 * with a rating and finds it in the past dialog. A new MeetingsFragment is hosted after each
 * sign-in, and assertions read the meeting back from Firestore by the id captured after saving.
 */
package com.seltera.beaconforce.presentation.company;

import static com.seltera.beaconforce.TestSupport.await;
import static com.seltera.beaconforce.TestSupport.firstEditText;
import static com.seltera.beaconforce.TestSupport.host;
import static com.seltera.beaconforce.TestSupport.idle;
import static com.seltera.beaconforce.TestSupport.layout;
import static com.seltera.beaconforce.TestSupport.pickDate;
import static com.seltera.beaconforce.TestSupport.signInAs;
import static com.seltera.beaconforce.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.Timestamp;
import com.google.firebase.LocalBackend;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.MeetingService;
import com.seltera.beaconforce.domain.models.Meeting;

import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.komponents.kovenant.Promise;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MeetingsTest {
    private static final String MANAGER = "manager@example.com";
    private static final String MEMBER = "member@example.com";
    private FirebaseFirestore db;
    /**
     * Filled by title once the new meeting is saved and then used by meeting(); only the first
     * test sets it.
     */
    private String meetingId;

    @Before
    public void setUp() {
        LocalBackend.reset();
        signInAs(MANAGER, "Manager#2026");
        db = FirebaseFirestore.getInstance();
    }

    /** The meetings screen of the user signed in. */
    private static MeetingsFragment meetings() {
        // A new fragment is built on each call, so the lists it shows are loaded for whoever is
        // signed in at that moment.
        MeetingsFragment fragment = new MeetingsFragment();
        host(fragment);
        return fragment;
    }

    /** The row of the list whose title is the given one, once the list shows it. */
    private static View row(View root, int listId, String title) {
        // The list is laid out again on each poll, since its child views only exist after layout.
        // When several rows match the title, the last one is kept.
        RecyclerView list = root.findViewById(listId);
        View[] found = new View[1];
        waitFor(() -> {
            layout(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = list.getChildAt(i).findViewById(R.id.txtTitle);
                if (text != null && title.equals(text.getText().toString())) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static MeetingDetailsDialogFragment details(FragmentManager fm) {
        // Idling lets the pending dialog transaction commit, so the lookup by tag finds the
        // fragment that the click just showed.
        idle();
        return (MeetingDetailsDialogFragment) fm.findFragmentByTag("MeetingDetailsDialogFragment");
    }

    private DocumentSnapshot meeting() {
        return await(db.collection("meetings").document(meetingId).get());
    }

    @Test
    public void scheduleConfirmCompleteAndFindAmongPast() {
        // The manager schedules a meeting with Anna, found by search, with one agenda item.
        MeetingsFragment meetings = meetings();
        FragmentManager fm = meetings.getParentFragmentManager();
        meetings.requireView().findViewById(R.id.btnSchedule).performClick();
        MeetingDetailsDialogFragment dialog = details(fm);
        ((EditText) dialog.requireView().findViewById(R.id.editTitle)).setText("Weekly sync");

        dialog.requireView().findViewById(R.id.btnAddAttendee).performClick();
        idle();
        SearchDialogFragment search = (SearchDialogFragment) fm.findFragmentByTag("SearchDialogFragment");
        ((SearchView) search.requireView().findViewById(R.id.searchView)).setQuery("ver", false);
        // The main looper is advanced 600 ms, so work the search view posted with a delay runs
        // before the results are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RecyclerView results = search.requireView().findViewById(R.id.recyclerSearchResults);
        // Exactly one search result is expected for "ver", the one whose row is clicked next.
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 1);
        layout(results);
        results.getChildAt(0).performClick();
        // The attendee is stored by uid, while the dialog shows the matching employee's full name.
        waitFor(() -> dialog.meeting.getAttendees().contains("u_member"));
        assertEquals("Anna Verdi", ((TextView) dialog.requireView().findViewById(R.id.txtInvitee)).getText().toString());

        dialog.requireView().findViewById(R.id.btnAddAgenda).performClick();
        AlertDialog agendaDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The agenda dialog's text field is reached through its window's view tree and filled
        // before the positive button adds it.
        firstEditText(agendaDialog.getWindow().getDecorView()).setText("Goals");
        agendaDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // A date of tomorrow keeps the meeting upcoming. pickDate answers the date picker, after
        // which a time picker opens and is set to 10:00.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        dialog.requireView().findViewById(R.id.txtScheduledDate).performClick();
        pickDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(10, 0);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        dialog.requireView().findViewById(R.id.btnPrimary).performClick();
        // The seed holds two meetings, so a count of three means the new one was written; its id
        // is then found by its title.
        waitFor(() -> await(db.collection("meetings").get()).size() == 3);
        for (DocumentSnapshot doc : await(db.collection("meetings").get()).getDocuments()) {
            if ("Weekly sync".equals(doc.getString("title"))) meetingId = doc.getId();
        }
        // A newly scheduled meeting is stored in state "new", with the single agenda item as a
        // one-element list.
        assertEquals("new", meeting().getString("state"));
        assertEquals(1, ((List<?>) meeting().get("agenda")).size());

        // It is listed among the manager's upcoming meetings.
        row(meetings.requireView(), R.id.recyclerUpcoming, "Weekly sync");

        // Anna confirms it.
        signInAs(MEMBER, "Member#2026");
        MeetingsFragment annas = meetings();
        // For the invitee, the action button on an unconfirmed meeting reads Confirm, and clicking
        // it opens the details dialog with the confirm step.
        Button confirm = row(annas.requireView(), R.id.recyclerUpcoming, "Weekly sync").findViewById(R.id.btnAction);
        assertEquals("Confirm", confirm.getText().toString());
        confirm.performClick();
        MeetingDetailsDialogFragment confirmDialog = details(annas.getParentFragmentManager());
        confirmDialog.requireView().findViewById(R.id.btnPrimary).performClick();
        waitFor(() -> "confirmed".equals(meeting().getString("state")));

        // Once it is due, Anna completes it with a rating.
        Map<String, Object> due = new HashMap<>();
        // 3600_000 ms is one hour, so the meeting is now an hour overdue and appears in the past
        // list of a freshly loaded fragment.
        due.put("scheduledDate", new Timestamp(new Date(System.currentTimeMillis() - 3600_000L)));
        await(db.collection("meetings").document(meetingId).update(due));
        MeetingsFragment later = meetings();
        row(later.requireView(), R.id.recyclerPast, "Weekly sync").findViewById(R.id.btnAction).performClick();
        MeetingDetailsDialogFragment review = details(later.getParentFragmentManager());
        ((RatingBar) review.requireView().findViewById(R.id.ratingBar)).setRating(4f);
        review.requireView().findViewById(R.id.btnComplete).performClick();
        // Completion is tracked per attendee at the dotted path attendeeInfo.u_member.complete.
        // The rating of 4 set on the bar is stored as 4.0.
        waitFor(() -> Boolean.TRUE.equals(meeting().get("attendeeInfo.u_member.complete")));
        assertEquals(4.0, meeting().getDouble("rating"), 0.001);

        // And finds it among the past meetings.
        later.requireView().findViewById(R.id.btnPast).performClick();
        idle();
        MeetingPastDialogFragment past = (MeetingPastDialogFragment) later.getParentFragmentManager().findFragmentByTag("MeetingPastDialogFragment");
        row(past.requireView(), R.id.recyclerPast, "Weekly sync");
    }

    @Test
    public void completingAMeetingThatIsNoLongerStoredFails() {
        // This meeting id is never written to Firestore, so completing it must end the promise in
        // failure; waitFor only checks that it finishes.
        Meeting gone = new Meeting();
        gone.setId("gone");
        Promise<Meeting, Exception> completed = MeetingService.INSTANCE.completeMeeting(gone, 4.0);
        waitFor(completed::isDone);
        assertTrue(completed.isFailure());
    }
}
