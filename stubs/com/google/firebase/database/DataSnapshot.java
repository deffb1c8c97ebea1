package com.google.firebase.database;

/** Stand-in for Firebase's DataSnapshot, which Transaction.Handler.onComplete receives. */
public class DataSnapshot {
}
