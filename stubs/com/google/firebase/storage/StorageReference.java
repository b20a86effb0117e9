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
        long run() throws IOException;
    }

    private static <T> Task<T> run(Copy copy, java.util.function.LongFunction<T> snapshot) {
        try {
            return LocalBackend.done(snapshot.apply(copy.run()));
        } catch (IOException e) {
            boolean missing = e instanceof java.io.FileNotFoundException || e instanceof java.nio.file.NoSuchFileException;
            return LocalBackend.failed(new StorageException(missing ? StorageException.ERROR_OBJECT_NOT_FOUND : StorageException.ERROR_UNKNOWN,
                    missing ? "Object does not exist at location." : "An unknown error occurred, please check the HTTP result code and inner exception for server response.", e));
        }
    }

    private long store(InputStream in) throws IOException {
        try (InputStream input = in) {
            file().getParentFile().mkdirs();
            return Files.copy(input, file().toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** file: URIs are read directly, others through the default app's ContentResolver. */
    public UploadTask putFile(Uri uri, StorageMetadata metadata) {
        return new UploadTask(run(() -> store("file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath())
                        : FirebaseApp.getInstance().getApplicationContext().getContentResolver().openInputStream(uri)),
                n -> new UploadTask.TaskSnapshot(this, metadata)));
    }

    /** The file's own file: URI. */
    public Task<Uri> getDownloadUrl() {
        if (!file().isFile()) {
            return LocalBackend.failed(new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist at location.", null));
        }
        return LocalBackend.done(Uri.fromFile(file()));
    }

    public FileDownloadTask getFile(File destinationFile) {
        return new FileDownloadTask(run(() -> Files.copy(file().toPath(), destinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING).toFile().length(),
                n -> new FileDownloadTask.TaskSnapshot(this, n)));
    }
}
