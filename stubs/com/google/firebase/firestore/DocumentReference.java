// Stand-in for com.google.firebase.firestore.DocumentReference: a document path in the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.LocalBackend;
import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public CollectionReference getParent() {
        return new CollectionReference(firestore, path.substring(0, path.lastIndexOf('/')));
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    DocumentSnapshot snapshot() {
        synchronized (LocalBackend.LOCK) {
            LocalBackend.ensureLoaded();
            return new DocumentSnapshot(this, LocalBackend.DOCS.get(path));
        }
    }

    public Task<DocumentSnapshot> get() {
        return LocalBackend.done(snapshot());
    }

    public Task<Void> set(Object data) {
        return firestore.batch().set(this, data).commit();
    }

    public Task<Void> set(Object data, SetOptions options) {
        return firestore.batch().set(this, data, options).commit();
    }

    public Task<Void> update(Map<String, Object> data) {
        return firestore.batch().update(this, data).commit();
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> data = new HashMap<>();
        data.put(field, value);
        // An unpaired trailing argument is dropped here, unlike Firebase, which throws
        // IllegalArgumentException when field names and values do not pair up.
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) data.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        return update(data);
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return Store.watch(this::snapshot, listener);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentReference && ((DocumentReference) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
