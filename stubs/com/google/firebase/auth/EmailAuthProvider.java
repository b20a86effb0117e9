// Stand-in for com.google.firebase.auth.EmailAuthProvider: makes email/password and email-link credentials.
package com.google.firebase.auth;

/**
 * Builds credentials with no checks, unlike Firebase, which throws on an empty email or password
 * and on an invalid sign-in link.
 */
public class EmailAuthProvider {
    private EmailAuthProvider() {
    }

    public static AuthCredential getCredential(String email, String password) {
        return new AuthCredential(email, password, null);
    }

    public static AuthCredential getCredentialWithLink(String email, String emailLink) {
        return new AuthCredential(email, null, emailLink);
    }
}
