/*
 * Robolectric tests for LoginActivity's two-stage login screen. The next helper enters an email,
 * taps next and waits for the progress layout to hide, which marks the end of the email lookup
 * whatever its result; logIn enters the password and taps login without waiting. The tests cover a
 * seeded member reaching MainActivity, a wrong password, an unknown company, sign-in by an emailed
 * link, a deep link that is not a sign-in link, and an unverified account being refused. State is
 * checked through FirebaseAuth's current user and LocalBackend's ACCOUNTS and OUTBOX.
 */
package com.seltera.beaconforce.presentation.login;

import static com.seltera.beaconforce.TestSupport.fresh;
import static com.seltera.beaconforce.TestSupport.idle;
import static com.seltera.beaconforce.TestSupport.started;
import static com.seltera.beaconforce.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.LocalBackend;
import com.google.firebase.auth.FirebaseAuth;
import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private LoginActivity activity;
    /**
     * The login fragment's root view, captured once in setUp and shared by the helpers.
     */
    private View view;

    @Before
    public void setUp() {
        // Resets the backend so each test starts signed out with only the seeded accounts.
        fresh();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        view = activity.loginFragment.requireView();
    }

    private void next(String email) {
        ((TextView) view.findViewById(R.id.tv_login_email_address)).setText(email);
        view.findViewById(R.id.btn_login_next).performClick();
        // Progress going back to GONE means the lookup has finished, whether it passed or failed;
        // callers check which stage is shown.
        waitFor(() -> view.findViewById(R.id.layout_login_progress).getVisibility() == View.GONE);
    }

    private void logIn(String password) {
        ((TextView) view.findViewById(R.id.tv_login_password)).setText(password);
        view.findViewById(R.id.loginButton).performClick();
    }

    @Test
    public void seededUserSignsInAndLandsOnMain() {
        next("member@example.com");
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_login_password).getVisibility());
        logIn("Member#2026");
        // started returns the intent the activity launched; sign-in must open MainActivity with
        // the seeded member's uid u_member.
        assertEquals(MainActivity.class.getName(), started(activity).getComponent().getClassName());
        assertEquals("u_member", FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    @Test
    public void wrongPasswordShowsAccountError() {
        next("member@example.com");
        logIn("Wrong#2026");
        TextInputLayout password = view.findViewById(R.id.til_login_password);
        // The error is set after the failed sign-in completes, so it is polled before being
        // compared with account_error.
        waitFor(() -> password.getError() != null);
        assertEquals(activity.getString(R.string.account_error), password.getError().toString());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void unknownCompanyStaysOnEmailStage() {
        // An address whose company is unknown leaves the email stage visible and shows
        // account_no_company in its error label.
        next("someone@nowhere.test");
        assertEquals(activity.getString(R.string.account_no_company),
                ((TextView) view.findViewById(R.id.tv_login_email_error)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_login_email).getVisibility());
    }

    @Test
    public void magicLinkIsSentAndTheLinkSignsIn() {
        next("member@example.com");
        view.findViewById(R.id.btn_magic_link).performClick();
        // The MagicLinkSentModal dialog appears only after the mail is sent, so it is a safe point
        // to read OUTBOX.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("MagicLinkSentModal") != null);
        String mail = LocalBackend.OUTBOX.get(LocalBackend.OUTBOX.size() - 1);
        assertEquals("signIn member@example.com", mail.substring(0, mail.lastIndexOf(' ')));

        // The mailed link opens the app again, which signs the user in from it.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .setData(Uri.parse(mail.substring(mail.lastIndexOf(' ') + 1)));
        // Starting LoginActivity again with the link as intent data signs the user in and moves on
        // to MainActivity.
        LoginActivity opened = Robolectric.buildActivity(LoginActivity.class, link).setup().get();
        assertEquals(MainActivity.class.getName(), started(opened).getComponent().getClassName());
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void aLinkThatIsNoSignInLinkLeavesTheScreenUsable() {
        // A beaconforce link that is not a sign-in link must leave the progress layout hidden once
        // pending work has run.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .setData(Uri.parse("beaconforce://recommendation?id=ur1"));
        LoginActivity opened = Robolectric.buildActivity(LoginActivity.class, link).setup().get();
        idle();
        assertEquals(View.GONE, opened.loginFragment.requireView().findViewById(R.id.layout_login_progress).getVisibility());
    }

    @Test
    public void unverifiedEmailIsRefused() {
        // Adds an extra account whose verified flag is false, so the password is accepted but the
        // login must be refused.
        Map<String, Object> account = new HashMap<>();
        account.put("email", "unverified@example.com");
        account.put("password", "Unverified#2026");
        account.put("uid", "u_unverified");
        account.put("verified", false);
        LocalBackend.ACCOUNTS.add(account);
        next("unverified@example.com");
        logIn("Unverified#2026");
        TextView error = view.findViewById(R.id.tv_login_email_error);
        // The refusal is shown in the email error label as account_error_not_verified.
        waitFor(() -> activity.getString(R.string.account_error_not_verified).contentEquals(error.getText()));
        // The unverified account is deleted and signed out.
        waitFor(() -> !LocalBackend.ACCOUNTS.contains(account));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
