// Stand-in for com.google.firebase.FirebaseException: base of the Firebase stand-ins' errors.
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }

    public FirebaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
