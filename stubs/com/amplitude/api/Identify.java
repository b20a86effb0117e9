// Stand-in for Amplitude's Identify: collects user-property operations.
package com.amplitude.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Identify {
    protected JSONObject userPropertiesOperations = new JSONObject();

    public Identify set(String property, String value) {
        try {
            JSONObject set = userPropertiesOperations.optJSONObject("$set");
            if (set == null) {
                set = new JSONObject();
                userPropertiesOperations.put("$set", set);
            }
            set.put(property, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }
}
