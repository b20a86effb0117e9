package com.seltera.beaconforce.presentation;

import static com.seltera.beaconforce.TestSupport.fresh;
import static com.seltera.beaconforce.TestSupport.signIn;
import static com.seltera.beaconforce.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.seltera.beaconforce.presentation.login.LoginActivity;
import com.seltera.beaconforce.presentation.onboarding.OnboardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        fresh();
    }

    private Intent route(Intent launch) {
        return started(Robolectric.buildActivity(SplashActivity.class, launch).setup().get());
    }

    @Test
    public void withoutUserOpensLogin() {
        assertEquals(LoginActivity.class.getName(), route(null).getComponent().getClassName());
    }

    @Test
    public void userWithoutEmployeeRecordIsOnboarded() {
        signIn("new.hire@example.com", "Welcome#2026");
        assertEquals(OnboardActivity.class.getName(), route(null).getComponent().getClassName());
    }

    @Test
    public void reminderOpensMainWithQuestionsFirst() {
        signIn("member@example.com", "Member#2026");
        Intent main = route(new Intent("beaconforce.reminder").setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("questionFirst", false));
    }
}
