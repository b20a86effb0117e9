/*
 * Robolectric tests that sign in the member through TestSupport, host dashboard fragments, and
 * check both what they display and what they write to the local backend. The mood test goes from
 * the mood card through the dialog's action list and thoughts field, then reads back the saved
 * mood document and the card's last-mood view. The summary test reads the profile labels, the
 * progress pie chart and the survey and meeting child cards. The tabs test turns one module off in
 * the shared FirestoreService before hosting, then checks the pager's page count and the topics
 * recorded in LocalBackend.TOPICS.
 */
package com.seltera.beaconforce.presentation.dashboard;

import static com.seltera.beaconforce.TestSupport.docs;
import static com.seltera.beaconforce.TestSupport.host;
import static com.seltera.beaconforce.TestSupport.idle;
import static com.seltera.beaconforce.TestSupport.layout;
import static com.seltera.beaconforce.TestSupport.signInMember;
import static com.seltera.beaconforce.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.google.firebase.LocalBackend;
import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.domain.models.BeaconforceUser;
import com.seltera.beaconforce.presentation.dashboard.mood.MoodCardFragment;
import com.seltera.beaconforce.presentation.dashboard.mood.MoodDialogFragment;
import com.seltera.beaconforce.presentation.dashboard.mood.MoodFragment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardSummaryTest {

    @Test
    public void moodWithTwoActionsAndAThoughtIsSavedAndShownAsLastMood() {
        BeaconforceUser user = signInMember();
        DashboardSummaryFragment summary = new DashboardSummaryFragment();
        host(summary);
        // The mood card is a child fragment placed in the summary's layout, so it is looked up by
        // container id in the summary's child fragment manager, not in the activity's manager.
        MoodCardFragment card = (MoodCardFragment) summary.getChildFragmentManager().findFragmentById(R.id.moodCard);

        card.requireView().findViewById(R.id.btnGoodMood).performClick();
        // The dialog is shown through a fragment transaction, so pending work is run before the
        // child fragments are searched; otherwise the loop below may not find it.
        idle();
        MoodDialogFragment dialog = null;
        // The dialog is found by type rather than by tag; if it is not found, dialog stays null
        // and the next line throws a NullPointerException.
        for (Fragment f : summary.getChildFragmentManager().getFragments()) {
            if (f instanceof MoodDialogFragment) dialog = (MoodDialogFragment) f;
        }
        MoodFragment mood = (MoodFragment) dialog.getChildFragmentManager().findFragmentById(R.id.framePopup);
        RecyclerView actions = mood.requireView().findViewById(R.id.lstMoodActions);
        // Lays the list out so its rows are bound; until then findViewHolderForAdapterPosition
        // returns null for positions 0 and 1.
        layout(actions);
        // Taps the first two actions in adapter order; the assertion below expects them stored as
        // mood_workload then mood_team, in the order they were tapped.
        actions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgAction).performClick();
        actions.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgAction).performClick();
        mood.requireView().findViewById(R.id.btnMoodActionNext).performClick();
        ((EditText) mood.requireView().findViewById(R.id.txtMoodThoughts)).setText("Busy week");
        mood.requireView().findViewById(R.id.btnMoodDone).performClick();

        // Saving is asynchronous, so the test polls until exactly one document exists in the
        // employee's mood subcollection before reading it.
        waitFor(() -> docs("employees/" + user.getId() + "/mood").size() == 1);
        Map<String, Object> saved = docs("employees/" + user.getId() + "/mood").get(0);
        assertEquals("good", saved.get("mood"));
        assertEquals("Busy week", saved.get("thoughts"));
        assertEquals(Arrays.asList("mood_workload", "mood_team"), saved.get("reasons"));
        View lastMood = card.requireView().findViewById(R.id.layoutLastMood);
        // The last-mood block only appears once the card reacts to the save, so visibility is
        // polled instead of asserted at once.
        waitFor(() -> lastMood.getVisibility() == View.VISIBLE);
        assertTrue(card.requireView().findViewById(R.id.imgLastMood).getContentDescription().toString().startsWith("Good"));
    }

    @Test
    public void summaryShowsNameProgressSurveysAndTheNextMeeting() {
        signInMember();
        DashboardSummaryFragment summary = new DashboardSummaryFragment();
        host(summary);
        View root = summary.requireView();
        assertEquals("Anna Verdi", ((TextView) root.findViewById(R.id.txtNameLabel)).getText().toString());
        assertEquals("Account Executive", ((TextView) root.findViewById(R.id.txtTitleLabel)).getText().toString());
        // One of the three required answers is given.
        assertTrue(((TextView) root.findViewById(R.id.txtStatsMessage)).getText().toString().contains("33%"));
        // Reads the values of the chart's first data set: one answer out of three gives 1/3 ≈ 33.3
        // for the first slice and the remaining 66.7 for the second, each compared within 0.1.
        List<? extends Entry> slices = ((PieChart) root.findViewById(R.id.chartView)).getData().getDataSetByIndex(0).getValues();
        assertEquals(33.3f, slices.get(0).getY(), 0.1f);
        assertEquals(66.7f, slices.get(1).getY(), 0.1f);

        Fragment surveys = summary.getChildFragmentManager().findFragmentById(R.id.surveyCard);
        RecyclerView list = surveys.requireView().findViewById(R.id.list_survey_card);
        // The survey adapter is set only after the surveys load, so the test waits for it before
        // forcing a layout and reading the single row.
        waitFor(() -> list.getAdapter() != null);
        layout(list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Quarterly pulse", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_survey_title)).getText().toString());

        Fragment meetings = summary.getChildFragmentManager().findFragmentById(R.id.meetingsCard);
        TextView invitee = meetings.requireView().findViewById(R.id.lblInvitee);
        // Meetings also load asynchronously; the test waits for the invitee's name, then checks
        // that the meetings block is visible and the state label reads confirmed.
        waitFor(() -> "Marco Bianchi".contentEquals(invitee.getText()));
        assertEquals(View.VISIBLE, meetings.requireView().findViewById(R.id.layoutMeetings).getVisibility());
        assertEquals("confirmed", ((TextView) meetings.requireView().findViewById(R.id.lblState)).getText().toString());
    }

    @Test
    public void dashboardTabsFollowTheModulesAndTopicsAreSubscribed() {
        signInMember();
        // The trust module is switched off in the shared service before the dashboard is built;
        // with that setting the pager is expected to hold three pages, with Pillars as the third
        // title.
        FirestoreService.INSTANCE.getModules().put("trust", false);
        DashboardFragment dashboard = new DashboardFragment();
        host(dashboard);
        ViewPager pager = dashboard.requireView().findViewById(R.id.viewpagerDashboard);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Pillars", pager.getAdapter().getPageTitle(2).toString());
        // LocalBackend.TOPICS records the topics the dashboard subscribed to; both the company
        // topic and the Europe%Rome topic must be present.
        assertTrue(LocalBackend.TOPICS.contains("company"));
        assertTrue(LocalBackend.TOPICS.contains("Europe%Rome"));
    }
}
