// Stand-in for Amplitude's AmplitudeClient: accepts events and user properties and drops them, sends nothing.
package com.amplitude.api;

import org.json.JSONObject;

public class AmplitudeClient {
    public void logEvent(String eventType, JSONObject eventProperties) {
    }

    public void identify(Identify identify) {
    }
}
