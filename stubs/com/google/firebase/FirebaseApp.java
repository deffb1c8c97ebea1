package com.google.firebase;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for Firebase's FirebaseApp (the Firebase SDK is not served here). It knows where the
 * Firebase stand-in server (stubs/server/FirebaseServer) is, from the string resource
 * firebase_database_url, and sends the HTTP requests of the database and storage stand-ins.
 */
public class FirebaseApp {
    private static FirebaseApp defaultApp;
    private final Context context;
    private final String databaseUrl;

    private FirebaseApp(Context context, String databaseUrl) {
        this.context = context;
        this.databaseUrl = databaseUrl;
    }

    /** One default app per Application: a second call from the same one returns the first app. */
    public static FirebaseApp initializeApp(Context context) {
        Context app = context.getApplicationContext();
        if (defaultApp == null || defaultApp.context != app) {
            int id = app.getResources().getIdentifier("firebase_database_url", "string", app.getPackageName());
            defaultApp = new FirebaseApp(app, app.getString(id));
        }
        return defaultApp;
    }

    public static FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return context;
    }

    public String getDatabaseUrl() {
        return databaseUrl;
    }

    /** Sends one request to the server and returns the response body; a status of 400 or more throws. */
    public static byte[] request(String method, String url, byte[] body) throws IOException {
        HttpURLConnection connection = send(method, url, body, null);
        try {
            if (connection.getResponseCode() >= 400) {
                throw new IOException(method + " " + url + ": HTTP " + connection.getResponseCode());
            }
            return readAll(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    /** Opens a connection and sends the request, with an if-match header when ifMatch is not null. */
    public static HttpURLConnection send(String method, String url, byte[] body, String ifMatch) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (ifMatch != null) {
            connection.setRequestProperty("if-match", ifMatch);
        }
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        return connection;
    }

    public static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }
}
