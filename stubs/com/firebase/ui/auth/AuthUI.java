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

        IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public static class PhoneBuilder {
            /**
             * The number is ignored here, unlike FirebaseUI, which prefills the phone sign-in
             * screen with it.
             */
            public PhoneBuilder setDefaultNumber(String number) {
                return this;
            }

            public IdpConfig build() {
                return new IdpConfig("phone");
            }
        }
    }

    public class SignInIntentBuilder {
        private final List<IdpConfig> providers = new ArrayList<>();

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> idpConfigs) {
            providers.clear();
            providers.addAll(idpConfigs);
            return this;
        }

        /**
         * Ignored here; FirebaseUI applies this theme to its sign-in screens.
         */
        public SignInIntentBuilder setTheme(int theme) {
            return this;
        }

        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            return this;
        }

        public Intent build() {
            ArrayList<String> ids = new ArrayList<>();
            for (IdpConfig c : providers) ids.add(c.providerId);
            return new Intent(FirebaseApp.getInstance().getApplicationContext(), KickoffActivity.class)
                    .putStringArrayListExtra("providers", ids);
        }
    }
}
