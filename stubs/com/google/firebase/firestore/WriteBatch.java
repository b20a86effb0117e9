// Stand-in for com.google.firebase.firestore.WriteBatch: writes applied together to the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.LocalBackend;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WriteBatch {
    private interface Op {
        void apply() throws FirebaseFirestoreException;
    }

    private final List<DocumentReference> refs = new ArrayList<>();
    private final List<Op> ops = new ArrayList<>();

    private WriteBatch add(DocumentReference ref, Op op) {
        refs.add(ref);
        ops.add(op);
        return this;
    }

    private static Map<?, ?> asMap(Object data) {
        // Only maps are taken here, unlike Firestore, which also converts custom objects into
        // document data.
        if (!(data instanceof Map)) throw new IllegalArgumentException("The stand-in store takes maps as document data");
        return (Map<?, ?>) data;
    }

    public WriteBatch set(DocumentReference ref, Object data) {
        Map<?, ?> map = asMap(data);
        return add(ref, () -> {
            Map<String, Object> doc = new LinkedHashMap<>();
            Store.merge(doc, map);
            LocalBackend.DOCS.put(ref.path, doc);
        });
    }

    /**
     * The options are ignored, so every call merges all given fields, unlike Firestore's
     * SetOptions.mergeFields, which writes only the named ones.
     */
    public WriteBatch set(DocumentReference ref, Object data, SetOptions options) {
        Map<?, ?> map = asMap(data);
        return add(ref, () -> {
            Map<String, Object> old = LocalBackend.DOCS.get(ref.path);
            Map<String, Object> doc = old == null ? new LinkedHashMap<>() : new LinkedHashMap<>(old);
            Store.merge(doc, map);
            LocalBackend.DOCS.put(ref.path, doc);
        });
    }

    public WriteBatch update(DocumentReference ref, Map<String, Object> data) {
        return add(ref, () -> {
            Map<String, Object> old = LocalBackend.DOCS.get(ref.path);
            if (old == null) {
                throw new FirebaseFirestoreException("NOT_FOUND: No document to update: " + ref.path);
            }
            Map<String, Object> doc = new LinkedHashMap<>(old);
            for (Map.Entry<String, Object> e : data.entrySet()) Store.update(doc, e.getKey(), e.getValue());
            LocalBackend.DOCS.put(ref.path, doc);
        });
    }

    public WriteBatch delete(DocumentReference ref) {
        return add(ref, () -> LocalBackend.DOCS.remove(ref.path));
    }

    /** Applies all writes or none, then tells the snapshot listeners. */
    public Task<Void> commit() {
        // A batch may commit again here, unlike Firestore, which throws IllegalStateException
        // after commit().
        synchronized (LocalBackend.LOCK) {
            LocalBackend.ensureLoaded();
            Map<String, Map<String, Object>> before = new HashMap<>();
            for (DocumentReference ref : refs) before.put(ref.path, LocalBackend.DOCS.get(ref.path));
            try {
                for (Op op : ops) op.apply();
            } catch (FirebaseFirestoreException e) {
                for (Map.Entry<String, Map<String, Object>> b : before.entrySet()) {
                    if (b.getValue() == null) LocalBackend.DOCS.remove(b.getKey());
                    else LocalBackend.DOCS.put(b.getKey(), b.getValue());
                }
                return LocalBackend.failed(e);
            }
            Store.writesDone();
        }
        return LocalBackend.done(null);
    }
}
