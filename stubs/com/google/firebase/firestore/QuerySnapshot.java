// Stand-in for com.google.firebase.firestore.QuerySnapshot: the documents a query matched.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lacks isEmpty(), getMetadata() and getDocumentChanges() of Firebase's QuerySnapshot.
 */
public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {
    private final List<QueryDocumentSnapshot> documents;

    QuerySnapshot(List<QueryDocumentSnapshot> documents) {
        this.documents = documents;
    }

    public List<DocumentSnapshot> getDocuments() {
        return new ArrayList<>(documents);
    }

    public int size() {
        return documents.size();
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return new ArrayList<>(documents).iterator();
    }

    public <T> List<T> toObjects(Class<T> clazz) {
        List<T> list = new ArrayList<>();
        for (QueryDocumentSnapshot d : documents) list.add(d.toObject(clazz));
        return list;
    }

    Object contentKey() {
        List<Object> key = new ArrayList<>();
        for (QueryDocumentSnapshot d : documents) key.add(d.contentKey());
        return key;
    }
}
