/*
 * Holds static references to top-level nodes of the default Firebase Realtime Database and writes
 * user feedback under one of them. initializeInstance fills these references, and sendFeedback
 * reads them, so initializeInstance must run first. Calling initializeInstance again replaces the
 * stored context and references. Each feedback record carries the device model and the default
 * locale's country along with the text and vote.
 */
package com.game.lormetor.firebase;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.game.lormetor.model.Feedback;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import java.util.Locale;

public class FirebaseExtension {
    public static final String TAG = "FirebaseExtension";

    public static final String KEY_VALUE_USER = "user";
    public static final String KEY_VALUE_PICTURE = "picture";
    public static final String KEY_VALUE_CMT = "comments";
    public static final String KEY_VALUE_FOLLOWER = "follower";
    public static final String KEY_VALUE_FOLLOWING = "following";
    public static final String KEY_VALUE_LIKE = "like";
    public static final String KEY_VALUE_FEEDBACK = "feedback";

    static FirebaseDatabase database;

    /**
     * These references are null until initializeInstance runs.
     */
    public static DatabaseReference userRef;
    public static DatabaseReference pictureRef;
    public static DatabaseReference commentRef;
    public static DatabaseReference followerRef;
    public static DatabaseReference followingRef;
    public static DatabaseReference feedbackRef;

    static Context mContext;

    public static synchronized void initializeInstance(Context context) {
        mContext = context;
        database = FirebaseDatabase.getInstance();

        userRef = database.getReference(KEY_VALUE_USER);
        pictureRef = database.getReference(KEY_VALUE_PICTURE);
        commentRef = database.getReference(KEY_VALUE_CMT);
        followerRef = database.getReference(KEY_VALUE_FOLLOWER);
        followingRef = database.getReference(KEY_VALUE_FOLLOWING);
        feedbackRef = database.getReference(KEY_VALUE_FEEDBACK);
    }

    public static void sendFeedback(Context context, String des, float vote) {
        // push() makes a new unique child key under the feedback node, so each call adds a
        // separate record and never overwrites an earlier one.
        String id = feedbackRef.push().getKey();
        Feedback feedback = new Feedback(des,
                vote,
                Build.MODEL,
                Locale.getDefault().getCountry());
        // Gson serializes the feedback only for this log line; the database write below is given
        // the Feedback object itself.
        Log.e("AddPicture succes:", new Gson().toJson(feedback));
        feedbackRef.child(id).setValue(feedback);
    }
}
