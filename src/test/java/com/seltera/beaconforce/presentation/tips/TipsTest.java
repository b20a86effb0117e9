package com.seltera.beaconforce.presentation.tips;

import static com.seltera.beaconforce.TestSupport.doc;
import static com.seltera.beaconforce.TestSupport.fresh;
import static com.seltera.beaconforce.TestSupport.idle;
import static com.seltera.beaconforce.TestSupport.signIn;
import static com.seltera.beaconforce.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.MainActivity;
import com.seltera.beaconforce.presentation.SplashActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TipsTest {

    /** MainActivity of the test; the tips fragments are shared instances, so each test closes its activity. */
    private ActivityController<MainActivity> controller;

    /**
     * Sign-in happens before the splash is set up. MainActivity is built from the splash's
     * started() Intent rather than from the link itself, so a test sees only where the splash
     * sends the link.
     */
    private MainActivity open(String link) throws Exception {
        fresh();
        signIn("member@example.com", "Member#2026");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        controller = Robolectric.buildActivity(MainActivity.class, started(Robolectric.buildActivity(SplashActivity.class, intent).setup().get())).setup();
        idle();
        return controller.get();
    }

    @After
    public void close() {
        // Pause, stop and destroy run in lifecycle order, so this test's fragments are torn down
        // before the next open().
        controller.pause().stop().destroy();
    }

    /**
     * Builds the row through the adapter with no view to reuse, so the text is read whether or not
     * the ListView has laid out its children.
     */
    private static String rowText(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tipItemTextView)).getText().toString();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void recommendationLinkOpensTipsAndMonitorFeedbackIsStored() throws Exception {
        MainActivity main = open("beaconforce://recommendation");
        assertTrue(main.currentFragment instanceof TipsFragment);

        // Newest first: the feedback recommendation (high: its award), the monitor, the goals one (low: its action).
        ListView list = main.currentFragment.getView().findViewById(R.id.tipsListView);
        // Position 1 is the monitor row opened below. It drops out once its feedback is submitted,
        // which takes the count from 3 to 2.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("You get the feedback you need: pass it on.", rowText(list, 0));
        assertEquals("See the Feedback recommendation", rowText(list, 1));
        assertEquals("Set one clear goal for this week.", rowText(list, 2));

        list.performItemClick(null, 0, 0);
        idle();
        View detail = main.currentFragment.getView();
        assertEquals("Feedback", ((TextView) detail.findViewById(R.id.tipDetailTitleText)).getText().toString());
        assertEquals("1.", ((TextView) detail.findViewById(R.id.tipDetailIndexText)).getText().toString());
        assertEquals("Ask one question about your last task.", ((TextView) detail.findViewById(R.id.tipDetailItemText)).getText().toString());

        main.getSupportFragmentManager().popBackStackImmediate();
        idle();
        // After the pop, the list is fetched again from the shared TipsFragment instance rather
        // than reusing the earlier reference.
        list = TipsFragment.Companion.getInstance().getView().findViewById(R.id.tipsListView);
        list.performItemClick(null, 1, 0);
        idle();
        View monitor = main.currentFragment.getView();
        assertTrue(main.currentFragment instanceof MonitorFragment);
        assertEquals("Feedback", ((TextView) monitor.findViewById(R.id.monitorPillar)).getText().toString());
        ((ToggleButton) monitor.findViewById(R.id.btnRecommendationHelpfulYes)).setChecked(true);
        ((TextView) monitor.findViewById(R.id.commentsEditText)).setText("It helped");
        // The checks that follow expect monitors/m1 to be completed with helpful true and the
        // comment, and MainActivity to be back on the tips list.
        monitor.findViewById(R.id.monitorSubmitButton).performClick();
        idle();

        Map<String, Object> stored = doc("monitors/m1");
        assertEquals("completed", stored.get("state"));
        Map<String, Object> feedback = (Map<String, Object>) stored.get("feedback");
        assertEquals(true, feedback.get("helpful"));
        assertEquals("It helped", feedback.get("comments"));
        assertTrue(main.currentFragment instanceof TipsFragment);
        assertEquals(2, ((ListView) main.currentFragment.getView().findViewById(R.id.tipsListView)).getAdapter().getCount());
    }

    @Test
    public void recommendationLinkWithIdOpensThatRecommendation() throws Exception {
        // ur1 is the goals recommendation, whose definition text is the third row of the list in
        // the other test.
        MainActivity main = open("beaconforce://recommendation?id=ur1");
        assertTrue(main.currentFragment instanceof TipsDetailFragment);
        View detail = main.currentFragment.getView();
        assertEquals("Goals", ((TextView) detail.findViewById(R.id.tipDetailTitleText)).getText().toString());
        assertEquals("Set one clear goal for this week.", ((TextView) detail.findViewById(R.id.tipDetailDefinitionText)).getText().toString());
        assertEquals("Write down one goal for the week.", ((TextView) detail.findViewById(R.id.tipDetailItemText)).getText().toString());
    }
}
