/*
 * Sends analytics events through Firebase. init, called from App.onCreate, stores the shared
 * instance. track then logs an event named by key, carries value under the "value" parameter and
 * echoes both to the error log. Calls made before init do nothing.
 */
package com.game.lormetor;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsSender {

    private static FirebaseAnalytics mFireBaseAnalytics;

    static void init(Context context) {
        mFireBaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public static void track(String key, String value) {
        try {
            if (mFireBaseAnalytics != null) {
                Bundle bundle = new Bundle();
                bundle.putString("value", value);
                mFireBaseAnalytics.logEvent(key, bundle);

                Log.e("AnalyticsSender", String.format("key: %s value: %s", key, value));

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
