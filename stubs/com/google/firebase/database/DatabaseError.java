// Stand-in for a Firebase Realtime Database error: the in-memory tree never cancels a read, so none is made.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
