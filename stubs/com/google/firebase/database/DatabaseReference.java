package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.HttpURLConnection;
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

    /**
     * Reads the value with its ETag, runs the handler on it off the main thread and writes the
     * result only while the value is unchanged (if-match); after a change it starts again with the
     * new value. onComplete runs on the main thread.
     */
    public void runTransaction(final Transaction.Handler handler) {
        final Handler main = new Handler(Looper.getMainLooper());
        final String json = url + path + ".json";
        WRITES.execute(() -> {
            try {
                for (int status = 412; status == 412; ) {
                    HttpURLConnection get = FirebaseApp.send("GET", json, null, null);
                    JsonObject holder = new JsonObject();
                    holder.add("value", JsonParser.parseString(new String(FirebaseApp.readAll(get.getInputStream()), StandardCharsets.UTF_8)));
                    Transaction.Result result = handler.doTransaction(new MutableData(holder, "value"));
                    byte[] body = String.valueOf(result.data.value()).getBytes(StandardCharsets.UTF_8);
                    status = FirebaseApp.send("PUT", json, body, get.getHeaderField("ETag")).getResponseCode();
                    if (status >= 400 && status != 412) {
                        throw new IOException("PUT " + json + ": HTTP " + status);
                    }
                }
                main.post(() -> handler.onComplete(null, true, null));
            } catch (Exception e) {
                main.post(() -> handler.onComplete(new DatabaseError(), false, null));
            }
        });
    }
}
