// Stand-in for com.google.firebase.auth.FirebaseAuthInvalidUserException: unknown or disabled account (ERROR_USER_NOT_FOUND, ERROR_USER_DISABLED).
package com.google.firebase.auth;

public class FirebaseAuthInvalidUserException extends FirebaseAuthException {
    public FirebaseAuthInvalidUserException(String code, String message) {
        super(code, message);
    }
}
