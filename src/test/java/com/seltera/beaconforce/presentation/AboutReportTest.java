/*
 * Exercises the About screen's hidden unlock and the report screen under Robolectric, with the
 * manager signed in before each test. The unlock helper taps the build text five times, types the
 * given password into the dialog that appears and confirms it. Each test therefore varies only the
 * password and checks the result: the report password starts ReportActivity, a wrong one leaves
 * the debug section gone, and the debug password shows it. The report test waits for the list to
 * fill from the seed. The drawer test toggles the training check and waits for the stored employee
 * field to flip.
 */
package com.seltera.beaconforce.presentation;

import static com.seltera.beaconforce.TestSupport.fresh;
import static com.seltera.beaconforce.TestSupport.idle;
import static com.seltera.beaconforce.TestSupport.launch;
import static com.seltera.beaconforce.TestSupport.main;
import static com.seltera.beaconforce.TestSupport.signIn;
import static com.seltera.beaconforce.TestSupport.started;
import static com.seltera.beaconforce.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.LocalBackend;
import com.seltera.beaconforce.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutReportTest {

    @Before
    public void setUp() {
        fresh();
        signIn("manager@example.com", "Manager#2026");
    }

    /**
     * Five clicks on the build text are what bring up the password dialog. The latest dialog is
     * cast to the platform AlertDialog, so the screen must keep showing that type. The final idle
     * runs queued main-looper work, so the effect of the confirm button is in place before the
     * caller asserts.
     */
    private void unlock(AboutActivity about, String password) {
        for (int i = 0; i < 5; i++) about.findViewById(R.id.aboutBuildText).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.debugPasswordText)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void fiveTapsAndTheReportPasswordOpenTheReport() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        unlock(about, "REPORT_PASSWORD_PLACEHOLDER");
        assertEquals(ReportActivity.class.getName(), started(about).getComponent().getClassName());
    }

    @Test
    public void wrongPasswordKeepsTheDebugInfoHidden() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        unlock(about, "guess");
        assertEquals(View.GONE, about.findViewById(R.id.debugLayout).getVisibility());
    }

    @Test
    public void reportCountsEmployeesAndListsDepartments() {
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        LinearLayout rows = report.findViewById(R.id.reportLayout);
        // The count and the button, then one row per department (two in the seed).
        waitFor(() -> rows.getChildCount() == 4);
        assertEquals("2", ((TextView) report.findViewById(R.id.reportEmployeeCountText)).getText().toString());
        // Index 2 is the first department row, after the count and the button, so the seed's first
        // department is expected to be Sales.
        TextView department = rows.getChildAt(2).findViewById(R.id.reportDepartmentTextView);
        assertEquals("Sales", department.getText().toString());
    }

    @Test
    public void debugInfoFromTheDrawerTogglesTraining() throws Exception {
        MainActivity main = main();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_about));
        // The intent fired by the drawer item is launched, so the About screen is reached through
        // the real navigation path.
        AboutActivity about = (AboutActivity) launch(started(main));
        unlock(about, "DEBUG_PASSWORD_PLACEHOLDER");
        assertEquals(View.VISIBLE, about.findViewById(R.id.debugLayout).getVisibility());
        assertEquals("manager@example.com", ((TextView) about.findViewById(R.id.aboutEmail)).getText().toString());

        // The current state is read first, so the test holds whichever way the seed sets
        // hasTrained. The expected stored value is its negation, and waitFor polls the backend
        // document until the write lands.
        boolean trained = ((CheckedTextView) about.findViewById(R.id.aboutCheck)).isChecked();
        about.findViewById(R.id.aboutCheck).performClick();
        waitFor(() -> Boolean.valueOf(!trained).equals(LocalBackend.DOCS.get("employees/u_manager").get("hasTrained")));
    }
}
