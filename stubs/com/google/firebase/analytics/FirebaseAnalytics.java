// Stand-in for Firebase Analytics: events go to the log; getInstance also sets up FirebaseApp with the context.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.FirebaseApp;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public static class Event {
        public static final String SCREEN_VIEW = "screen_view";
        public static final String SELECT_ITEM = "select_item";
        public static final String SELECT_CONTENT = "select_content";
    }

    public static class Param {
        public static final String SCREEN_NAME = "screen_name";
        public static final String ITEM_NAME = "item_name";
        public static final String ITEM_ID = "item_id";
        public static final String CONTENT_TYPE = "content_type";
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        FirebaseApp.initializeApp(context);
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Only logs here. The real logEvent sends the event to Analytics.
     */
    public void logEvent(String name, Bundle params) {
        Log.d("FirebaseAnalytics", name + " " + params);
    }
}
