/*
 * Drives the daily questions screen and the monitor feedback screen inside a BaseActivity whose
 * fragment container is the content view. Setup registers an account, stores an employee document
 * pointing at q1, loads the same map into a BeaconforceUser, and fills the service with two
 * questions whose paths lead to each other, with two answers each and two questions per day. The
 * questions test answers both and checks the employee document and its answers after each step.
 * The monitor test submits feedback and reads the monitor document back. Each test's activity is
 * torn down afterwards.
 */
package com.seltera.beaconforce.presentation.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.seltera.beaconforce.TestSupport.freshProject;
import static com.seltera.beaconforce.TestSupport.waitFor;
import static com.seltera.beaconforce.TestSupport.await;
import static com.seltera.beaconforce.TestSupport.idle;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.firebase.LocalBackend;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.domain.models.BeaconforceUser;
import com.seltera.beaconforce.domain.models.Monitor;
import com.seltera.beaconforce.domain.models.Question;
import com.seltera.beaconforce.domain.models.QuestionPath;
import com.seltera.beaconforce.presentation.BaseActivity;
import com.seltera.beaconforce.presentation.questions.thankyou.ThanksFragment;
import com.seltera.beaconforce.presentation.tips.MonitorFragment;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Daily questions answered from the questions tab, and a monitor's feedback. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {
    private BaseActivity activity;
    /**
     * Built in setUp and driven through pause, stop and destroy in tearDown.
     */
    private ActivityController<BaseActivity> controller;
    /**
     * Id of the account created in setUp; it forms the employee and answers document keys.
     */
    private String uid;

    @Before
    public void setUp() {
        freshProject();
        FirestoreService fs = FirestoreService.INSTANCE;
        FirebaseAuth auth = FirebaseAuth.getInstance();
        await(auth.createUserWithEmailAndPassword("ann@example.com", "secret-1"));
        uid = auth.getCurrentUser().getUid();
        fs.setFirebaseUser(auth.getCurrentUser());
        await(FirebaseFirestore.getInstance().collection("employees").document(uid)
                .set(Map.of("currentQuestionId", "q1", "profile", Map.of("firstName", "Ann"))));
        BeaconforceUser user = new BeaconforceUser();
        // The map written to the store above is loaded into the in-memory user too, so the screen
        // starts at q1 whichever copy it reads.
        user.loadUserObject(uid, Map.of("currentQuestionId", "q1", "profile", Map.of("firstName", "Ann")));
        fs.setBeaconforceUser(user);
        // These maps live on the shared service, so anything left by another test is cleared
        // before the two questions are added.
        fs.getAnswerMap().clear();
        fs.getQuestionMap().clear();
        fs.getQuestionPathMap().clear();
        // Each row is id, next id and English text: q1 leads to q2 and q2 back to q1, so after two
        // answers the pointer returns to q1.
        for (String[] q : new String[][]{{"q1", "q2", "How clear are your goals?"}, {"q2", "q1", "Do you get feedback?"}}) {
            fs.getQuestionMap().put(q[0], new Question(q[0], Map.of("text", Map.of("en", q[2]),
                    "answers", new java.util.ArrayList<>(List.of(Map.of("text", Map.of("en", "Yes")), Map.of("text", Map.of("en", "No")))))));
            QuestionPath path = new QuestionPath();
            path.setId(q[0]);
            path.setNext(q[1]);
            fs.getQuestionPathMap().put(q[0], path);
        }
        // Two per day means answering q2 ends the day's set, which is when the thanks screen is
        // expected.
        fs.setQuestionsPerDay(2);
        controller = Robolectric.buildActivity(BaseActivity.class).setup();
        activity = controller.get();
        // Pointing the container at android.R.id.content makes showFragment place screens in the
        // activity's root, where the tests look them up by that id.
        activity.fragmentContainerId = android.R.id.content;
    }

    /** The screens are shared instances (lazyInstance): release them for the next test. */
    @After
    public void tearDown() {
        // The controller walks the usual lifecycle order before idle runs.
        controller.pause().stop().destroy();
        idle();
    }

    @Test
    public void answersTwoQuestionsAlongThePathThenShowsProgress() {
        activity.showFragment(QuestionsFragment.lazyInstance.getValue(), false, app.report.FragmentTransitionAnimation.none);
        // The question text is read only after idle, once the fragment's views are there.
        idle();
        TextView text = activity.findViewById(R.id.questionText);
        assertEquals("How clear are your goals?", text.getText().toString());

        // The first answer on q1 moves along the path to q2, and the employee document's pointer
        // follows.
        clickAnswer(0);
        waitFor(() -> "Do you get feedback?".equals(((TextView) activity.findViewById(R.id.questionText)).getText().toString()));
        assertEquals("q2", employee().get("currentQuestionId"));

        clickAnswer(1);
        // The second answer completes the two-per-day set, so the container switches to
        // ThanksFragment instead of showing q1 again.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof ThanksFragment);
        assertEquals(2, LocalBackend.DOCS.subMap("employees/" + uid + "/answers/", "employees/" + uid + "/answers/\uffff").size());
        // q2's next is q1, so the pointer wraps back to the first question.
        assertEquals("q1", employee().get("currentQuestionId"));
        // The progress text is filled in later, so the test polls for a percent sign rather than
        // an exact value.
        waitFor(() -> ((TextView) activity.findViewById(R.id.percentText)).getText().toString().contains("%"));
    }

    @Test
    public void monitorFeedbackIsStored() {
        // The monitor document starts in state open, so the completed state polled below can only
        // have been written by the submit.
        await(FirebaseFirestore.getInstance().collection("monitors").document("m1").set(Map.of("state", "open")));
        Monitor monitor = new Monitor();
        monitor.setId("m1");
        monitor.setStartDate(new Date());
        MonitorFragment fragment = MonitorFragment.lazyInstance.getValue();
        // The fragment is a shared instance, so its monitor is set on the field directly before it
        // is shown.
        fragment.monitor = monitor;
        activity.showFragment(fragment, false, app.report.FragmentTransitionAnimation.none);
        idle();

        ((ToggleButton) activity.findViewById(R.id.btnRecommendationHelpfulYes)).setChecked(true);
        ((EditText) activity.findViewById(R.id.commentsEditText)).setText("It helped");
        activity.findViewById(R.id.monitorSubmitButton).performClick();
        // The submit writes asynchronously; the state turning completed is awaited before the
        // feedback fields are read.
        waitFor(() -> "completed".equals(LocalBackend.DOCS.get("monitors/m1").get("state")));

        Map<?, ?> feedback = (Map<?, ?>) LocalBackend.DOCS.get("monitors/m1").get("feedback");
        // The checked yes toggle is stored as helpful true, next to the comment text as typed.
        assertEquals(true, feedback.get("helpful"));
        assertEquals("It helped", feedback.get("comments"));
        assertNotNull(LocalBackend.DOCS.get("monitors/m1").get("responseDate"));
    }

    /**
     * Answers are buttons inside answersLayout in list order; the assert fails clearly when no
     * button exists yet at the requested index.
     */
    private void clickAnswer(int index) {
        LinearLayout answers = activity.findViewById(R.id.answersLayout);
        assertTrue(answers.getChildCount() > index);
        ((Button) answers.getChildAt(index)).performClick();
    }

    /**
     * Reads the employee document straight from LocalBackend.DOCS by its path instead of through a
     * Firestore query.
     */
    private Map<String, Object> employee() {
        return LocalBackend.DOCS.get("employees/" + uid);
    }
}
