// Stand-in for com.google.firebase.messaging.FirebaseMessaging: a generated device token; topic subscriptions are
// recorded in LocalBackend.TOPICS (no push service here).
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.LocalBackend;
import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static String token;

    static {
        LocalBackend.ON_RESET.add(() -> token = null);
    }

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        FirebaseApp.getInstance();
        return INSTANCE;
    }

    /** The same token until LocalBackend.reset(), as for one app install. */
    public Task<String> getToken() {
        synchronized (LocalBackend.LOCK) {
            // The token is made locally and never fails, unlike Firebase, whose getToken asks the
            // FCM server and can fail offline.
            if (token == null) token = UUID.randomUUID().toString().replace("-", "") + ":APA91b" + UUID.randomUUID().toString().replace("-", "");
            return LocalBackend.done(token);
        }
    }

    private static String topic(String name) {
        String t = name.startsWith("/topics/") ? name.substring(8) : name;
        if (!t.matches("[a-zA-Z0-9-_.~%]{1,900}")) {
            throw new IllegalArgumentException("Invalid topic name: " + name + " does not match the allowed format [a-zA-Z0-9-_.~%]{1,900}.");
        }
        return t;
    }

    public Task<Void> subscribeToTopic(String name) {
        try {
            synchronized (LocalBackend.LOCK) {
                LocalBackend.TOPICS.add(topic(name));
            }
        } catch (IllegalArgumentException e) {
            return LocalBackend.failed(e);
        }
        return LocalBackend.done(null);
    }
}
