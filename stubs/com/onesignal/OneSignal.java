// Stand-in for the OneSignal push SDK: keeps the tags and external user id it is given, sends nothing.
package com.onesignal;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OneSignal {
    private static final Map<String, String> tags = new HashMap<>();
    private static String externalUserId;

    public static synchronized void sendTag(String key, String value) {
        tags.put(key, value);
    }

    public static synchronized void sendTags(JSONObject keyValues) {
        try {
            for (Iterator<String> keys = keyValues.keys(); keys.hasNext(); ) {
                String key = keys.next();
                tags.put(key, keyValues.getString(key));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void setExternalUserId(String externalId) {
        externalUserId = externalId;
    }

    /** The tags sent so far (for the start command and tests). */
    public static synchronized Map<String, String> getTags() {
        return new HashMap<>(tags);
    }

    public static synchronized String getExternalUserId() {
        return externalUserId;
    }
}
