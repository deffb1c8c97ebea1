package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

/** Stand-in for Firebase's FirebaseDatabase: the database of the default app's stand-in server. */
public class FirebaseDatabase {
    private final String url;

    private FirebaseDatabase(String url) {
        this.url = url;
    }

    public static FirebaseDatabase getInstance() {
        return new FirebaseDatabase(FirebaseApp.getInstance().getDatabaseUrl());
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(url, "");
    }
}
