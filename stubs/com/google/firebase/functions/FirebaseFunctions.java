// Stand-in for com.google.firebase.functions.FirebaseFunctions: callables run locally (LocalCallables) over the
// in-memory backend; the app and region pick nothing here.
package com.google.firebase.functions;

import com.google.firebase.FirebaseApp;

public class FirebaseFunctions {
    private static final FirebaseFunctions INSTANCE = new FirebaseFunctions();

    private FirebaseFunctions() {
    }

    public static FirebaseFunctions getInstance() {
        return getInstance(FirebaseApp.getInstance(), "us-central1");
    }

    public static FirebaseFunctions getInstance(FirebaseApp app, String region) {
        return INSTANCE;
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(name);
    }
}
