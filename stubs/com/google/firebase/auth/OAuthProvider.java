// Stand-in for com.google.firebase.auth.OAuthProvider: an SSO provider id with its custom parameters.
package com.google.firebase.auth;

import java.util.LinkedHashMap;
import java.util.Map;

public class OAuthProvider {
    final String providerId;
    final Map<String, String> customParameters;

    private OAuthProvider(String providerId, Map<String, String> customParameters) {
        this.providerId = providerId;
        this.customParameters = customParameters;
    }

    public static Builder newBuilder(String providerId, FirebaseAuth firebaseAuth) {
        return new Builder(providerId);
    }

    public static class Builder {
        private final String providerId;
        private final Map<String, String> customParameters = new LinkedHashMap<>();

        Builder(String providerId) {
            this.providerId = providerId;
        }

        public Builder addCustomParameter(String paramKey, String paramValue) {
            customParameters.put(paramKey, paramValue);
            return this;
        }

        public OAuthProvider build() {
            return new OAuthProvider(providerId, customParameters);
        }
    }
}
