// Stand-in for Amplitude's Identify: accepts user-property operations and drops them.
package com.amplitude.api;

public class Identify {
    public Identify set(String property, String value) {
        return this;
    }
}
