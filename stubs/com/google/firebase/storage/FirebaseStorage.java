// Stand-in for com.google.firebase.storage.FirebaseStorage: files kept in a local folder (LocalBackend.storageDir(),
// system property "backend.storage"); gs://, Firebase https and file: URLs name files in it.
package com.google.firebase.storage;

import android.net.Uri;
import com.google.firebase.FirebaseApp;
import com.google.firebase.LocalBackend;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        FirebaseApp.getInstance();
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    public StorageReference getReferenceFromUrl(String fullUrl) {
        Uri uri = Uri.parse(fullUrl);
        String path = null;
        if ("gs".equals(uri.getScheme())) {
            // The bucket in the URL is ignored, unlike Firebase, which rejects a URL naming
            // another bucket than this instance's.
            path = uri.getPath();
        } else if ("https".equals(uri.getScheme()) && "firebasestorage.googleapis.com".equals(uri.getHost())) {
            // /v0/b/<bucket>/o/<object path, url-encoded>
            String[] parts = uri.getEncodedPath().split("/", 6);
            if (parts.length == 6 && "o".equals(parts[4])) path = Uri.decode(parts[5]);
        } else if ("file".equals(uri.getScheme())) {
            String root = LocalBackend.storageDir().getAbsolutePath() + "/";
            if (uri.getPath() != null && uri.getPath().startsWith(root)) path = uri.getPath().substring(root.length());
        }
        if (path == null) throw new IllegalArgumentException("The storage Uri could not be parsed.");
        return getReference().child(path);
    }
}
