// Stand-in for com.google.firebase.firestore.FirebaseFirestore: entry point to the in-memory document store.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseApp;
import com.google.firebase.LocalBackend;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static FirebaseFirestore getInstance(FirebaseApp app) {
        return getInstance(app, "(default)");
    }

    /** Every app and database name reads the one local store. */
    public static FirebaseFirestore getInstance(FirebaseApp app, String database) {
        LocalBackend.ensureLoaded();
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /**
     * A collectionId containing a slash is not rejected here, unlike Firebase, which throws
     * IllegalArgumentException.
     */
    public Query collectionGroup(String collectionId) {
        return new Query(this, null, collectionId);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(this, documentPath);
    }

    public WriteBatch batch() {
        return new WriteBatch();
    }
}
