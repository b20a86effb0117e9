/*
 * Covers a manager's insights screen on data seeded by signInAndLoad. The first test selects one
 * managed department, hosts TeamsInsightsFragment and checks the three rows of its list, the
 * helpful box on the suggested action with its stored feedback and toast, and that simulate writes
 * a second insight, posts a notification, relabels its button and installs a new adapter. The
 * second test adds another department to the manager and clears the selection, so the fragment
 * shows an overview across teams, then checks that tapping a team selects it and loads its own
 * insights.
 */
package com.seltera.beaconforce.presentation.teams;

import static com.seltera.beaconforce.TestSupport.docs;
import static com.seltera.beaconforce.TestSupport.freshProject;
import static com.seltera.beaconforce.TestSupport.host;
import static com.seltera.beaconforce.TestSupport.signInAndLoad;
import static com.seltera.beaconforce.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.CompanyService;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.domain.models.Department;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A seeded manager's insights: a department's three sections, feedback on the suggested action, simulate; the overview of several teams. */
@RunWith(RobolectricTestRunner.class)
public class TeamsInsightsTest {

    @Before
    public void setUp() {
        freshProject();
        // The department ids used below, d_sales and d_sales_emea, come from the data this sign-in
        // loads.
        signInAndLoad(RuntimeEnvironment.getApplication(), "manager@example.com", "Manager#2026");
    }

    @Test
    public void departmentInsightFeedbackAndSimulate() {
        Application context = RuntimeEnvironment.getApplication();
        FirestoreService fs = FirestoreService.INSTANCE;
        // get on the Optional throws if the manager does not manage d_sales.
        Department sales = fs.getBeaconforceUser().getManagedDepartments().stream()
                .filter(d -> d.getId().equals("d_sales")).findFirst().get();
        // A selected department puts the fragment on one team, unlike the overview test, which
        // clears the selection.
        fs.setSelectedDepartment(sales);

        TeamsInsightsFragment fragment = new TeamsInsightsFragment();
        host(fragment);
        ListView list = fragment.requireView().findViewById(R.id.lstInsights);
        // The adapter is set once loading ends, so the test polls for it before counting rows.
        waitFor(() -> list.getAdapter() != null);
        ListAdapter first = list.getAdapter();
        // Three rows for the department's sections: index 1 is the hotspot and index 2 the
        // suggested action, as checked below.
        assertEquals(3, first.getCount());
        assertEquals("Dec 07, 2026", ((TextView) fragment.requireView().findViewById(R.id.insightsDateText)).getText().toString());
        View hotspot = first.getView(1, null, list);
        assertEquals("Make room for risk", ((TextView) hotspot.findViewById(R.id.txtInsightTitle)).getText().toString());

        // the suggested action opens with the helpful box; a thumbs up is stored and thanked
        View suggestion = first.getView(2, null, list);
        assertEquals("Share one failed attempt in the team meeting.", ((TextView) suggestion.findViewById(R.id.txtInsightText)).getText().toString());
        suggestion.performClick();
        assertEquals(View.VISIBLE, suggestion.findViewById(R.id.clInsightHelpful).getVisibility());
        suggestion.findViewById(R.id.btnHelpfulYes).performClick();
        // Feedback read back through getInsightFeedback contains the insight id di1 once the
        // thumbs up is stored.
        assertTrue(fs.getInsightFeedback(context).contains("di1"));
        // The thank-you toast includes the loaded user's first name.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(fs.getBeaconforceUser().getFirstName()));
        suggestion.performClick();
        // The box is checked only after two more taps on the row, which end with it hidden.
        suggestion.performClick();
        assertEquals(View.GONE, suggestion.findViewById(R.id.clInsightHelpful).getVisibility());

        // simulate adds a new insight, reports it, reloads the list and waits the delay out before the next one
        Button simulate = fragment.requireView().findViewById(R.id.btnSimulate);
        simulate.performClick();
        // The department's insights subcollection grows from the one seeded document to two.
        waitFor(() -> docs("departments/d_sales/departmentInsights").size() == 2);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        // The button's label is then expected to end in 7 days before another simulate.
        waitFor(() -> simulate.getText().toString().endsWith("7 days"));
        // A reload installs a new adapter object, so a different identity from the first adapter
        // shows the list was rebuilt.
        assertTrue(list.getAdapter() != first);
    }

    @Test
    public void overviewOfSeveralTeamsOpensTheTappedTeam() {
        FirestoreService fs = FirestoreService.INSTANCE;
        // With a second managed department and no selection, the fragment builds the manager
        // adapter for an overview instead of one team's insights.
        fs.getBeaconforceUser().getManagedDepartments().add(CompanyService.INSTANCE.getDepartment("d_sales_emea"));
        fs.setSelectedDepartment(null);

        TeamsInsightsFragment fragment = new TeamsInsightsFragment();
        host(fragment);
        waitFor(() -> fragment.getManagerAdapter() != null);
        // Simulate is hidden in the overview.
        assertEquals(View.GONE, fragment.requireView().findViewById(R.id.btnSimulate).getVisibility());
        ListView list = fragment.requireView().findViewById(R.id.lstInsights);
        LinearLayout highlighted = list.getAdapter().getView(0, null, list).findViewById(R.id.llInsightTeams);
        LinearLayout hotspots = list.getAdapter().getView(1, null, list).findViewById(R.id.llInsightTeams);
        // Each team is a child view of llInsightTeams: row 0, the highlighted section, lists one
        // team and row 1, the hotspots, lists two.
        assertEquals(1, highlighted.getChildCount());
        assertEquals(2, hotspots.getChildCount());

        // tapping the highlighted team opens its own insight
        highlighted.getChildAt(0).performClick();
        // The tap sets the selected department on the service, and the header shows that team's
        // name.
        assertEquals("d_sales", fs.getSelectedDepartment().getId());
        assertEquals("Sales", ((TextView) fragment.requireView().findViewById(R.id.profileText)).getText().toString());
        // The insights adapter appears once the tapped team's insights have loaded.
        waitFor(() -> fragment.getInsightsAdapter() != null);
    }
}
