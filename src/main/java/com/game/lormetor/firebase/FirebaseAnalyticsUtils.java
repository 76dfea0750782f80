/*
 * Static helpers that send analytics events and record caught exceptions to Firebase. init stores
 * one shared FirebaseAnalytics instance in a static field, and each logging method reads that
 * field, so init must run before any of them.
 */
package com.game.lormetor.firebase;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class FirebaseAnalyticsUtils {
    /**
     * Null until init runs; the logging methods use it without a check and would throw
     * NullPointerException.
     */
    public static FirebaseAnalytics mFirebaseAnalytics;
    public static final String KEY_PROMO_WATCH_ADS_BUTTON = "Watch ads button";
    public static final String KEY_PROMO_WATCH_ADS_RANDOM = "Watch ads random";
    public static final String KEY_PROMO_WATCH_ADS_SHOP = "Watch ads shop";
    public static final String KEY_PROMO_BUY_ITEMS = "Buy items";
    public static final String KEY_PROMO_REMOVE_ADS = "Remove ads";

    public static void init(Context context){
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Fills one bundle with both names and logs it twice, once as a screen_view event and once as
     * a select_item event, so each call produces two analytics events.
     */
    public static void setLogScreen(String nameActivity, String name){
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, name);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, nameActivity);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, bundle);
    }

    public static void setLogSelectItem(String name, String text){
        Bundle bundle = new Bundle();
        // The same name goes into both the item id and the item name; text is sent as the content
        // type.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, name);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, text);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public static void setLogSelectItemPromo(String name){
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        // Logs under a literal event name, with only the item name attached.
        mFirebaseAnalytics.logEvent("select_promotion", bundle);
    }

    /**
     * Prints the stack trace locally and also sends the exception to Crashlytics as a non-fatal
     * report; a null argument throws here.
     */
    public static void onException(Throwable exception){
        exception.printStackTrace();
        FirebaseCrashlytics.getInstance().recordException(exception);
    }

}
