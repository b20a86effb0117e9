// Stand-in for the Amplitude Android SDK entry point: hands out the one client.
package com.amplitude.api;

public class Amplitude {
    private static final AmplitudeClient instance = new AmplitudeClient();

    public static AmplitudeClient getInstance() {
        return instance;
    }
}
