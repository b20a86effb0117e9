/*
 * Checks FirestoreService's session state and its writes after signInAndLoad has loaded the seeded
 * member, with the backend reset before each test. Writes such as skipping a question or saving a
 * mood give no task to await, so the tests poll the stored documents with waitFor before checking
 * in-memory state. The listener test shows that the loaded session keeps listening, since a
 * question written after the load reaches the question map.
 */
package com.seltera.beaconforce.data;

import static com.seltera.beaconforce.TestSupport.doc;
import static com.seltera.beaconforce.TestSupport.docs;
import static com.seltera.beaconforce.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.dashboard.data.MoodType;
import com.seltera.beaconforce.TestSupport;
import com.google.firebase.firestore.FirebaseFirestore;
import com.seltera.beaconforce.domain.models.BeaconforceUser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The session jobs of FirestoreService against the seeded stand-in store (seed.json, user u_member). */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same singleton that signInAndLoad clears and refills before each test.
     */
    private final FirestoreService service = FirestoreService.INSTANCE;

    @Before
    public void signIn() {
        TestSupport.signInAndLoad(context, "member@example.com", "Member#2026");
    }

    @Test
    public void seededUserDocumentsLoad() {
        BeaconforceUser user = service.getBeaconforceUser();
        assertEquals("Anna", user.getFirstName());
        assertEquals("q1", user.getCurrentQuestionId());
        assertEquals(1, user.getAnswerDates().size());
        assertEquals("Example Corp", service.getCompanyName());
        // Departments come back in no set order, so the ids are sorted first.
        assertEquals(Arrays.asList("d_sales", "d_sales_emea"),
                service.getDepartments().stream().map(d -> d.getId()).sorted().collect(Collectors.toList()));
        assertEquals(new HashSet<>(Arrays.asList("q1", "q2", "q3")), service.getQuestionMap().keySet());
        // The path links q1 to q2, which is where a skip moves the user.
        assertEquals("q2", service.getQuestionPathMap().get("q1").getNext());
    }

    @Test
    public void skipMovesAlongThePath() {
        // The skip writes currentQuestionId to the employee document; the test waits for the
        // stored value and then checks that the in-memory user matches it.
        service.skipQuestion(context);
        waitFor(() -> "q2".equals(doc("employees/u_member").get("currentQuestionId")));
        assertEquals("q2", service.getBeaconforceUser().getCurrentQuestionId());
    }

    @Test
    public void suggestionAndMoodAreSaved() {
        service.saveSuggestion("More plants");
        // Mood and thoughts are set first and then sent together by updateLiveMood.
        service.setLiveMood(MoodType.GOOD);
        service.setLiveThoughts("Fine week");
        service.updateLiveMood(context);
        // Both collections are polled in one condition, since either write may land first.
        waitFor(() -> !docs("suggestions").isEmpty() && !docs("employees/u_member/mood").isEmpty());
        assertEquals("More plants", docs("suggestions").get(0).get("text"));
        // The suggestion carries the member's department from the loaded session.
        assertEquals("d_sales", docs("suggestions").get(0).get("departmentId"));
        Map<String, Object> mood = docs("employees/u_member/mood").get(0);
        assertEquals("good", mood.get("mood"));
        assertEquals("Fine week", mood.get("thoughts"));
    }

    @Test
    public void questionListenerSeesLaterWrites() {
        Map<String, Object> text = new HashMap<>();
        text.put("en", "New?");
        Map<String, Object> question = new HashMap<>();
        question.put("text", text);
        // Written after the load without await, so only the listener set up during the load can
        // bring it into the question map.
        FirebaseFirestore.getInstance().collection("questions").document("q4").set(question);
        waitFor(() -> service.getQuestionMap().containsKey("q4"));
        // The English entry of the text map is what getText returns here.
        assertEquals("New?", service.getQuestionMap().get("q4").getText());
    }
}
