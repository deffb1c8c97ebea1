/*
 * Uploads and download-URL lookups run as HTTP requests on a shared thread pool under the database
 * URL's /o/ path; unlike Firebase, getDownloadUrl gives that plain address once a HEAD succeeds.
 */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for Firebase's StorageReference: a stored file of the stand-in server, served at
 * &lt;firebase_database_url&gt;/o/&lt;path&gt;.
 */
public class StorageReference {
    static final Executor REQUESTS = Executors.newCachedThreadPool();
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** Reads the bytes through the content resolver and uploads them. */
    public UploadTask putFile(final Uri uri) {
        final FirebaseApp app = FirebaseApp.getInstance();
        final TaskCompletionSource<UploadTask.TaskSnapshot> source = new TaskCompletionSource<>();
        REQUESTS.execute(() -> {
            try {
                byte[] bytes = FirebaseApp.readAll(app.getApplicationContext().getContentResolver().openInputStream(uri));
                FirebaseApp.request("PUT", url(app), bytes);
                source.setResult(new UploadTask.TaskSnapshot());
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return new UploadTask(source.getTask());
    }

    /** Fails for an object that is not stored. */
    public Task<Uri> getDownloadUrl() {
        final String url = url(FirebaseApp.getInstance());
        final TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        REQUESTS.execute(() -> {
            try {
                FirebaseApp.request("HEAD", url, null);
                source.setResult(Uri.parse(url));
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    private String url(FirebaseApp app) {
        return app.getDatabaseUrl() + "/o/" + path;
    }
}
