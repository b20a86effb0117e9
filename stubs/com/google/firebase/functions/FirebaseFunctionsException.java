// Stand-in for com.google.firebase.functions.FirebaseFunctionsException: a callable's error with its code.
package com.google.firebase.functions;

import com.google.firebase.FirebaseException;

public class FirebaseFunctionsException extends FirebaseException {
    /**
     * Holds only five of the real enum's codes.
     */
    public enum Code { NOT_FOUND, PERMISSION_DENIED, FAILED_PRECONDITION, INTERNAL, UNAUTHENTICATED }

    private final Code code;

    FirebaseFunctionsException(String message, Code code) {
        super(message);
        this.code = code;
    }

    public Code getCode() {
        return code;
    }

}
