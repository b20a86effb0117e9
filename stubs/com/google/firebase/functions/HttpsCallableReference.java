// Stand-in for com.google.firebase.functions.HttpsCallableReference: a named callable, answered by LocalCallables.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.firebase.LocalBackend;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpsCallableReference {
    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    public Task<HttpsCallableResult> call(Object data) {
        try {
            return LocalBackend.done(new HttpsCallableResult(decode(LocalCallables.call(name, data))));
        } catch (FirebaseFunctionsException e) {
            return LocalBackend.failed(e);
        }
    }

    /** The answer as the real client decodes its JSON: objects as HashMaps, arrays as ArrayLists, a whole number that fits an int as Integer. */
    private static Object decode(Object v) {
        if (v instanceof Map) {
            HashMap<Object, Object> m = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) m.put(e.getKey(), decode(e.getValue()));
            return m;
        }
        if (v instanceof List) {
            ArrayList<Object> l = new ArrayList<>();
            for (Object o : (List<?>) v) l.add(decode(o));
            return l;
        }
        if (v instanceof Number && ((Number) v).doubleValue() == ((Number) v).intValue()) return ((Number) v).intValue();
        return v;
    }
}
