// Stand-in internals (no Firebase counterpart): value handling, writes and snapshot listeners of the
// in-memory Firestore kept in com.google.firebase.LocalBackend.DOCS.
package com.google.firebase.firestore;

import com.google.firebase.LocalBackend;
import com.google.firebase.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

final class Store {
    private static final List<Watch> WATCHES = new ArrayList<>();

    static {
        LocalBackend.ON_RESET.add(() -> {
            synchronized (LocalBackend.LOCK) {
                for (Watch w : WATCHES) w.removed = true;
                WATCHES.clear();
            }
        });
    }

    private Store() {
    }

    /** Stored form of a written value: whole numbers Long, others Double, Date as Timestamp, copies of maps/lists. */
    static Object normalize(Object v) {
        if (v instanceof Integer || v instanceof Short || v instanceof Byte) return ((Number) v).longValue();
        if (v instanceof Float) return ((Number) v).doubleValue();
        if (v instanceof Date) return new Timestamp((Date) v);
        if (v instanceof Enum) return ((Enum<?>) v).name();
        if (v instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) m.put(String.valueOf(e.getKey()), normalize(e.getValue()));
            return m;
        }
        if (v instanceof Collection) {
            List<Object> l = new ArrayList<>();
            for (Object o : (Collection<?>) v) l.add(normalize(o));
            return l;
        }
        if (v instanceof Object[]) {
            List<Object> l = new ArrayList<>();
            for (Object o : (Object[]) v) l.add(normalize(o));
            return l;
        }
        return v;
    }

    /** Value at a dotted field path ("a.b.c"), or null. */
    @SuppressWarnings("unchecked")
    static Object field(Map<String, Object> data, String path) {
        Object cur = data;
        for (String part : path.split("\\.")) {
            if (!(cur instanceof Map)) return null;
            cur = ((Map<String, Object>) cur).get(part);
        }
        return cur;
    }

    @SuppressWarnings("unchecked")
    static boolean hasField(Map<String, Object> data, String path) {
        Object cur = data;
        for (String part : path.split("\\.")) {
            if (!(cur instanceof Map) || !((Map<String, Object>) cur).containsKey(part)) return false;
            cur = ((Map<String, Object>) cur).get(part);
        }
        return true;
    }

    /** Value to store for v over the previous value old, resolving FieldValue sentinels. */
    @SuppressWarnings("unchecked")
    static Object resolve(Object old, Object v) {
        if (v instanceof FieldValue.Increment) {
            Number by = (Number) normalize(((FieldValue.Increment) v).by);
            Number base = old instanceof Number ? (Number) old : 0L;
            // Overflow wraps here (Long.MAX_VALUE plus 1 gives Long.MIN_VALUE), whereas Firestore
            // clamps an integer increment to the long range.
            if (base instanceof Long && by instanceof Long) return base.longValue() + by.longValue();
            return base.doubleValue() + by.doubleValue();
        }
        if (v instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                // A FieldValue.delete() inside a plain set() is silently dropped here, unlike
                // Firebase, which throws IllegalArgumentException unless it is used with update()
                // or a merge set.
                if (!(e.getValue() instanceof FieldValue.Delete)) m.put(String.valueOf(e.getKey()), resolve(null, e.getValue()));
            }
            return m;
        }
        return normalize(v);
    }

    /** set(..., merge): fields of v go into target, nested maps merged, FieldValue.delete() removes. */
    @SuppressWarnings("unchecked")
    static void merge(Map<String, Object> target, Map<?, ?> v) {
        for (Map.Entry<?, ?> e : v.entrySet()) {
            String key = String.valueOf(e.getKey());
            Object value = e.getValue();
            Object old = target.get(key);
            if (value instanceof FieldValue.Delete) {
                target.remove(key);
            } else if (value instanceof Map && old instanceof Map) {
                Map<String, Object> inner = new LinkedHashMap<>((Map<String, Object>) old);
                merge(inner, (Map<?, ?>) value);
                target.put(key, inner);
            } else {
                target.put(key, resolve(old, value));
            }
        }
    }

    /** update(): each key is a dotted field path whose value is replaced (or removed by FieldValue.delete()). */
    @SuppressWarnings("unchecked")
    static void update(Map<String, Object> target, String path, Object value) {
        String[] parts = path.split("\\.");
        Map<String, Object> cur = target;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = cur.get(parts[i]);
            Map<String, Object> inner = next instanceof Map ? new LinkedHashMap<>((Map<String, Object>) next) : new LinkedHashMap<>();
            cur.put(parts[i], inner);
            cur = inner;
        }
        String last = parts[parts.length - 1];
        if (value instanceof FieldValue.Delete) cur.remove(last);
        else cur.put(last, resolve(cur.get(last), value));
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Timestamp || v instanceof Date) return 3;
        if (v instanceof String) return 4;
        if (v instanceof DocumentReference) return 5;
        if (v instanceof List) return 6;
        return 7;
    }

    /** Firestore's value order: null, booleans, numbers, timestamps, strings, references, arrays, maps. */
    @SuppressWarnings("unchecked")
    static int compare(Object a, Object b) {
        a = normalize(a);
        b = normalize(b);
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        switch (ra) {
            case 1: return Boolean.compare((Boolean) a, (Boolean) b);
            // NaN sorts after every other number here, whereas Firestore sorts it before them all.
            case 2: return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3: return ((Timestamp) a).compareTo((Timestamp) b);
            case 4: return ((String) a).compareTo((String) b);
            case 5: return ((DocumentReference) a).getPath().compareTo(((DocumentReference) b).getPath());
            case 6: {
                List<Object> la = (List<Object>) a, lb = (List<Object>) b;
                for (int i = 0; i < Math.min(la.size(), lb.size()); i++) {
                    int c = compare(la.get(i), lb.get(i));
                    if (c != 0) return c;
                }
                return Integer.compare(la.size(), lb.size());
            }
            // Maps order by hash code here, whereas Firestore compares them key by key.
            case 7: return a.equals(b) ? 0 : Integer.compare(a.hashCode(), b.hashCode());
            default: return 0;
        }
    }

    static boolean sameType(Object a, Object b) {
        return rank(normalize(a)) == rank(normalize(b));
    }

    /** Registers a snapshot listener: fires now, then after each write that changes its result. */
    static <T> ListenerRegistration watch(Callable<T> compute, EventListener<T> listener) {
        Watch w = new Watch();
        w.compute = compute;
        w.listener = listener;
        synchronized (LocalBackend.LOCK) {
            WATCHES.add(w);
            w.fire();
        }
        return w;
    }

    /** Called under LocalBackend.LOCK after each write. */
    static void writesDone() {
        for (Watch w : new ArrayList<>(WATCHES)) w.fire();
    }

    private static final class Watch implements ListenerRegistration {
        Callable<?> compute;
        EventListener<?> listener;
        Object last;
        volatile boolean removed;

        @SuppressWarnings({"unchecked", "rawtypes"})
        void fire() {
            Object snap;
            try {
                snap = compute.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            Object key = snap instanceof QuerySnapshot ? ((QuerySnapshot) snap).contentKey() : ((DocumentSnapshot) snap).contentKey();
            if (key.equals(last)) return;
            last = key;
            LocalBackend.post(() -> {
                // The error argument is always null here; Firebase delivers failures such as a
                // denied permission through it, with a null value.
                if (!removed) ((EventListener) listener).onEvent(snap, null);
            });
        }

        @Override
        public void remove() {
            removed = true;
            synchronized (LocalBackend.LOCK) {
                WATCHES.remove(this);
            }
        }
    }
}
