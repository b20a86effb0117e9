// Stand-in for com.google.firebase.auth.FirebaseAuthInvalidCredentialsException: bad email, password or link (ERROR_WRONG_PASSWORD, ERROR_INVALID_EMAIL ...).
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {
    public FirebaseAuthInvalidCredentialsException(String code, String message) {
        super(code, message);
    }
}
