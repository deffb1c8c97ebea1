package com.google.firebase.database;

/** Stand-in for Firebase's DatabaseError, which Transaction.Handler.onComplete receives. */
public class DatabaseError {
}
