// Stand-in for com.google.firebase.auth.FirebaseAuth: sign-in against the in-memory accounts of LocalBackend
// (seeded), keeping the signed-in user. Mails (sign-in links, resets) are added to LocalBackend.OUTBOX.
package com.google.firebase.auth;

import android.app.Activity;
import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.firebase.LocalBackend;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    /** Sign-in link codes sent, to the email they were sent to. */
    private static final Map<String, String> LINK_CODES = new HashMap<>();
    private static FirebaseUser currentUser;

    static {
        LocalBackend.ON_RESET.add(() -> {
            synchronized (LocalBackend.LOCK) {
                currentUser = null;
                LINK_CODES.clear();
            }
        });
    }

    private FirebaseAuth() {
    }

    /** One local account list serves every app, so no app needs to be initialized first. */
    public static FirebaseAuth getInstance() {
        // Firebase would throw IllegalStateException here without an initialized default app.
        LocalBackend.ensureLoaded();
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        synchronized (LocalBackend.LOCK) {
            return currentUser;
        }
    }

    static Map<String, Object> byUid(String uid) {
        LocalBackend.ensureLoaded();
        for (Map<String, Object> a : LocalBackend.ACCOUNTS) if (uid.equals(a.get("uid"))) return a;
        return null;
    }

    private static Map<String, Object> byEmail(String email) {
        LocalBackend.ensureLoaded();
        for (Map<String, Object> a : LocalBackend.ACCOUNTS) if (email.equalsIgnoreCase((String) a.get("email"))) return a;
        return null;
    }

    private static void checkEmail(String email) throws FirebaseAuthException {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted.");
        }
    }

    static void checkPassword(String password) throws FirebaseAuthException {
        if (password == null || password.length() < 6) {
            // Firebase throws the subclass FirebaseAuthWeakPasswordException here, with getReason;
            // this stub throws its parent class.
            throw new FirebaseAuthInvalidCredentialsException("ERROR_WEAK_PASSWORD", "The given password is invalid. [ Password should be at least 6 characters ]");
        }
    }

    /** The account, or the error the server gives for a deleted (null) or disabled one. */
    static Map<String, Object> usable(Map<String, Object> account) throws FirebaseAuthInvalidUserException {
        if (account == null) {
            throw new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted.");
        }
        if (Boolean.TRUE.equals(account.get("disabled"))) {
            throw new FirebaseAuthInvalidUserException("ERROR_USER_DISABLED", "The user account has been disabled by an administrator.");
        }
        return account;
    }

    private static Map<String, Object> existing(String email) throws FirebaseAuthException {
        checkEmail(email);
        return usable(byEmail(email));
    }

    private static Map<String, Object> newAccount(String email, String password, boolean verified) {
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("email", email);
        account.put("password", password);
        account.put("uid", UUID.randomUUID().toString().replace("-", "").substring(0, 28));
        account.put("verified", verified);
        account.put("disabled", false);
        LocalBackend.ACCOUNTS.add(account);
        return account;
    }

    private interface Step {
        Map<String, Object> run() throws FirebaseAuthException;
    }

    /** Runs a sign-in step; on success the account becomes the current user. */
    private static Task<AuthResult> signIn(Step step) {
        FirebaseUser user;
        synchronized (LocalBackend.LOCK) {
            try {
                user = new FirebaseUser(step.run());
            } catch (FirebaseAuthException e) {
                return LocalBackend.failed(e);
            }
            currentUser = user;
        }
        AuthResult result = () -> user;
        return LocalBackend.done(result);
    }

    interface Change {
        void run() throws FirebaseAuthException;
    }

    /** Runs a change under the backend lock; the task fails with its error or succeeds. */
    static Task<Void> change(Change change) {
        synchronized (LocalBackend.LOCK) {
            try {
                change.run();
            } catch (FirebaseAuthException e) {
                return LocalBackend.failed(e);
            }
        }
        return LocalBackend.done(null);
    }

    /**
     * Unlike Firebase, which throws IllegalArgumentException at once for an empty email or
     * password, both here only fail the returned task.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        return signIn(() -> {
            checkEmail(email);
            if (byEmail(email) != null) {
                throw new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account.");
            }
            checkPassword(password);
            return newAccount(email, password, false);
        });
    }

    /**
     * As in createUserWithEmailAndPassword, an empty email or password fails the task instead of
     * throwing at once as Firebase does.
     */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        return signIn(() -> {
            Map<String, Object> account = existing(email);
            if (!account.get("password").equals(password)) {
                throw new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password.");
            }
            return account;
        });
    }

    /** Password credentials sign in as above; link credentials need a link sent to that email (which verifies it). */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential.link == null) return signInWithEmailAndPassword(credential.email, credential.password);
        return signIn(() -> {
            checkEmail(credential.email);
            String code = linkParameter(credential.link, "oobCode");
            String sentTo = code == null ? null : LINK_CODES.get(code);
            if (sentTo == null || !sentTo.equalsIgnoreCase(credential.email)) {
                throw new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_ACTION_CODE", "The action code is invalid. This can happen if the code is malformed, expired, or has already been used.");
            }
            LINK_CODES.remove(code);
            Map<String, Object> account = byEmail(credential.email);
            if (account == null) return newAccount(credential.email, null, true);
            usable(account).put("verified", true);
            return account;
        });
    }

    /** The mail "sent" is the line "signIn <email> <link>" in LocalBackend.OUTBOX. */
    public Task<Void> sendSignInLinkToEmail(String email, ActionCodeSettings actionCodeSettings) {
        return change(() -> {
            checkEmail(email);
            // Firebase throws IllegalArgumentException at once here; this stub instead fails the
            // returned task.
            if (!actionCodeSettings.handleCodeInApp) {
                throw new FirebaseAuthException("ERROR_ARGUMENT_ERROR", "handleCodeInApp must be true for email link sign-in.");
            }
            String code = UUID.randomUUID().toString();
            LINK_CODES.put(code, email);
            String link = Uri.parse(actionCodeSettings.url).buildUpon().path("/__/auth/action")
                    .appendQueryParameter("mode", "signIn").appendQueryParameter("oobCode", code)
                    .appendQueryParameter("continueUrl", actionCodeSettings.url).build().toString();
            LocalBackend.OUTBOX.add("signIn " + email + " " + link);
        });
    }

    /** A query parameter of the link, or of the link it wraps (dynamic links carry it in "link"). */
    private static String linkParameter(String link, String name) {
        Uri uri = Uri.parse(link);
        String value = uri.getQueryParameter(name);
        String inner = uri.getQueryParameter("link");
        return value != null || inner == null ? value : Uri.parse(inner).getQueryParameter(name);
    }

    public boolean isSignInWithEmailLink(String link) {
        return "signIn".equals(linkParameter(link, "mode")) && linkParameter(link, "oobCode") != null;
    }

    /** The mail "sent" is the line "resetPassword <email>" in LocalBackend.OUTBOX. */
    public Task<Void> sendPasswordResetEmail(String email) {
        return change(() -> {
            existing(email);
            LocalBackend.OUTBOX.add("resetPassword " + email);
        });
    }

    /** No identity provider can be reached here: the web sign-in answers as cancelled. */
    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, OAuthProvider provider) {
        // Fails for every provider, without opening the browser flow Firebase would start.
        return LocalBackend.failed(new FirebaseAuthException("ERROR_WEB_CONTEXT_CANCELED", "The web operation was canceled by the user."));
    }

    static void forget(String uid) {
        if (currentUser != null && currentUser.getUid().equals(uid)) currentUser = null;
    }

    public void signOut() {
        synchronized (LocalBackend.LOCK) {
            currentUser = null;
        }
    }
}
