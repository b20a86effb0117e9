// Stand-in for com.google.firebase.firestore.Query: filters, order and limit run over the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.LocalBackend;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    private interface Filter {
        boolean matches(String id, Map<String, Object> data);
    }

    final FirebaseFirestore firestore;
    /** Collection path, or null for a collection group query. */
    final String path;
    final String groupId;
    private final List<Filter> filters = new ArrayList<>();
    private final List<String> orderFields = new ArrayList<>();
    private final List<Direction> orderDirections = new ArrayList<>();
    private long limit = -1;

    Query(FirebaseFirestore firestore, String path, String groupId) {
        this.firestore = firestore;
        this.path = path;
        this.groupId = groupId;
    }

    private Query with(Filter filter) {
        Query q = copy();
        q.filters.add(filter);
        return q;
    }

    private Query copy() {
        Query q = new Query(firestore, path, groupId);
        q.filters.addAll(filters);
        q.orderFields.addAll(orderFields);
        q.orderDirections.addAll(orderDirections);
        q.limit = limit;
        return q;
    }

    private static Object idValue(Object value) {
        return value instanceof DocumentReference ? ((DocumentReference) value).getId() : value;
    }

    public Query whereEqualTo(String field, Object value) {
        return with((id, data) -> Store.hasField(data, field) && Store.sameType(Store.field(data, field), value)
                && Store.compare(Store.field(data, field), value) == 0);
    }

    public Query whereEqualTo(FieldPath fieldPath, Object value) {
        if (fieldPath.isDocumentId()) return with((id, data) -> id.equals(idValue(value)));
        return whereEqualTo(fieldPath.path, value);
    }

    public Query whereArrayContains(String field, Object value) {
        return with((id, data) -> {
            Object list = Store.field(data, field);
            if (!(list instanceof List)) return false;
            for (Object o : (List<?>) list) if (Store.sameType(o, value) && Store.compare(o, value) == 0) return true;
            return false;
        });
    }

    /**
     * An empty or arbitrarily long values list is accepted here, and an empty one matches nothing,
     * unlike Firebase, which throws IllegalArgumentException for an empty list or one over its
     * size limit.
     */
    public Query whereIn(String field, List<? extends Object> values) {
        return with((id, data) -> {
            if (!Store.hasField(data, field)) return false;
            Object v = Store.field(data, field);
            for (Object o : values) if (Store.sameType(o, v) && Store.compare(o, v) == 0) return true;
            return false;
        });
    }

    private Query range(String field, Object value, boolean lower, boolean inclusive) {
        return with((id, data) -> {
            Object v = Store.field(data, field);
            if (v == null || !Store.sameType(v, value)) return false;
            int c = Store.compare(v, value);
            return lower ? (inclusive ? c >= 0 : c > 0) : (inclusive ? c <= 0 : c < 0);
        });
    }

    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        return range(field, value, true, true);
    }

    public Query whereLessThanOrEqualTo(String field, Object value) {
        return range(field, value, false, true);
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    /** Documents without the field drop out, as in Firestore. */
    public Query orderBy(String field, Direction direction) {
        Query q = with((id, data) -> Store.hasField(data, field));
        q.orderFields.add(field);
        q.orderDirections.add(direction);
        return q;
    }

    /**
     * A limit of 0 yields no documents and a negative one is ignored, because snapshot() only cuts
     * when limit >= 0; Firebase instead throws IllegalArgumentException for any limit below 1.
     */
    public Query limit(long limit) {
        Query q = copy();
        q.limit = limit;
        return q;
    }

    private void addIfMatches(List<QueryDocumentSnapshot> docs, String docPath, Map<String, Object> data) {
        String id = docPath.substring(docPath.lastIndexOf('/') + 1);
        for (Filter f : filters) if (!f.matches(id, data)) return;
        docs.add(new QueryDocumentSnapshot(new DocumentReference(firestore, docPath), data));
    }

    QuerySnapshot snapshot() {
        List<QueryDocumentSnapshot> docs = new ArrayList<>();
        synchronized (LocalBackend.LOCK) {
            LocalBackend.ensureLoaded();
            if (path != null) {
                for (Map.Entry<String, Map<String, Object>> e : LocalBackend.children(path).entrySet()) addIfMatches(docs, path + "/" + e.getKey(), e.getValue());
            } else {
                // A collection group: every document whose parent collection has that id.
                for (Map.Entry<String, Map<String, Object>> e : LocalBackend.DOCS.entrySet()) {
                    String parent = e.getKey().substring(0, e.getKey().lastIndexOf('/'));
                    if (parent.substring(parent.lastIndexOf('/') + 1).equals(groupId)) addIfMatches(docs, e.getKey(), e.getValue());
                }
            }
        }
        Collections.sort(docs, (a, b) -> {
            for (int i = 0; i < orderFields.size(); i++) {
                int c = Store.compare(a.get(orderFields.get(i)), b.get(orderFields.get(i)));
                if (c != 0) return orderDirections.get(i) == Direction.DESCENDING ? -c : c;
            }
            // Ties, and every result when there is no orderBy, keep the order in which the store
            // was scanned, whereas Firestore breaks ties and orders unordered results by document
            // key.
            return 0;
        });
        if (limit >= 0 && docs.size() > limit) docs = new ArrayList<>(docs.subList(0, (int) limit));
        return new QuerySnapshot(docs);
    }

    public Task<QuerySnapshot> get() {
        return LocalBackend.done(snapshot());
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return Store.watch(this::snapshot, listener);
    }
}
