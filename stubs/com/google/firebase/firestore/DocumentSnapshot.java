// Stand-in for com.google.firebase.firestore.DocumentSnapshot: a document's data as read from the in-memory store.
package com.google.firebase.firestore;

import com.google.firebase.LocalBackend;
import com.google.firebase.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

public class DocumentSnapshot {
    private final DocumentReference reference;
    /** Private copy of the stored fields, null when the document does not exist. */
    private final Map<String, Object> data;

    @SuppressWarnings("unchecked")
    DocumentSnapshot(DocumentReference reference, Map<String, Object> stored) {
        this.reference = reference;
        this.data = stored == null ? null : (Map<String, Object>) LocalBackend.copy(stored);
    }

    public String getId() {
        return reference.getId();
    }

    public DocumentReference getReference() {
        return reference;
    }

    public boolean exists() {
        return data != null;
    }

    /** A fresh mutable map each call, or null when the document does not exist. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getData() {
        return data == null ? null : (Map<String, Object>) LocalBackend.copy(data);
    }

    public boolean contains(String field) {
        return data != null && Store.hasField(data, field);
    }

    public Object get(String field) {
        return data == null ? null : LocalBackend.copy(Store.field(data, field));
    }

    public String getString(String field) {
        return (String) get(field);
    }

    public Double getDouble(String field) {
        Number n = (Number) get(field);
        return n == null ? null : n.doubleValue();
    }

    public Timestamp getTimestamp(String field) {
        return (Timestamp) get(field);
    }

    public Date getDate(String field) {
        Timestamp t = getTimestamp(field);
        return t == null ? null : t.toDate();
    }

    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : ObjectMapper.toObject(data, valueType, getId());
    }

    Object contentKey() {
        return Arrays.asList(reference.path, data);
    }
}
