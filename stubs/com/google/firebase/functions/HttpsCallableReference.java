// Stand-in for com.google.firebase.functions.HttpsCallableReference: a named callable, answered by LocalCallables.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.firebase.LocalBackend;

public class HttpsCallableReference {
    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    public Task<HttpsCallableResult> call(Object data) {
        try {
            return LocalBackend.done(new HttpsCallableResult(LocalCallables.call(name, data)));
        } catch (FirebaseFunctionsException e) {
            return LocalBackend.failed(e);
        }
    }
}
