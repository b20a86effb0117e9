// Stand-in for com.google.firebase.firestore.FieldValue: sentinels resolved by the in-memory store on write.
package com.google.firebase.firestore;

import java.util.Arrays;
import java.util.List;

public abstract class FieldValue {
    FieldValue() {
    }

    public static FieldValue delete() {
        return new Delete();
    }

    public static FieldValue serverTimestamp() {
        return new ServerTimestamp();
    }

    public static FieldValue increment(long l) {
        return new Increment(l);
    }

    public static FieldValue increment(double l) {
        return new Increment(l);
    }

    public static FieldValue arrayUnion(Object... elements) {
        return new ArrayUnion(Arrays.asList(elements));
    }

    public static FieldValue arrayRemove(Object... elements) {
        return new ArrayRemove(Arrays.asList(elements));
    }

    static final class Delete extends FieldValue {
    }

    static final class ServerTimestamp extends FieldValue {
    }

    static final class Increment extends FieldValue {
        final Number by;

        Increment(Number by) {
            this.by = by;
        }
    }

    static final class ArrayUnion extends FieldValue {
        final List<Object> elements;

        ArrayUnion(List<Object> elements) {
            this.elements = elements;
        }
    }

    static final class ArrayRemove extends FieldValue {
        final List<Object> elements;

        ArrayRemove(List<Object> elements) {
            this.elements = elements;
        }
    }
}
