// Stand-in for Firebase Realtime Database: one in-memory JSON tree; reads answer from what was written.
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    /**
     * The tree lives only in this process and starts empty on each launch, unlike the real
     * database, whose data is kept on the server.
     */
    private final JsonObject root = new JsonObject();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    synchronized void write(String path, JsonElement value) {
        String[] keys = path.split("/");
        JsonObject node = root;
        for (int i = 0; i < keys.length - 1; i++) {
            JsonElement next = node.get(keys[i]);
            if (!(next instanceof JsonObject)) {
                next = new JsonObject();
                node.add(keys[i], next);
            }
            node = (JsonObject) next;
        }
        node.add(keys[keys.length - 1], value);
    }

    synchronized JsonElement read(String path) {
        JsonElement node = root;
        for (String key : path.split("/")) {
            node = node instanceof JsonObject ? ((JsonObject) node).get(key) : null;
        }
        return node == null ? null : node.deepCopy();
    }
}
