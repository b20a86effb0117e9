// Stand-in for com.google.firebase.auth.ActionCodeSettings: where an emailed sign-in link leads.
package com.google.firebase.auth;

public class ActionCodeSettings {
    final String url;
    final boolean handleCodeInApp;

    private ActionCodeSettings(Builder b) {
        url = b.url;
        handleCodeInApp = b.handleCodeInApp;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String url;
        private boolean handleCodeInApp;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setHandleCodeInApp(boolean status) {
            this.handleCodeInApp = status;
            return this;
        }

        /**
         * Ignores all three arguments, unlike Firebase, which keeps them so the link can open the
         * app.
         */
        public Builder setAndroidPackageName(String packageName, boolean installIfNotAvailable, String minimumVersion) {
            return this;
        }

        public ActionCodeSettings build() {
            return new ActionCodeSettings(this);
        }
    }
}
