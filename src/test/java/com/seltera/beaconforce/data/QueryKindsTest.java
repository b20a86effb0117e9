/*
 * Exercises the query shapes the app's services issue by writing documents with FirebaseFirestore
 * and reading them back through ContentService, MeetingService, SearchService, FirestoreService
 * and CompanyService. The shapes covered are equality, array-contains, in, dotted fields, ranges
 * with limits, descending order, collection groups and document ids. Each test starts from
 * signInAndLoad, which resets the backend and loads the seeded member's session, so seeded ids
 * such as mt1, mt2 and s1 exist. Writes issued without await are followed by awaited reads of the
 * same store.
 */
package com.seltera.beaconforce.data;

import static com.seltera.beaconforce.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.seltera.beaconforce.TestSupport;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;
import com.seltera.beaconforce.domain.models.AttendeeInfo;
import com.seltera.beaconforce.domain.models.BeaconforceUser;
import com.seltera.beaconforce.domain.models.ContentCategory;
import com.seltera.beaconforce.domain.models.DepartmentInsight;
import com.seltera.beaconforce.domain.models.Meeting;
import com.seltera.beaconforce.domain.models.Survey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One write read back through the project's services per kind of query the stand-in store answers. */
@RunWith(RobolectricTestRunner.class)
public class QueryKindsTest {
    /**
     * Application context, used both for the preferences store and for the session load.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private FirebaseFirestore db;

    @Before
    public void signIn() {
        TestSupport.signInAndLoad(context, "member@example.com", "Member#2026");
        db = FirebaseFirestore.getInstance();
    }

    /**
     * Builds a map from alternating key and value arguments; each key must be a String, and an odd
     * count throws on the missing last value.
     */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    @Test
    public void companyConfigIsSavedForTheNextStart() {
        // The company config is saved as text, so only a substring check is made on it.
        String saved = context.getSharedPreferences("BeaconforcePreferences", Context.MODE_PRIVATE).getString("company", "");
        assertTrue(saved.contains("example-corp"));
        assertEquals("Example Corp", CompanyService.INSTANCE.getCompanyName());
    }

    @Test
    public void equalityAndArrayContainsFindUserContent() {
        // Audience users, with the member's id in users, makes this content visible to the
        // signed-in member, while the seeded c_managers must stay hidden.
        db.collection("content").document("c_mine").set(map("audience", "users", "users", Arrays.asList("u_member"),
                "displayName", "Mine", "type", "discover"));
        db.collection("content").document("c_mine").collection("media").document("m1").set(map("title", "Clip", "type", "video"));
        List<ContentCategory> content = await(ContentService.INSTANCE.getContent());
        ContentCategory mine = content.stream().filter(c -> c.getId().equals("c_mine")).findFirst().get();
        assertEquals(1, mine.getMedia().size());
        assertTrue(content.stream().noneMatch(c -> c.getId().equals("c_managers")));
        // Two likes of the same media item are expected to add up, leaving 2 in the likes counter
        // document.
        ContentService.INSTANCE.likeContent("c_mine", "m1", true);
        ContentService.INSTANCE.likeContent("c_mine", "m1", true);
        // The like calls return nothing to await, so the counter is polled until it holds 2 as a
        // Long.
        TestSupport.waitFor(() -> Long.valueOf(2).equals(TestSupport.doc("content/c_mine/stats/likes").get("m1")));
    }

    @Test
    public void inAndDottedFieldFindUpcomingMeetings() {
        Meeting meeting = new Meeting();
        meeting.setTitle("Coffee");
        meeting.setCreator("u_member");
        // Dated later than now, so the meeting counts as upcoming; both attendees appear in
        // attendees and in attendeeInfo, keyed by user id.
        meeting.setScheduledDate(new Date(System.currentTimeMillis() + 86400000L));
        meeting.getAttendees().addAll(Arrays.asList("u_member", "u_manager"));
        meeting.getAttendeeInfo().put("u_member", new AttendeeInfo("Anna Verdi", "", "member@example.com", ""));
        meeting.getAttendeeInfo().put("u_manager", new AttendeeInfo("Marco Bianchi", "", "manager@example.com", ""));
        Meeting created = await(MeetingService.INSTANCE.createMeeting(meeting));
        List<String> upcoming = await(MeetingService.INSTANCE.getUpcomingMeetings()).stream().map(Meeting::getId).collect(Collectors.toList());
        // containsAll rather than equality, because the seeded upcoming mt1 and the new meeting
        // must both appear, in any order.
        assertTrue(upcoming.containsAll(Arrays.asList("mt1", created.getId())));
        List<String> past = await(MeetingService.INSTANCE.getPastMeetings()).stream().map(Meeting::getId).collect(Collectors.toList());
        // Only the seeded past meeting; the new one lies in the future and must not show here.
        assertEquals(Arrays.asList("mt2"), past);
    }

    @Test
    public void rangeAndLimitSearchTheDirectory() {
        db.collection("directory").document("u_new").set(map("searchName", "paolo", "searchLast", "verdone",
                "profile", map("firstName", "Paolo", "lastName", "Verdone")));
        // The query is expected to match both the seeded member and the new entry by last-name
        // prefix, and the names are compared in order.
        List<String> names = await(SearchService.INSTANCE.search("Verd")).stream().map(BeaconforceUser::getFullName).collect(Collectors.toList());
        assertEquals(Arrays.asList("Anna Verdi", "Paolo Verdone"), names);
    }

    @Test
    public void orderByDescendingGivesTheNewestDepartmentInsight() {
        // Dated now, so a descending order on date puts di2 ahead of the seeded di1.
        db.collection("departments").document("d_sales").collection("departmentInsights").document("di2").set(map(
                "date", new Timestamp(new Date()), "tryThis", 1L,
                "acknowledge", map("type", "goals", "delta", 0.1, "value", 0.7),
                "develop", map("type", "risk", "delta", -0.1, "value", 0.3)));
        DepartmentInsight insight = await(FirestoreService.INSTANCE.getDepartmentInsights(CompanyService.INSTANCE.getDepartment("d_sales")));
        assertEquals("di2", insight.getId());
        // The service turns type goals into the title Clear goals, and the develop part comes back
        // as the negative side.
        assertEquals("Clear goals", insight.getPositive().getAcknowledge().getTitle());
        assertEquals("risk", insight.getNegative().getType());
    }

    @Test
    public void collectionGroupAndDocumentIdDropAnsweredSurveys() {
        // The seed leaves s1 unanswered by this member; once addResponse records an answer, the
        // second read drops it.
        List<Survey> surveys = await(FirestoreService.INSTANCE.getSurveys());
        assertEquals(Arrays.asList("s1"), surveys.stream().map(Survey::getId).collect(Collectors.toList()));
        assertEquals("Added", await(FirestoreService.INSTANCE.addResponse(surveys.get(0))));
        assertEquals(new ArrayList<Survey>(), await(FirestoreService.INSTANCE.getSurveys()));
    }
}
