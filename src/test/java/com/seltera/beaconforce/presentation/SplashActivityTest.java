/*
 * Checks where SplashActivity routes on launch. route builds and sets up the activity and returns
 * the intent it started, so each test only compares the target class: no signed-in user leads to
 * login, and a signed-in user without an employee record leads to onboarding.
 */
package com.seltera.beaconforce.presentation;

import static com.seltera.beaconforce.TestSupport.fresh;
import static com.seltera.beaconforce.TestSupport.signIn;
import static com.seltera.beaconforce.TestSupport.started;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.seltera.beaconforce.presentation.login.LoginActivity;
import com.seltera.beaconforce.presentation.onboarding.OnboardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        fresh();
    }

    private Intent route() {
        return started(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    @Test
    public void withoutUserOpensLogin() {
        assertEquals(LoginActivity.class.getName(), route().getComponent().getClassName());
    }

    @Test
    public void userWithoutEmployeeRecordIsOnboarded() {
        // The test expects this account to sign in but to have no employee document, which is what
        // sends it to onboarding.
        signIn("new.hire@example.com", "Welcome#2026");
        assertEquals(OnboardActivity.class.getName(), route().getComponent().getClassName());
    }
}
