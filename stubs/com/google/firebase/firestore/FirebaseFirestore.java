// Stand-in for com.google.firebase.firestore.FirebaseFirestore: entry point to the in-memory document store.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseApp;
import com.google.firebase.LocalBackend;
import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {
    private static final Map<String, FirebaseFirestore> INSTANCES = new HashMap<>();
    private final FirebaseApp app;

    static {
        LocalBackend.ON_RESET.add(() -> {
            synchronized (INSTANCES) {
                INSTANCES.clear();
            }
        });
    }

    private FirebaseFirestore(FirebaseApp app) {
        this.app = app;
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
        synchronized (INSTANCES) {
            String key = app.getName() + "/" + database;
            FirebaseFirestore db = INSTANCES.get(key);
            if (db == null) {
                db = new FirebaseFirestore(app);
                INSTANCES.put(key, db);
            }
            return db;
        }
    }

    public FirebaseApp getApp() {
        return app;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    public Query collectionGroup(String collectionId) {
        return new Query(this, null, collectionId);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(this, documentPath);
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }
}
