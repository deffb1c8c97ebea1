/*
 * Unlike Firebase's Transaction, this stub offers success() but no abort().
 */
package com.google.firebase.database;

/** Stand-in for Firebase's Transaction: the handler that DatabaseReference.runTransaction runs. */
public class Transaction {
    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    public static class Result {
        final MutableData data;

        Result(MutableData data) {
            this.data = data;
        }
    }

    public static Result success(MutableData resultData) {
        return new Result(resultData);
    }
}
