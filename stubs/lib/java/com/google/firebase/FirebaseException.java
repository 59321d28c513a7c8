// Stand-in for Firebase (needs Google's servers): base exception of Firebase calls.
package com.google.firebase;

public class FirebaseException extends Exception {

    public FirebaseException(String message) {
        super(message);
    }
}
