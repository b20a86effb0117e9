// Stand-in for Amplitude's AmplitudeClient: keeps the events and user properties it is given, sends nothing.
package com.amplitude.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AmplitudeClient {
    private final List<JSONObject> events = new ArrayList<>();
    private final JSONObject userProperties = new JSONObject();

    public synchronized void logEvent(String eventType, JSONObject eventProperties) {
        try {
            JSONObject event = new JSONObject();
            event.put("event_type", eventType);
            event.put("event_properties", eventProperties == null ? new JSONObject() : eventProperties);
            event.put("time", System.currentTimeMillis());
            events.add(event);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized void identify(Identify identify) {
        JSONObject set = identify.userPropertiesOperations.optJSONObject("$set");
        if (set == null) return;
        try {
            for (Iterator<String> keys = set.keys(); keys.hasNext(); ) {
                String key = keys.next();
                userProperties.put(key, set.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The events logged so far, oldest first (for the start command and tests). */
    public synchronized List<JSONObject> getLoggedEvents() {
        return new ArrayList<>(events);
    }

    public synchronized JSONObject getUserProperties() {
        return userProperties;
    }
}
