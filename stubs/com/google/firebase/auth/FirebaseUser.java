// Stand-in for com.google.firebase.auth.FirebaseUser: a signed-in account of the in-memory auth backend.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.firebase.LocalBackend;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FirebaseUser {
    private final String uid;
    private String email;
    private boolean emailVerified;

    FirebaseUser(Map<String, Object> account) {
        this.uid = (String) account.get("uid");
        refresh(account);
    }

    private void refresh(Map<String, Object> account) {
        email = (String) account.get("email");
        emailVerified = Boolean.TRUE.equals(account.get("verified"));
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    /** The account as it stands now, or the error the server gives for a deleted or disabled one (which also signs it out). */
    private Map<String, Object> account() throws FirebaseAuthInvalidUserException {
        try {
            return FirebaseAuth.usable(FirebaseAuth.byUid(uid));
        } catch (FirebaseAuthInvalidUserException e) {
            FirebaseAuth.forget(uid);
            throw e;
        }
    }

    public Task<Void> reload() {
        return FirebaseAuth.change(() -> refresh(account()));
    }

    /** The verification mail goes to LocalBackend.OUTBOX. */
    public Task<Void> sendEmailVerification() {
        return FirebaseAuth.change(() -> {
            account();
            LocalBackend.OUTBOX.add("verifyEmail " + email);
        });
    }

    public Task<Void> reauthenticate(AuthCredential credential) {
        return FirebaseAuth.change(() -> {
            Map<String, Object> account = account();
            if (credential.email == null || !credential.email.equalsIgnoreCase(email)) {
                throw new FirebaseAuthInvalidUserException("ERROR_USER_MISMATCH", "The supplied credentials do not correspond to the previously signed in user.");
            }
            if (credential.password != null && !credential.password.equals(account.get("password"))) {
                throw new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password.");
            }
        });
    }

    /**
     * Neither this nor delete() ever demands a recent sign-in here, unlike Firebase, where both
     * can fail with FirebaseAuthRecentLoginRequiredException.
     */
    public Task<Void> updatePassword(String password) {
        return FirebaseAuth.change(() -> {
            Map<String, Object> account = account();
            FirebaseAuth.checkPassword(password);
            // The old password goes to the history the checkHistory callable reads.
            List<Object> history = new ArrayList<>(account.get("passwordHistory") instanceof List ? (List<?>) account.get("passwordHistory") : new ArrayList<>());
            history.add(account.get("password"));
            account.put("passwordHistory", history);
            account.put("password", password);
        });
    }

    public Task<Void> delete() {
        return FirebaseAuth.change(() -> {
            LocalBackend.ACCOUNTS.remove(account());
            FirebaseAuth.forget(uid);
        });
    }
}
