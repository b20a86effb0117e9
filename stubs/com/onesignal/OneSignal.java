// Stand-in for the OneSignal push SDK: accepts tags and the external user id and drops them, sends nothing.
package com.onesignal;

import org.json.JSONObject;

public class OneSignal {
    public static void sendTag(String key, String value) {
    }

    public static void sendTags(JSONObject keyValues) {
    }

    public static void setExternalUserId(String externalId) {
    }
}
