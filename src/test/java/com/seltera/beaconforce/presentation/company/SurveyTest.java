/*
 * Runs a survey end to end through SurveyListFragment and SurveyDialogFragment. question builds
 * the stored map of one question, with English and German text. open saves the survey as
 * surveys/pulse for the member, hosts the list, finds the pulse entry and clicks it, which shows
 * the dialog tagged "dialog". The dialog's pages are a start page followed by one page per
 * question. The first test picks German, answers each page and checks the stored response; the
 * second checks that an open dialog is not restored after recreation.
 */
package com.seltera.beaconforce.presentation.company;

import static com.seltera.beaconforce.TestSupport.await;
import static com.seltera.beaconforce.TestSupport.doc;
import static com.seltera.beaconforce.TestSupport.host;
import static com.seltera.beaconforce.TestSupport.idle;
import static com.seltera.beaconforce.TestSupport.layout;
import static com.seltera.beaconforce.TestSupport.signInAs;
import static com.seltera.beaconforce.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.firebase.LocalBackend;
import com.google.firebase.firestore.FirebaseFirestore;
import com.seltera.beaconforce.R;
import com.seltera.beaconforce.domain.models.Survey;
import com.seltera.beaconforce.presentation.BaseActivity;
import com.seltera.beaconforce.presentation.company.survey.SurveyDialogFragment;
import com.seltera.beaconforce.presentation.company.survey.SurveyListFragment;
import com.seltera.beaconforce.presentation.company.survey.SurveyPageFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

    private static Map<String, Object> question(String id, long order, String type, boolean required) {
        Map<String, Object> q = new HashMap<>();
        q.put("id", id);
        q.put("order", order);
        q.put("type", type);
        q.put("required", required);
        // Both language texts are the id followed by "?", so every question has text in each
        // language the survey offers.
        q.put("text", new HashMap<>(Map.of("en", id + "?", "de", id + "?")));
        return q;
    }

    private static View page(SurveyDialogFragment dialog, int index) {
        // Each element of getPages is a pair whose first item is the page fragment. Index 0 is the
        // start page and question n, counted from 1, is at index n.
        return ((SurveyPageFragment) dialog.getPages().get(index).getFirst()).requireView();
    }

    /** Stores the survey as "pulse" and opens it from the survey list; returns the list's host. */
    private static ActivityController<BaseActivity> open(Map<String, Object> survey) {
        signInAs("member@example.com", "Member#2026");
        await(FirebaseFirestore.getInstance().collection("surveys").document("pulse").set(survey));

        SurveyListFragment list = new SurveyListFragment();
        ActivityController<BaseActivity> host = host(list);
        ListView surveys = list.requireView().findViewById(R.id.surveyListView);
        waitFor(() -> surveys.getAdapter() != null);
        // The list may hold other seeded surveys, so the position of pulse is searched for rather
        // than assumed.
        int pulse = 0;
        while (!((Survey) surveys.getAdapter().getItem(pulse)).getId().equals("pulse")) pulse++;
        // performItemClick needs a row view, so one is built from the adapter for that position.
        surveys.performItemClick(surveys.getAdapter().getView(pulse, null, surveys), pulse, 0);
        idle();
        return host;
    }

    @Before
    public void setUp() {
        LocalBackend.reset();
    }

    @Test
    public void answersAndSubmitsSurveyInChosenLanguage() {
        // The orders are ideas 1, mood 2 and score 3, matching the page indexes 1 to 3 used below.
        Map<String, Object> choice = question("mood", 2, "single", false);
        choice.put("choices", new HashMap<>(Map.of("en", new ArrayList<>(Arrays.asList("Good", "Bad")),
                "de", new ArrayList<>(Arrays.asList("Gut", "Schlecht")))));
        Map<String, Object> numeric = question("score", 3, "numeric", false);
        numeric.put("minValue", 0L);
        numeric.put("maxValue", 10L);
        Map<String, Object> survey = new HashMap<>();
        survey.put("status", "active");
        survey.put("audience", "company");
        survey.put("name", new HashMap<>(Map.of("en", "Pulse", "de", "Puls")));
        survey.put("availableLanguages", new ArrayList<>(Arrays.asList("en", "de")));
        survey.put("questions", new ArrayList<>(Arrays.asList(question("ideas", 1, "text", true), choice, numeric)));
        ActivityController<BaseActivity> host = open(survey);
        SurveyDialogFragment dialog = (SurveyDialogFragment) host.get().getSupportFragmentManager().findFragmentByTag("dialog");
        layout(dialog.requireView());

        View start = dialog.getPages().get(0).getFirst().requireView();
        ((Spinner) start.findViewById(R.id.spinner_survey_languages)).setSelection(1);
        layout(dialog.requireView());
        idle();
        start.findViewById(R.id.btnStartSurvey).performClick();
        idle();

        Button next = page(dialog, 1).findViewById(R.id.btnNext);
        // ideas is required, so Next stays disabled until an answer is typed.
        assertFalse(next.isEnabled());
        ((EditText) page(dialog, 1).findViewById(R.id.answerText)).setText("More coffee");
        assertTrue(next.isEnabled());
        next.performClick();
        idle();

        ListView choices = page(dialog, 2).findViewById(R.id.surveyChoiceListView);
        // Position 1 is the second choice, which in German is "Schlecht", the value later found in
        // the stored answers.
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        page(dialog, 2).findViewById(R.id.btnNext).performClick();
        idle();

        // On the numeric page with range 0 to 10, the view with id 7 is the one for value 7, and
        // it appears in the answers as response=7.
        page(dialog, 3).findViewById(7).performClick();
        page(dialog, 3).findViewById(R.id.btnSubmitSurvey).performClick();

        waitFor(() -> doc("surveys/pulse/responses/u_member") != null);
        Map<String, Object> response = doc("surveys/pulse/responses/u_member");
        assertEquals("de", response.get("lang"));
        List<?> answers = (List<?>) response.get("answers");
        // One stored answer per question; the contents are checked through the list's string form,
        // which also serves as the failure message.
        assertEquals(3, answers.size());
        assertTrue(answers.toString(), answers.toString().contains("More coffee") && answers.toString().contains("Schlecht")
                && answers.toString().contains("response=7"));
    }

    @Test
    public void anOpenSurveyClosesWhenTheScreenIsRecreated() {
        Map<String, Object> survey = new HashMap<>();
        survey.put("status", "active");
        survey.put("audience", "company");
        survey.put("availableLanguages", new ArrayList<>(Arrays.asList("en")));
        survey.put("questions", new ArrayList<>(Arrays.asList(question("ideas", 1, "text", true))));
        ActivityController<BaseActivity> host = open(survey);
        // recreate destroys and rebuilds the host activity; the survey dialog must not come back
        // under its tag.
        host.recreate();
        idle();
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag("dialog"));
    }
}
