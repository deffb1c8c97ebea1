package com.google.firebase.storage;

/** Stand-in for Firebase's FirebaseStorage: the files of the default app's stand-in server. */
public class FirebaseStorage {
    public static FirebaseStorage getInstance() {
        return new FirebaseStorage();
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
