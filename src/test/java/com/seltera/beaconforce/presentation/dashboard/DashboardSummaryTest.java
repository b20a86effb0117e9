package com.seltera.beaconforce.presentation.dashboard;

import static com.seltera.beaconforce.presentation.dashboard.DashboardTestSupport.await;
import static com.seltera.beaconforce.presentation.dashboard.DashboardTestSupport.db;
import static com.seltera.beaconforce.presentation.dashboard.DashboardTestSupport.host;
import static com.seltera.beaconforce.presentation.dashboard.DashboardTestSupport.layout;
import static com.seltera.beaconforce.presentation.dashboard.DashboardTestSupport.signIn;
import static com.seltera.beaconforce.presentation.dashboard.DashboardTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.domain.models.BeaconforceUser;
import com.seltera.beaconforce.presentation.dashboard.mood.MoodCardFragment;
import com.seltera.beaconforce.presentation.dashboard.mood.MoodDialogFragment;
import com.seltera.beaconforce.presentation.dashboard.mood.MoodFragment;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardSummaryTest {

    private static Map<String, Object> named(String first, String last) {
        Map<String, Object> profile = new HashMap<>();
        profile.put("firstName", first);
        profile.put("lastName", last);
        Map<String, Object> data = new HashMap<>();
        data.put("profile", profile);
        return data;
    }

    @Test
    public void moodWithTwoActionsAndAThoughtIsSavedAndShownAsLastMood() {
        BeaconforceUser user = signIn(true);
        FirestoreService.INSTANCE.getMoodActions().clear();
        FirestoreService.INSTANCE.getMoodActions().addAll(Arrays.asList("mood_work", "mood_family", "mood_sleep"));
        DashboardSummaryFragment summary = new DashboardSummaryFragment();
        host(summary);
        MoodCardFragment card = (MoodCardFragment) summary.getChildFragmentManager().findFragmentById(R.id.moodCard);

        card.requireView().findViewById(R.id.btnGoodMood).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MoodDialogFragment dialog = null;
        for (Fragment f : summary.getChildFragmentManager().getFragments()) {
            if (f instanceof MoodDialogFragment) dialog = (MoodDialogFragment) f;
        }
        MoodFragment mood = (MoodFragment) dialog.getChildFragmentManager().findFragmentById(R.id.framePopup);
        RecyclerView actions = mood.requireView().findViewById(R.id.lstMoodActions);
        layout(actions);
        actions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgAction).performClick();
        actions.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgAction).performClick();
        mood.requireView().findViewById(R.id.btnMoodActionNext).performClick();
        ((EditText) mood.requireView().findViewById(R.id.txtMoodThoughts)).setText("Busy week");
        mood.requireView().findViewById(R.id.btnMoodDone).performClick();

        waitFor(() -> await(db.collection("employees").document(user.getId()).collection("mood").get()).size() == 1);
        DocumentSnapshot saved = await(db.collection("employees").document(user.getId()).collection("mood").get()).getDocuments().get(0);
        assertEquals("good", saved.getString("mood"));
        assertEquals("Busy week", saved.getString("thoughts"));
        assertEquals(Arrays.asList("mood_work", "mood_family"), saved.get("reasons"));
        View lastMood = card.requireView().findViewById(R.id.layoutLastMood);
        waitFor(() -> lastMood.getVisibility() == View.VISIBLE);
        assertTrue(card.requireView().findViewById(R.id.imgLastMood).getContentDescription().toString().startsWith("Good"));
    }

    @Test
    public void summaryShowsNameProgressSurveysAndTheNextMeeting() {
        BeaconforceUser user = signIn(true);
        for (int i = 0; i < 15; i++) user.getAnswerDates().add(new Date());
        FirestoreService.INSTANCE.setAnswersRequired(60);
        Map<String, Object> survey = new HashMap<>();
        survey.put("status", "active");
        survey.put("audience", "company");
        survey.put("name", new HashMap<>(Map.of("en", "Pulse")));
        survey.put("questions", Arrays.asList(new HashMap<>(Map.of("id", "q1", "order", 1L, "type", "text"))));
        await(db.collection("surveys").document("pulse").set(survey));
        await(db.collection("directory").document("bob").set(named("Bob", "Baker")));
        Map<String, Object> meeting = new HashMap<>();
        meeting.put("title", "Weekly sync");
        meeting.put("state", "new");
        meeting.put("duration", 30L);
        meeting.put("scheduledDate", new Timestamp(new Date(System.currentTimeMillis() + 86_400_000L)));
        meeting.put("attendees", Arrays.asList(user.getId(), "bob"));
        Map<String, Object> info = new HashMap<>();
        info.put(user.getId(), new HashMap<>(Map.of("name", "Dana Scully", "complete", false)));
        info.put("bob", new HashMap<>(Map.of("name", "Bob Baker", "complete", false)));
        meeting.put("attendeeInfo", info);
        await(db.collection("meetings").document("m1").set(meeting));

        DashboardSummaryFragment summary = new DashboardSummaryFragment();
        org.robolectric.android.controller.ActivityController<?> controller = host(summary);
        View root = summary.requireView();
        assertEquals("Dana Scully", ((TextView) root.findViewById(R.id.txtNameLabel)).getText().toString());
        assertEquals("Analyst", ((TextView) root.findViewById(R.id.txtTitleLabel)).getText().toString());
        assertTrue(((TextView) root.findViewById(R.id.txtStatsMessage)).getText().toString().contains("25%"));
        List<?> slices = ((PieChart) root.findViewById(R.id.chartView)).getData().getDataSetByIndex(0).getValues();
        assertEquals(25f, ((com.github.mikephil.charting.data.Entry) slices.get(0)).getY(), 0.01f);
        assertEquals(75f, ((com.github.mikephil.charting.data.Entry) slices.get(1)).getY(), 0.01f);

        Fragment surveys = summary.getChildFragmentManager().findFragmentById(R.id.surveyCard);
        RecyclerView list = surveys.requireView().findViewById(R.id.list_survey_card);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        layout(list);
        assertEquals("Pulse", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_survey_title)).getText().toString());

        // The meetings card is fed from the second resume on, once it is attached.
        controller.pause().resume();
        Fragment meetings = summary.getChildFragmentManager().findFragmentById(R.id.meetingsCard);
        TextView invitee = meetings.requireView().findViewById(R.id.lblInvitee);
        waitFor(() -> "Bob Baker".contentEquals(invitee.getText()));
        assertEquals(View.VISIBLE, meetings.requireView().findViewById(R.id.layoutMeetings).getVisibility());
        assertEquals("awaiting confirmation", ((TextView) meetings.requireView().findViewById(R.id.lblState)).getText().toString());
    }
}
