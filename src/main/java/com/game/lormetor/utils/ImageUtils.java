package com.game.lormetor.utils;

import android.content.Context;

import com.game.lormetor.App;

/**
 * Colouring progress in percent per numbered image id; -1 means never started (a reward image
 * still locked).
 */
public class ImageUtils {
    private static final String PREF_PROGRESS = "progress_image";

    public static int getProgressImage(int id) {
        // The key is the id as decimal text; for example, id 12 is stored under "12".
        return App.getInstance().getSharedPreferences(PREF_PROGRESS, Context.MODE_PRIVATE).getInt(String.valueOf(id), -1);
    }

    public static void setProgressImage(int id, int progress) {
        // apply writes in the background, but reads in the same process see the new value at once.
        App.getInstance().getSharedPreferences(PREF_PROGRESS, Context.MODE_PRIVATE).edit().putInt(String.valueOf(id), progress).apply();
    }
}
