// Stand-in for a Firebase Realtime Database reference: writes go to the in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;

import java.util.Locale;

public class DatabaseReference extends Query {
    private static long lastPushTime;
    private static int pushCount;

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, 0);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    /**
     * A new child with a unique key that sorts after the ones pushed before it.
     */
    public DatabaseReference push() {
        long now = System.currentTimeMillis();
        synchronized (DatabaseReference.class) {
            pushCount = now == lastPushTime ? pushCount + 1 : 0;
            lastPushTime = now;
            // Keys here are a dash, 13 time digits and 6 counter digits. Time 5 with counter 1
            // gives "-0000000000005000001", not the real push-id format.
            return child(String.format(Locale.US, "-%013d%06d", now, pushCount));
        }
    }

    public String getKey() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public Task<Void> setValue(Object value) {
        database.write(path, new Gson().toJsonTree(value));
        return Tasks.forResult(null);
    }
}
