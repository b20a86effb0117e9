// Stand-in for com.firebase.ui.auth.AuthUI (FirebaseUI): builds the sign-in intent, which opens the stand-in
// KickoffActivity; no phone sign-in provider can be reached here, so that flow answers as failed.
package com.firebase.ui.auth;

import android.content.Intent;
import com.google.firebase.FirebaseApp;
import java.util.ArrayList;
import java.util.List;

public class AuthUI {
    private static final AuthUI INSTANCE = new AuthUI();

    private AuthUI() {
    }

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static class IdpConfig {
        final String providerId;
        final String defaultNumber;

        IdpConfig(String providerId, String defaultNumber) {
            this.providerId = providerId;
            this.defaultNumber = defaultNumber;
        }

        public static class PhoneBuilder {
            private String defaultNumber;

            public PhoneBuilder setDefaultNumber(String number) {
                this.defaultNumber = number;
                return this;
            }

            public IdpConfig build() {
                return new IdpConfig("phone", defaultNumber);
            }
        }
    }

    public class SignInIntentBuilder {
        private final List<IdpConfig> providers = new ArrayList<>();
        private int theme;
        private boolean smartLock = true;

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> idpConfigs) {
            providers.clear();
            providers.addAll(idpConfigs);
            return this;
        }

        public SignInIntentBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            this.smartLock = enabled;
            return this;
        }

        public Intent build() {
            ArrayList<String> ids = new ArrayList<>();
            for (IdpConfig c : providers) ids.add(c.providerId);
            return new Intent(FirebaseApp.getInstance().getApplicationContext(), KickoffActivity.class)
                    .putStringArrayListExtra("providers", ids).putExtra("theme", theme).putExtra("smartLock", smartLock);
        }
    }
}
