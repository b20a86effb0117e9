// Stand-in for com.google.firebase.storage.StorageReference: a path of a file in the storage folder.
package com.google.firebase.storage;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.LocalBackend;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "");
        return new StorageReference(path.isEmpty() ? child : path + "/" + child);
    }

    File file() {
        return new File(LocalBackend.storageDir(), path);
    }

    private interface Copy {
        void run() throws IOException;
    }

    private static <T> Task<T> run(Copy copy, T snapshot) {
        try {
            copy.run();
            return LocalBackend.done(snapshot);
        } catch (IOException e) {
            boolean missing = e instanceof java.io.FileNotFoundException || e instanceof java.nio.file.NoSuchFileException;
            return LocalBackend.failed(new StorageException(missing ? "Object does not exist at location."
                    : "An unknown error occurred, please check the HTTP result code and inner exception for server response.", e));
        }
    }

    private void store(InputStream in) throws IOException {
        try (InputStream input = in) {
            file().getParentFile().mkdirs();
            Files.copy(input, file().toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** file: URIs are read directly, others through the default app's ContentResolver. */
    public UploadTask putFile(Uri uri, StorageMetadata metadata) {
        return new UploadTask(run(() -> store("file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath())
                        : FirebaseApp.getInstance().getApplicationContext().getContentResolver().openInputStream(uri)),
                new UploadTask.TaskSnapshot()));
    }

    /** The file's own file: URI. */
    public Task<Uri> getDownloadUrl() {
        if (!file().isFile()) {
            return LocalBackend.failed(new StorageException("Object does not exist at location.", null));
        }
        // Firebase answers an https URL carrying a download token instead.
        return LocalBackend.done(Uri.fromFile(file()));
    }

    public FileDownloadTask getFile(File destinationFile) {
        return new FileDownloadTask(run(() -> Files.copy(file().toPath(), destinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING),
                new FileDownloadTask.TaskSnapshot()));
    }
}
