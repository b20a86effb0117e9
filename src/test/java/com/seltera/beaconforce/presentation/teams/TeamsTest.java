/*
 * Drives a manager's teams tab against documents put straight into LocalBackend.DOCS: one
 * department with trust history and three member employees with latest results. Setup also builds
 * the matching Department, a manager who manages it, a department list holding only it, privacy on
 * with a zero minimum, and the foundations and trust modules enabled. The main test switches the
 * flow chart to per-user points, selects the team through the filter dialog, checks the pillars
 * bar and its first toggle, hosts the trust tab to check its line, and opens the trust help from
 * the options menu. A second test checks initials for a name in another script.
 */
package com.seltera.beaconforce.presentation.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.seltera.beaconforce.TestSupport.freshProject;
import static com.seltera.beaconforce.TestSupport.host;
import static com.seltera.beaconforce.TestSupport.idle;
import static com.seltera.beaconforce.TestSupport.waitFor;

import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.google.firebase.LocalBackend;
import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.CompanyService;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.domain.models.BeaconforceUser;
import com.seltera.beaconforce.domain.models.Department;
import com.seltera.beaconforce.presentation.BaseActivity;
import com.seltera.beaconforce.presentation.custom_view.FlowBubbleChart;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;

/** A seeded manager's teams tab: anonymous flow bubbles, team selection through the filter dialog, the team's pillars, trust line and help. */
@RunWith(RobolectricTestRunner.class)
public class TeamsTest {
    /**
     * The department set up for each test; the second test renames it.
     */
    private Department sales;

    @Before
    public void setUp() {
        freshProject();
        // Nine trust history values keyed w0 to w8, the source of the nine line entries asserted
        // later.
        Map<String, Object> trust = Map.of("w0", 0.8, "w1", 0.7, "w2", 0.6, "w3", 0.5, "w4", 0.4, "w5", 0.5, "w6", 0.6, "w7", 0.7, "w8", 0.9);
        LocalBackend.DOCS.put("departments/d1", new LinkedHashMap<>(Map.of("displayName", "Sales", "color", "#336699")));
        for (String id : new String[]{"e1", "e2", "e3"}) {
            // Three employees, each a member of d1; the per-user chart is awaited with three data
            // sets.
            LocalBackend.DOCS.put("employees/" + id, new LinkedHashMap<>(Map.of("departments", Map.of("d1", "member"),
                    "latestResult", Map.of("skills", 0.6, "challenges", 0.4))));
        }
        FirestoreService fs = FirestoreService.INSTANCE;
        sales = new Department();
        sales.setId("d1");
        sales.setDisplayName("Sales");
        sales.setColor("#336699");
        sales.setHistoryResults(Map.of("trust", trust));
        // A goals value of 0.65 is expected on the pillars chart as a bar of 65, so values are
        // scaled by 100.
        sales.setLatestResult(Map.of("goals", 0.65));
        BeaconforceUser manager = new BeaconforceUser();
        manager.loadUserObject("m1", Map.of("profile", Map.of("firstName", "Max")));
        manager.getManagedDepartments().add(sales);
        fs.setBeaconforceUser(manager);
        fs.setSelectedDepartment(null);
        fs.setSelectedUser(null);
        // Privacy is enabled so the per-user view takes the anonymous path exercised below.
        fs.setPrivacyEnabled(true);
        fs.setPrivacyMinimum(0);
        fs.setModules(new LinkedHashMap<>(Map.of("foundations", true, "trust", true)));
        fs.getDepartments().clear();
        // The list holds only this department, so the filter dialog's first row is it.
        fs.getDepartments().add(sales);
    }

    @Test
    public void flowFilterAndTrustOfASelectedTeam() {
        TeamsFragment teams = new TeamsFragment();
        BaseActivity activity = host(teams).get();

        // per-user view under privacy: anonymous points of the managed departments, from getAnonymousFlow
        TeamsFlowFragment flow = teams.getFlowFragment();
        ((RadioButton) flow.requireView().findViewById(R.id.userRadio)).setChecked(true);
        FlowBubbleChart chart = flow.requireView().findViewById(R.id.teamsFlowChart);
        // The flow loads asynchronously, so the test polls until the chart holds three data sets.
        waitFor(() -> chart.getData() != null && chart.getData().getDataSetCount() == 3);

        // the filter dialog selects the team, and the trust tab draws its line
        flow.requireView().findViewById(R.id.searchButton).performClick();
        idle();
        // The dialog is found by its fragment tag in the flow fragment's parent manager.
        DialogFragment dialog = (DialogFragment) flow.getParentFragmentManager().findFragmentByTag("teamsFilterDialogFragment");
        ListView list = dialog.requireView().findViewById(R.id.lstFilterResults);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();
        // assertSame requires the very Department instance from the service's list, not an equal
        // copy.
        assertSame(sales, FirestoreService.INSTANCE.getSelectedDepartment());
        BarChart pillars = teams.getPillarsFragment().requireView().findViewById(R.id.pillarsChart);
        // 0.65 times 100 gives 65, compared within 0.01.
        assertEquals(65f, pillars.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.01f);
        // with the first toggle off no bars are drawn
        View toggle = teams.getPillarsFragment().requireView().findViewById(R.id.togglePillarsFirst);
        toggle.performClick();
        // Turning the first toggle off clears the chart data entirely; the second click turns it
        // back on.
        assertNull(pillars.getData());
        toggle.performClick();

        TeamsTrustFragment trust = teams.getTrustFragment();
        // The trust fragment is added with commitNow so its view exists before the chart is read.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, trust).commitNow();
        idle();
        LineChart line = trust.requireView().findViewById(R.id.teamsTrustChart);
        assertEquals(9, line.getData().getDataSetByIndex(0).getEntryCount());
        // The first entry is 90 although w0 is 0.8: the line runs in reverse key order, so entry 0
        // holds w8 at 0.9 times 100 and entry 8 holds w0 at 80, which the next check allows as
        // above 79.
        assertEquals(90f, line.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.01f);
        assertTrue(line.getData().getDataSetByIndex(0).getEntryForIndex(8).getY() > 79f);

        // the trust tab's help menu opens the trust help page
        MenuBuilder menu = new MenuBuilder(activity);
        // The options menu is built through onCreatePanelMenu so the help item exists; selecting
        // it is expected to show an AlertDialog titled Trust.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.action_help_option));
        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Trust", ((TextView) help.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void teamNamedInAnotherScriptGetsNoInitials() {
        sales.setDisplayName("研发部");
        // A name with no Latin letters yields empty initials rather than its first characters.
        assertEquals("", CompanyService.INSTANCE.getDepartmentInitials(sales));
    }
}
