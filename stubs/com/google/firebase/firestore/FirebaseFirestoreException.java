// Stand-in for com.google.firebase.firestore.FirebaseFirestoreException: a store error.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    /**
     * Takes no Code, unlike Firebase's constructors.
     */
    public FirebaseFirestoreException(String detailMessage) {
        super(detailMessage);
    }
}
