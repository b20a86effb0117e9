// Stand-in for com.google.firebase.auth.FirebaseAuthUserCollisionException: the email already has an account (ERROR_EMAIL_ALREADY_IN_USE).
package com.google.firebase.auth;

public class FirebaseAuthUserCollisionException extends FirebaseAuthException {
    public FirebaseAuthUserCollisionException(String code, String message) {
        super(code, message);
    }
}
