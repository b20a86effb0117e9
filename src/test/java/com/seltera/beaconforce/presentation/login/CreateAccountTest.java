/*
 * Robolectric tests for the create-account and forgot-password screens, which are reached from the
 * login screen inside LoginActivity. The open helper taps a login-screen button and waits until
 * the activity's currentFragment is the requested screen with a view; passwordStage builds on it,
 * entering an email and moving the form to its password stage. Results are checked through
 * LocalBackend: ACCOUNTS holds the created accounts and OUTBOX holds each sent mail as a "kind
 * address" string.
 */
package com.seltera.beaconforce.presentation.login;

import static com.seltera.beaconforce.TestSupport.fresh;
import static com.seltera.beaconforce.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.LocalBackend;
import com.google.firebase.auth.FirebaseAuth;
import com.seltera.beaconforce.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreateAccountTest {
    /**
     * Built anew in setUp for each test, after the backend has been reset.
     */
    private LoginActivity activity;

    @Before
    public void setUp() {
        // Resets the local backend before the activity is built, so accounts and mails from
        // earlier tests are gone.
        fresh();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Opens the screen the login screen's button leads to. */
    private View open(int button, Class<? extends Fragment> screen) {
        activity.loginFragment.requireView().findViewById(button).performClick();
        // Waits for both the fragment type and its view, since the screen switch and view creation
        // happen after the click returns.
        waitFor(() -> screen.isInstance(activity.currentFragment) && activity.currentFragment.getView() != null);
        return activity.currentFragment.requireView();
    }

    /** The create-account screen past its email stage, asking for the password. */
    private View passwordStage() {
        View view = open(R.id.btn_login_email_create_account, CreateAccountFragment.class);
        ((TextView) view.findViewById(R.id.emailText)).setText("new.person@example.com");
        // Advancing past the email stage reveals the password input; the wait ensures the password
        // fields are shown before callers fill them.
        view.findViewById(R.id.createNextButton).performClick();
        waitFor(() -> view.findViewById(R.id.passwordInput).getVisibility() == View.VISIBLE);
        return view;
    }

    @Test
    public void createsAnAccountAndSendsTheVerification() {
        View view = passwordStage();
        ((TextView) view.findViewById(R.id.passwordText)).setText("Newbie#2026");
        ((TextView) view.findViewById(R.id.confirmText)).setText("Newbie#2026");
        ((CheckBox) view.findViewById(R.id.agreeCheckbox)).setChecked(true);
        view.findViewById(R.id.createAccountButton).performClick();

        // A successful sign-up sends a verification mail, recorded in OUTBOX as "verifyEmail"
        // followed by the address.
        waitFor(() -> LocalBackend.OUTBOX.contains("verifyEmail new.person@example.com"));
        assertTrue(LocalBackend.ACCOUNTS.stream().anyMatch(a -> "new.person@example.com".equals(a.get("email"))));
    }

    @Test
    public void mismatchedPasswordsAreRefused() {
        View view = passwordStage();
        ((TextView) view.findViewById(R.id.passwordText)).setText("Newbie#2026");
        ((TextView) view.findViewById(R.id.confirmText)).setText("Other#2026");
        // The agree box is left unchecked here; the mismatch error lands on the confirm field, and
        // the button stays enabled so the user can correct it and try again.
        view.findViewById(R.id.createAccountButton).performClick();

        assertEquals(activity.getString(R.string.password_match_required),
                ((TextView) view.findViewById(R.id.confirmText)).getError().toString());
        assertTrue(view.findViewById(R.id.createAccountButton).isEnabled());
    }

    @Test
    public void aPasswordBreakingTheCompanyRulesIsRefused() {
        View view = passwordStage();
        ((TextView) view.findViewById(R.id.passwordText)).setText("walter");
        ((TextView) view.findViewById(R.id.confirmText)).setText("walter");
        ((CheckBox) view.findViewById(R.id.agreeCheckbox)).setChecked(true);
        // "walter" has six characters, fewer than the eight named in the expected error, so the
        // error is set on the password field and no account is created for the email.
        view.findViewById(R.id.createAccountButton).performClick();

        assertEquals("The password needs at least 8 characters", ((TextView) view.findViewById(R.id.passwordText)).getError().toString());
        assertTrue(LocalBackend.ACCOUNTS.stream().noneMatch(a -> "new.person@example.com".equals(a.get("email"))));
    }

    /** Asks the forgot-password screen for a reset mail to the email; returns its status text. */
    private TextView requestReset(String email) {
        // Returns the status label without waiting, because the reset request finishes
        // asynchronously; callers poll its text.
        View view = open(R.id.btn_login_forgot_password, ForgotPasswordFragment.class);
        ((TextView) view.findViewById(R.id.emailText)).setText(email);
        view.findViewById(R.id.btnLoginRequestReset).performClick();
        return view.findViewById(R.id.txtStatus);
    }

    @Test
    public void forgotPasswordSendsTheResetMail() {
        TextView status = requestReset("member@example.com");
        waitFor(() -> activity.getString(R.string.password_reset_email_sent).contentEquals(status.getText()));
        assertTrue(LocalBackend.OUTBOX.contains("resetPassword member@example.com"));
    }

    @Test
    public void forgotPasswordForAnUnknownCompanySaysTheMailWasNotSent() {
        TextView status = requestReset("someone@nowhere.test");
        // An address from an unknown company domain gets the not-sent message.
        waitFor(() -> activity.getString(R.string.password_reset_email_not_sent).contentEquals(status.getText()));
    }
}
