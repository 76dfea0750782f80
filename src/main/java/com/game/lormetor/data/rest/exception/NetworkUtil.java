/*
 * Reports whether the device has a connected active network, using a context that initNetwork must
 * store before the first isOnline call.
 */
package com.game.lormetor.data.rest.exception;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    private static Context context;

    public static void initNetwork(Context context) {
        // The application context is kept, so the static field holds no activity.
        NetworkUtil.context = context.getApplicationContext();
    }

    public static boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }
}
