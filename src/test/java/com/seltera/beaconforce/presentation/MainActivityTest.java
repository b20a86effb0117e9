/*
 * Drives MainActivity through tab switching, back handling, logout and the startup checks that
 * react to stored data. Most tests sign the manager in and open the activity through mainOf before
 * acting. The expired-password and disabled-company tests first edit the local backend's
 * documents, because those states are read as the activity starts, and then poll for the resulting
 * modal fragment by its tag. The disabled-account test signs in, flips the account's flag and
 * expects the activity to finish and start LoginActivity.
 */
package com.seltera.beaconforce.presentation;

import static com.seltera.beaconforce.TestSupport.fresh;
import static com.seltera.beaconforce.TestSupport.idle;
import static com.seltera.beaconforce.TestSupport.main;
import static com.seltera.beaconforce.TestSupport.mainOf;
import static com.seltera.beaconforce.TestSupport.signIn;
import static com.seltera.beaconforce.TestSupport.started;
import static com.seltera.beaconforce.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.TextView;

import java.util.Date;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.LocalBackend;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.dashboard.DashboardFragment;
import com.seltera.beaconforce.presentation.questions.QuestionsFragment;
import com.seltera.beaconforce.presentation.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Assigned by open() or main() inside each test; JUnit builds a new test instance per test, so
     * it never carries over between tests.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        fresh();
    }

    private void open() throws Exception {
        activity = mainOf("manager@example.com", "Manager#2026");
    }

    @Test
    public void tabsShowTheirScreensAndBackReturnsToTheDashboard() throws Exception {
        open();
        assertTrue(activity.currentFragment instanceof DashboardFragment);
        BottomNavigationView tabs = activity.findViewById(R.id.bottomNavigation);
        tabs.setSelectedItemId(R.id.navigation_questions);
        idle();
        assertTrue(activity.currentFragment instanceof QuestionsFragment);
        assertEquals("QUESTIONS", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());

        // The first back from a tab returns to the dashboard. The second back, now on the
        // dashboard, finishes the activity.
        activity.onBackPressed();
        idle();
        assertTrue(activity.currentFragment instanceof DashboardFragment);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logoutAfterConfirmingOpensLogin() throws Exception {
        open();
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_logout));
        // The logout confirmation is an appcompat AlertDialog, and its positive button confirms.
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), started(activity).getComponent().getClassName());
        // Besides opening login, the logout must leave Firebase auth with no current user.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void expiredPasswordAsksForANewOne() throws Exception {
        // The seed is loaded first, so the employee entry exists in DOCS; without it get would
        // return null and the put would throw.
        LocalBackend.ensureLoaded();
        // A Timestamp at epoch zero makes the last password change as old as possible, so any
        // expiry age counts it as expired.
        LocalBackend.DOCS.get("employees/u_manager").put("passwordUpdated", new Timestamp(new Date(0)));
        open();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("ChangePasswordModal") != null);
    }

    @Test
    public void disabledCompanyShowsTheDisabledDialog() throws Exception {
        LocalBackend.ensureLoaded();
        LocalBackend.DOCS.get("information/general").put("disabled", true);
        open();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("DisabledDialogFragment") != null);
    }

    @Test
    public void disabledAccountIsSentBackToLogin() throws Exception {
        signIn("manager@example.com", "Manager#2026");
        // The account is disabled after sign-in succeeded, so the rejection has to come from the
        // check MainActivity makes on start.
        LocalBackend.ACCOUNTS.stream().filter(a -> "u_manager".equals(a.get("uid"))).forEach(a -> a.put("disabled", true));
        activity = main();
        waitFor(activity::isFinishing);
        // The login intent is read from the application shadow's queue of started activities
        // rather than from the finishing activity.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
