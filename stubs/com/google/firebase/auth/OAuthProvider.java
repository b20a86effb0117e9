// Stand-in for com.google.firebase.auth.OAuthProvider: an SSO provider; no provider can be reached here
// (FirebaseAuth.startActivityForSignInWithProvider answers cancelled), so its id and parameters are not kept.
package com.google.firebase.auth;

public class OAuthProvider {
    private OAuthProvider() {
    }

    public static Builder newBuilder(String providerId, FirebaseAuth firebaseAuth) {
        return new Builder();
    }

    public static class Builder {
        Builder() {
        }

        public Builder addCustomParameter(String paramKey, String paramValue) {
            return this;
        }

        public OAuthProvider build() {
            return new OAuthProvider();
        }
    }
}
