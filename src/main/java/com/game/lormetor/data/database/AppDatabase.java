/*
 * Gives the app one shared Room database stored in the file color_by_number.db, built lazily on
 * the first getInstance call. Callers reach the DAO through appDao().
 */
package com.game.lormetor.data.database;

import android.content.Context;
import android.util.Log;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    private static final String LOG_TAG = "AppDatabase";

    private static final Object LOCK = new Object();
    private static final String DATABASE_NAME = "color_by_number.db";
    private static AppDatabase sInstance;

    /**
     * The lock is taken only while the instance is still null, and the check is repeated inside it
     * so two threads racing here build just one database. The application context is used so the
     * singleton holds no reference to the caller's activity. Each call logs, including calls that
     * reuse the existing instance.
     */
    public static AppDatabase getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    Log.d(LOG_TAG, "Creating new database instance");
                    sInstance = Room.databaseBuilder(context.getApplicationContext(),
                            AppDatabase.class, AppDatabase.DATABASE_NAME)
                            .build();
                }
            }
        }
        Log.d(LOG_TAG, "Getting the database instance");
        return sInstance;
    }

    public abstract AppDao appDao();
}
