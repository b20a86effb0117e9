// Stand-in for com.google.firebase.firestore.FieldValue: sentinels resolved by the in-memory store on write.
package com.google.firebase.firestore;

public abstract class FieldValue {
    FieldValue() {
    }

    public static FieldValue delete() {
        return new Delete();
    }

    public static FieldValue increment(long l) {
        return new Increment(l);
    }

    static final class Delete extends FieldValue {
    }

    static final class Increment extends FieldValue {
        final Number by;

        Increment(Number by) {
            this.by = by;
        }
    }
}
