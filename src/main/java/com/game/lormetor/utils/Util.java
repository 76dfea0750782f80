/*
 * Static helpers for persistent counters, the cached user, a dialog, vibration, asset reads and
 * files under the app's external Downloads and Pictures folders. Every add method reads the
 * current value through sp() and stores the sum. The bitmap and asset readers return null on
 * failure instead of throwing.
 */
package com.game.lormetor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;

import com.game.lormetor.App;
import com.game.lormetor.model.User;
import com.game.lormetor.view.event.Sp;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Counters and flags live in the "sp key" preferences (keys from Sp); the device id and the
 * cached user in SharePreferencesManager.
 */
public class Util {
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_USER = "user";

    /**
     * Looked up on each call; Android hands back the same cached SharedPreferences object for a
     * given name.
     */
    private static SharedPreferences sp() {
        return App.getInstance().getSharedPreferences(Sp.SP_KEY, Context.MODE_PRIVATE);
    }

    //region device and user
    public static String getDeviceId(Context context) {
        // Reads the system ANDROID_ID directly, unlike the no-argument overload, which returns the
        // stored copy.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The id SplashActivity stored under "device_id".
     */
    public static String getDeviceId() {
        // Returns an empty string when nothing has been stored yet.
        return SharePreferencesManager.getInstance().getValue(KEY_DEVICE_ID, "");
    }

    /**
     * Null until a user has been stored.
     */
    public static User getUser() {
        String json = SharePreferencesManager.getInstance().getValue(KEY_USER, "");
        // An empty string means no user was ever stored, giving null; otherwise the JSON written
        // by setUser is parsed.
        return json.isEmpty() ? null : User.fromJson(json);
    }

    public static void setUser(User user) {
        // Saved as Gson JSON; a caller that changes the user in memory must call this again, as
        // DetailPictureActivity does after a like or follow.
        SharePreferencesManager.getInstance().setValue(KEY_USER, new Gson().toJson(user));
    }

    public static void setNameUser(boolean hasName) {
        sp().edit().putBoolean(Sp.SP_NAME_USER, hasName).apply();
    }
    //endregion

    //region tips and fill
    public static int getTips() {
        // A fresh install starts with 3 tips.
        return sp().getInt(Sp.SP_TOTAL_TIPS, 3);
    }

    public static void addTips(int count) {
        // Reads and then writes the sum: from a fresh install, addTips(2) stores 5.
        sp().edit().putInt(Sp.SP_TOTAL_TIPS, getTips() + count).apply();
    }

    public static void setTipsDown() {
        // Spends one tip, so 3 becomes 2.
        addTips(-1);
    }

    /**
     * Same key and default as PouringView reads.
     */
    public static int getFillNumber() {
        return sp().getInt(Sp.SP_TOTAL_POURING, 3);
    }

    public static void addFillNumber(int count) {
        // Works like tips with a default of 3, so addFillNumber(-1) on a fresh install stores 2.
        sp().edit().putInt(Sp.SP_TOTAL_POURING, getFillNumber() + count).apply();
    }

    public static void setFillNumberDown() {
        addFillNumber(-1);
    }
    //endregion

    //region rating and back press
    public static boolean isRatingSucces() {
        // False until setRatingSucces(true) runs, so shouldShowRate is true on a fresh install.
        return sp().getBoolean(Sp.KEY_RATING_SUCCESS, false);
    }

    public static void setRatingSucces(boolean succes) {
        sp().edit().putBoolean(Sp.KEY_RATING_SUCCESS, succes).apply();
    }

    public static boolean shouldShowRate() {
        return !isRatingSucces();
    }

    public static int getCoutBackPress() {
        // Starts at 0; callers compute the new count and store it themselves.
        return sp().getInt(Sp.KEY_COUNT_BACK_PRESS, 0);
    }

    public static void setCoutBackPress(int count) {
        sp().edit().putInt(Sp.KEY_COUNT_BACK_PRESS, count).apply();
    }

    public static void dialogExit(Activity activity) {
        // Exit finishes only this activity; Cancel just closes the dialog.
        new AlertDialog.Builder(activity)
                .setMessage("Do you want to exit?")
                .setPositiveButton("Exit", (dialog, which) -> activity.finish())
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                .show();
    }
    //endregion

    public static float getDataVersion() {
        // Returns 0 when no data version was ever stored, which is below any positive version.
        return sp().getFloat(Sp.SP_NAME_DATA_VERSION, 0f);
    }

    public static void setDataVersion(float version) {
        sp().edit().putFloat(Sp.SP_NAME_DATA_VERSION, version).apply();
    }

    /**
     * Vibrates for 50 milliseconds and needs the VIBRATE permission.
     */
    public static void vibrator(Context context) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
    }

    //region files and bitmaps
    /**
     * <external Downloads>/<folder>/<name>, where MainPlayViewModel downloads; null if missing.
     */
    public static Bitmap getBitmap(Context context, String folder, String name) {
        return BitmapFactory.decodeFile(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + folder + File.separator + name);
    }

    public static File getSvgImageFile(Context context, String id) {
        // Builds the path only and neither checks nor creates the file; id 12 gives
        // Downloads/svg/12.svg.
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "svg" + File.separator + id + ".svg");
    }

    public static Bitmap getBitmapFromAsset(Context context, String path) {
        // try-with-resources closes the asset stream even when decoding fails.
        try (InputStream is = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getStringFromAssetFile(Context context, String fileName) {
        try (InputStream is = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads 4096-byte chunks until read returns -1, then decodes all the bytes at once as
            // UTF-8, so a multi-byte character split across two chunks stays whole.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = is.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static File getAlbumStorageDir(Context context, String albumName) {
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), albumName);
        // The result of mkdirs is ignored; it also returns false when the folder already exists.
        file.mkdirs();
        return file;
    }

    /**
     * Writes <album dir>/<id>.png, the file BaseImageAdapter shows for an unfinished picture.
     */
    public static void saveBitMapPreview(Context context, Bitmap bitmap, String albumName, String id) {
        File file = new File(getAlbumStorageDir(context, albumName), id + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A copy with offset transparent pixels added on every side, e.g. 500x500 with 100 gives
     * 700x700.
     */
    public static Bitmap addOffsetForBitmap(Bitmap bitmap, int offset) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // Stride w packs the rows back to back in pixels. setPixels then writes them starting at
        // (offset, offset), leaving the margin as the new bitmap's initial transparent pixels.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Bitmap result = Bitmap.createBitmap(w + offset * 2, h + offset * 2, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, offset, offset, w, h);
        return result;
    }
    //endregion
}
