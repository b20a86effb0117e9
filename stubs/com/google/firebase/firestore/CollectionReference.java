// Stand-in for com.google.firebase.firestore.CollectionReference: a collection path in the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import java.security.SecureRandom;

public class CollectionReference extends Query {
    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, null);
    }

    public DocumentReference getParent() {
        int i = path.lastIndexOf('/');
        return i < 0 ? null : new DocumentReference(firestore, path.substring(0, i));
    }

    /** A new document with a 20-character auto id. */
    public DocumentReference document() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) id.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        return document(id.toString());
    }

    /**
     * The path is not checked here, unlike Firebase, which throws IllegalArgumentException for an
     * invalid document path.
     */
    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, path + "/" + documentPath);
    }

    public Task<DocumentReference> add(Object data) {
        DocumentReference ref = document();
        return ref.set(data).continueWith(task -> {
            if (!task.isSuccessful()) throw task.getException();
            return ref;
        });
    }
}
