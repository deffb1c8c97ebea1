package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for Firebase's DatabaseReference: a path in the stand-in server's JSON tree. Writes go
 * out as PUT &lt;path&gt;.json off the main thread, one at a time in call order.
 */
public class DatabaseReference {
    private static final Executor WRITES = Executors.newSingleThreadExecutor();
    private final String url;
    private final String path;

    DatabaseReference(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(url, path + "/" + pathString);
    }

    public Task<Void> setValue(Object value) {
        final byte[] body = new Gson().toJson(value).getBytes(StandardCharsets.UTF_8);
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        WRITES.execute(() -> {
            try {
                FirebaseApp.request("PUT", url + path + ".json", body);
                source.setResult(null);
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }
}
