// Stand-in for com.google.firebase.dynamiclinks.FirebaseDynamicLinks: reads the deep link from the intent that
// opened the app (its data URI, unwrapping a "link" query parameter); null data when there is none.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.firebase.LocalBackend;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    private FirebaseDynamicLinks() {
    }

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent.getData();
        if (data == null) return LocalBackend.done(null);
        String inner = data.isHierarchical() ? data.getQueryParameter("link") : null;
        return LocalBackend.done(new PendingDynamicLinkData(inner != null ? Uri.parse(inner) : data));
    }
}
