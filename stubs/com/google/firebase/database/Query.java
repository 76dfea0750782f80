// Stand-in for a Firebase Realtime Database query: a path, optionally limited to its last children; answers on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class Query {
    final FirebaseDatabase database;
    final String path;
    private final int limitToLast;

    Query(FirebaseDatabase database, String path, int limitToLast) {
        this.database = database;
        this.path = path;
        this.limitToLast = limitToLast;
    }

    public Query limitToLast(int limit) {
        return new Query(database, path, limit);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        JsonElement value = database.read(path);
        if (limitToLast > 0 && value instanceof JsonObject && ((JsonObject) value).size() > limitToLast) {
            JsonObject last = new JsonObject();
            int skip = ((JsonObject) value).size() - limitToLast;
            // Children count in the order they were written; Firebase, with no orderBy, takes the
            // last ones in key order.
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) value).entrySet()) {
                if (skip-- <= 0) {
                    last.add(entry.getKey(), entry.getValue());
                }
            }
            value = last;
        }
        DataSnapshot snapshot = new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), value);
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }
}
