// Stand-in internals (no Firebase counterpart): the in-memory backend shared by the Firestore, Auth,
// Functions and Storage stand-ins, and the seed loader that fills it.
//
// TEST HOOK: LocalBackend.reset() empties the store, the accounts, the outbox, the topics, the signed-in user, the
// snapshot listeners and the FirebaseApps (as in a new process: initialize the default app again, e.g. through
// CompanyService.setProject), then loads the seed file again on next use. Call it in a test's @Before.
//
// Seed file: its path is the system property "backend.seed" (read lazily, on first use of Firestore or
// Auth). Format:
//   { "firestore": { "<collection>": { "<docId>": { "<field>": value, ...,
//                                                    "_collections": { "<subcollection>": { "<docId>": {...} } } } } },
//     "accounts": [ { "email": "...", "password": "...", "uid": "...", "verified": true, "disabled": false,
//                     "passwordHistory": ["earlier password", ...] } ] }
// (The getConfig_v2 callable reads config/<email domain>; "restricted": true there answers permission-denied.)
// Values: whole numbers become Long, others Double; {"_ts": "2026-12-01T10:00:00Z"} becomes a
// com.google.firebase.Timestamp (ISO-8601 instant); objects become maps, arrays lists.
package com.google.firebase;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class LocalBackend {
    public static final Object LOCK = new Object();
    /** Documents by full path, e.g. "employees/u1/answers/a1". */
    public static final TreeMap<String, Map<String, Object>> DOCS = new TreeMap<>();
    /** Auth accounts: maps with email, password, uid, verified, disabled. */
    public static final List<Map<String, Object>> ACCOUNTS = new ArrayList<>();
    /** Mails the auth stand-in "sent" (sign-in links, password resets, verifications), one line each. */
    public static final List<String> OUTBOX = new ArrayList<>();
    /** Messaging topics the device is subscribed to. */
    public static final Set<String> TOPICS = new LinkedHashSet<>();
    /** Run by reset() so each stand-in can drop its own state (listeners, signed-in user ...). */
    public static final List<Runnable> ON_RESET = new ArrayList<>();
    private static boolean loaded;

    private LocalBackend() {
    }

    /** Test hook: back to the seed file's state (see the top of this file). */
    public static void reset() {
        List<Runnable> hooks;
        synchronized (LOCK) {
            DOCS.clear();
            ACCOUNTS.clear();
            OUTBOX.clear();
            TOPICS.clear();
            loaded = false;
            hooks = new ArrayList<>(ON_RESET);
        }
        for (Runnable hook : hooks) hook.run();
        FirebaseApp.clearInstancesForTest();
    }

    /** Loads the seed file once, before the first read or write. */
    public static void ensureLoaded() {
        synchronized (LOCK) {
            if (loaded) return;
            loaded = true;
            String path = System.getProperty("backend.seed");
            if (path == null || !new File(path).isFile()) return;
            try (Reader reader = new FileReader(path)) {
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                if (root.has("firestore")) {
                    for (Map.Entry<String, JsonElement> c : root.getAsJsonObject("firestore").entrySet()) {
                        loadCollection(c.getKey(), c.getValue().getAsJsonObject());
                    }
                }
                if (root.has("accounts")) {
                    for (JsonElement a : root.getAsJsonArray("accounts")) {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> account = (Map<String, Object>) toValue(a);
                        ACCOUNTS.add(account);
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Bad seed file " + path, e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void loadCollection(String path, JsonObject docs) {
        for (Map.Entry<String, JsonElement> d : docs.entrySet()) {
            String docPath = path + "/" + d.getKey();
            JsonObject doc = d.getValue().getAsJsonObject();
            JsonElement subs = doc.remove("_collections");
            DOCS.put(docPath, (Map<String, Object>) toValue(doc));
            if (subs != null) {
                for (Map.Entry<String, JsonElement> s : subs.getAsJsonObject().entrySet()) {
                    loadCollection(docPath + "/" + s.getKey(), s.getValue().getAsJsonObject());
                }
            }
        }
    }

    private static Object toValue(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) list.add(toValue(x));
            return list;
        }
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.size() == 1 && o.has("_ts")) {
                return new Timestamp(Date.from(Instant.parse(o.get("_ts").getAsString())));
            }
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> f : o.entrySet()) map.put(f.getKey(), toValue(f.getValue()));
            return map;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isString()) return p.getAsString();
        String n = p.getAsString();
        if (n.contains(".") || n.contains("e") || n.contains("E")) return p.getAsDouble();
        return p.getAsLong();
    }

    /** The documents directly in a collection, by id, in path order. */
    public static Map<String, Map<String, Object>> children(String path) {
        Map<String, Map<String, Object>> docs = new LinkedHashMap<>();
        // The paths starting with path + "/" ('0' follows '/').
        for (Map.Entry<String, Map<String, Object>> e : DOCS.subMap(path + "/", path + "0").entrySet()) {
            String id = e.getKey().substring(path.length() + 1);
            if (!id.contains("/")) docs.put(id, e.getValue());
        }
        return docs;
    }

    /** Deep copy handed to readers (HashMaps and ArrayLists, as a callable's JSON answer arrives), so their changes never reach the store. */
    @SuppressWarnings("unchecked")
    public static Object copy(Object v) {
        if (v instanceof Map) {
            Map<String, Object> m = new HashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) m.put(e.getKey(), copy(e.getValue()));
            return m;
        }
        if (v instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object o : (List<?>) v) l.add(copy(o));
            return l;
        }
        return v;
    }

    /** Folder of the storage stand-in's files: system property "backend.storage", else a temp folder. */
    public static File storageDir() {
        return new File(System.getProperty("backend.storage", new File(System.getProperty("java.io.tmpdir"), "backend-storage").getPath()));
    }

    /** Runs r on the main looper, as the SDKs deliver their results. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static <T> Task<T> done(T value) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        post(() -> source.setResult(value));
        return source.getTask();
    }

    public static <T> Task<T> failed(Exception e) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        post(() -> source.setException(e));
        return source.getTask();
    }
}
