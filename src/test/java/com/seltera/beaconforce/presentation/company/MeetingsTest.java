package com.seltera.beaconforce.presentation.company;

import static com.seltera.beaconforce.presentation.company.CompanyTestSupport.await;
import static com.seltera.beaconforce.presentation.company.CompanyTestSupport.firstEditText;
import static com.seltera.beaconforce.presentation.company.CompanyTestSupport.host;
import static com.seltera.beaconforce.presentation.company.CompanyTestSupport.layout;
import static com.seltera.beaconforce.presentation.company.CompanyTestSupport.signIn;
import static com.seltera.beaconforce.presentation.company.CompanyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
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
import com.seltera.beaconforce.presentation.BaseActivity;

import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MeetingsTest {
    private final FirebaseFirestore db = FirebaseFirestore.getInstance();

    private static Map<String, Object> person(String first, String last) {
        Map<String, Object> data = new HashMap<>();
        data.put("firstName", first);
        data.put("lastName", last);
        data.put("email", first.toLowerCase() + "@example.com");
        data.put("searchName", first.toLowerCase());
        data.put("searchLast", last.toLowerCase());
        data.put("profile", new HashMap<String, Object>());
        return data;
    }

    @Before
    public void setUp() {
        LocalBackend.reset();
        await(db.collection("directory").document("alice").set(person("Alice", "Archer")));
        await(db.collection("directory").document("bob").set(person("Bob", "Baker")));
    }

    private MeetingsFragment meetingsAs(String uid) {
        signIn(uid, person(uid.equals("alice") ? "Alice" : "Bob", uid.equals("alice") ? "Archer" : "Baker"));
        MeetingsFragment fragment = new MeetingsFragment();
        host(fragment);
        return fragment;
    }

    private static RecyclerView.ViewHolder row(android.view.View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        layout(list);
        return list.findViewHolderForAdapterPosition(0);
    }

    private static MeetingDetailsDialogFragment details(FragmentManager fm) {
        shadowOf(Looper.getMainLooper()).idle();
        return (MeetingDetailsDialogFragment) fm.findFragmentByTag("MeetingDetailsDialogFragment");
    }

    private DocumentSnapshot onlyMeeting() {
        List<DocumentSnapshot> docs = await(db.collection("meetings").get()).getDocuments();
        assertEquals(1, docs.size());
        return docs.get(0);
    }

    @Test
    public void scheduleConfirmCompleteAndFindAmongPast() {
        // Alice schedules a meeting with Bob, found by search, with one agenda item.
        MeetingsFragment meetings = meetingsAs("alice");
        FragmentManager fm = meetings.getParentFragmentManager();
        meetings.requireView().findViewById(R.id.btnSchedule).performClick();
        MeetingDetailsDialogFragment dialog = details(fm);
        ((EditText) dialog.requireView().findViewById(R.id.editTitle)).setText("Weekly sync");

        dialog.requireView().findViewById(R.id.btnAddAttendee).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SearchDialogFragment search = (SearchDialogFragment) fm.findFragmentByTag("SearchDialogFragment");
        ((SearchView) search.requireView().findViewById(R.id.searchView)).setQuery("bak", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        row(search.requireView(), R.id.recyclerSearchResults).itemView.performClick();
        waitFor(() -> dialog.meeting.getAttendees().contains("bob"));
        assertEquals("Bob Baker", ((TextView) dialog.requireView().findViewById(R.id.txtInvitee)).getText().toString());

        dialog.requireView().findViewById(R.id.btnAddAgenda).performClick();
        AlertDialog agendaDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        firstEditText(agendaDialog.getWindow().getDecorView()).setText("Goals");
        agendaDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        dialog.requireView().findViewById(R.id.txtScheduledDate).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(10, 0);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        dialog.requireView().findViewById(R.id.btnPrimary).performClick();
        waitFor(() -> !await(db.collection("meetings").get()).getDocuments().isEmpty());
        DocumentSnapshot created = onlyMeeting();
        assertEquals("new", created.getString("state"));
        assertEquals(1, ((List<?>) created.get("agenda")).size());

        // It is listed among Alice's upcoming meetings.
        RecyclerView.ViewHolder upcoming = row(meetings.requireView(), R.id.recyclerUpcoming);
        assertEquals("Weekly sync", ((TextView) upcoming.itemView.findViewById(R.id.txtTitle)).getText().toString());

        // Bob confirms it.
        MeetingsFragment bobs = meetingsAs("bob");
        Button confirm = row(bobs.requireView(), R.id.recyclerUpcoming).itemView.findViewById(R.id.btnAction);
        assertEquals("Confirm", confirm.getText().toString());
        confirm.performClick();
        MeetingDetailsDialogFragment confirmDialog = details(((BaseActivity) bobs.requireActivity()).getSupportFragmentManager());
        confirmDialog.requireView().findViewById(R.id.btnPrimary).performClick();
        waitFor(() -> "confirmed".equals(onlyMeeting().getString("state")));

        // Once it is due, Bob completes it with a rating.
        Map<String, Object> due = new HashMap<>();
        due.put("scheduledDate", new Timestamp(new Date(System.currentTimeMillis() - 3600_000L)));
        await(db.collection("meetings").document(created.getId()).update(due));
        MeetingsFragment later = meetingsAs("bob");
        row(later.requireView(), R.id.recyclerPast).itemView.findViewById(R.id.btnAction).performClick();
        MeetingDetailsDialogFragment review = details(((BaseActivity) later.requireActivity()).getSupportFragmentManager());
        ((RatingBar) review.requireView().findViewById(R.id.ratingBar)).setRating(4f);
        review.requireView().findViewById(R.id.btnComplete).performClick();
        waitFor(() -> Boolean.TRUE.equals(onlyMeeting().get("attendeeInfo.bob.complete")));
        assertEquals(4.0, onlyMeeting().getDouble("rating"), 0.001);

        // And finds it among the past meetings.
        later.requireView().findViewById(R.id.btnPast).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MeetingPastDialogFragment past = (MeetingPastDialogFragment) later.getParentFragmentManager().findFragmentByTag("MeetingPastDialogFragment");
        TextView pastTitle = row(past.requireView(), R.id.recyclerPast).itemView.findViewById(R.id.txtTitle);
        assertEquals("Weekly sync", pastTitle.getText().toString());
    }
}
