/*
 * Checks for a file under the app's external Downloads folder.
 */
package com.game.lormetor.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class PathUtil {

    /**
     * True if <external Downloads>/<type>/<fileName> exists, where MainPlayViewModel stores
     * downloads.
     */
    public static boolean checkExistedFile(Context context, String type, String fileName) {
        // Only existence is checked, so an empty or partial file also counts as present.
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + type + File.separator + fileName).exists();
    }
}
