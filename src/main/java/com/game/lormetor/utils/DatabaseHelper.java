/*
 * Tracks coloring work as Gson JSON in Android SharedPreferences. Two shared files each hold a
 * newest-first list under the key "DATA", one for images in progress and one for completed images.
 * Each save reads the whole list, removes any earlier entry for the same image, inserts at index 0
 * and rewrites the list with apply(). Entries are matched either by imageId string or by numeric
 * id, depending on the overload. Per-image data (pins, drawn pixels, progress, center points, done
 * status) lives in a separate preferences file named by the image's id string or hash.
 */
package com.game.lormetor.utils;

import android.content.Context;
import android.util.Log;

import com.game.lormetor.data.model.ImageItem;
import com.game.lormetor.model.BaseItem;
import com.game.lormetor.model.Item;
import com.game.lormetor.model.color.PPixel;
import com.game.lormetor.model.image.Pin;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper {
    /**
     * The two list files share the key "DATA" with the per-image pin files, so only the file name
     * tells them apart.
     */
    private static final String FILE_iN_PROGRESS = "FILE_iN_PROGRESS";
    private static final String FILE_COMPLETE = "FILE_COMPLETE";


    public static void saveInprogress(Context ctx, Item item) {
        List<BaseItem> lst = getInProgressList(ctx);
        int i = findItem(item, lst);
        if (i != -1) {
            lst.remove(i);
        }
        // Tags the entry as a pixel image; an existing entry with the same imageId is dropped
        // first, so each image appears once.
        item.setTypeImage("pixel");
        lst.add(0, item);
        ctx.getSharedPreferences(FILE_iN_PROGRESS, Context.MODE_PRIVATE).edit().putString("DATA", new Gson().toJson(lst)).apply();
    }

    public static void saveInprogress(Context ctx, ImageItem.Items items) {
        // Starting a color image again takes it off the completed list by its numeric id, before
        // it goes to the front of the in-progress list tagged "color".
        List<BaseItem> lstCom = getCompletedList(ctx);
        int inCom = findItem(items.id, lstCom);
        if (inCom != -1) {
            lstCom.remove(inCom);
        }
        // The completed file is rewritten even when nothing was removed, and by a separate apply()
        // from the in-progress file.
        ctx.getSharedPreferences(FILE_COMPLETE, Context.MODE_PRIVATE).edit().putString("DATA", new Gson().toJson(lstCom)).apply();
        List<BaseItem> lst = getInProgressList(ctx);
        int i = findItem(items, lst);
        if (i != -1) {
            lst.remove(i);
        }
        items.setTypeImage("color");
        lst.add(0, items);
        ctx.getSharedPreferences(FILE_iN_PROGRESS, Context.MODE_PRIVATE).edit().putString("DATA", new Gson().toJson(lst)).apply();
    }

    public static void deleteInprogress(Context ctx, String imageId) {
        List<BaseItem> lst = getInProgressList(ctx);
        // Matches by imageId; if nothing matches, the list keeps its contents but is still written
        // back.
        int i = findItem(imageId, lst);
        if (i != -1) {
            lst.remove(i);
        }
        ctx.getSharedPreferences(FILE_iN_PROGRESS, Context.MODE_PRIVATE).edit().putString("DATA", new Gson().toJson(lst)).apply();
    }

    public static void deleteInprogress(Context ctx, int id) {
        List<BaseItem> lst = getInProgressList(ctx);
        // Matches by numeric id, the key the ImageItem.Items overload of saveInprogress uses.
        int i = findItem(id, lst);
        if (i != -1) {
            lst.remove(i);
        }
        ctx.getSharedPreferences(FILE_iN_PROGRESS, Context.MODE_PRIVATE).edit().putString("DATA", new Gson().toJson(lst)).apply();
    }

    /**
     * Adds only to the completed list; unlike the int overload, any in-progress entry for the same
     * image stays.
     */
    public static void saveCompleted(Context ctx, Item item) {
        List<BaseItem> lstCom = getCompletedList(ctx);
        int inCom = findItem(item, lstCom);
        if (inCom != -1) {
            lstCom.remove(inCom);
        }
        lstCom.add(0, item);
        ctx.getSharedPreferences(FILE_COMPLETE, Context.MODE_PRIVATE).edit().putString("DATA", new Gson().toJson(lstCom)).apply();

    }

    public static void saveCompleted(Context ctx, String imageId, String name) {
        List<BaseItem> lstCom = getCompletedList(ctx);
        int inCom = findItem(imageId, lstCom);
        // A fresh Item carrying only imageId and name replaces any earlier completed entry with
        // that imageId.
        Item item = new Item();
        item.setImageId(imageId);
        item.setName(name);
        if (inCom != -1) {
            lstCom.remove(inCom);
        }
        lstCom.add(0, item);
        ctx.getSharedPreferences(FILE_COMPLETE, Context.MODE_PRIVATE).edit().putString("DATA", new Gson().toJson(lstCom)).apply();

    }

    public static void saveCompleted(Context ctx, int id, String name) {
        // Finishing by numeric id moves the image: it leaves the in-progress list, and a BaseItem
        // with just id and name goes to the front of the completed list.
        List<BaseItem> lst = getInProgressList(ctx);
        int inProgress = findItem(id, lst);
        if (inProgress != -1) {
            lst.remove(inProgress);
        }
        ctx.getSharedPreferences(FILE_iN_PROGRESS, Context.MODE_PRIVATE).edit().putString("DATA", new Gson().toJson(lst)).apply();

        List<BaseItem> lstCom = getCompletedList(ctx);
        int inCom = findItem(id, lstCom);
        BaseItem item = new BaseItem();
        item.id = id;
        item.name = name;
        if (inCom != -1) {
            lstCom.remove(inCom);
        }
        lstCom.add(0, item);
        ctx.getSharedPreferences(FILE_COMPLETE, Context.MODE_PRIVATE).edit().putString("DATA", new Gson().toJson(lstCom)).apply();

    }

    /**
     * Entries with a null imageId never match, and a null item.imageId matches nothing.
     */
    private static int findItem(Item item, List<BaseItem> lst) {
        for (BaseItem im : lst) {
            if (im.imageId != null && im.imageId.equals(item.imageId))
                return lst.indexOf(im);
        }
        return -1;
    }

    private static int findItem(ImageItem.Items item, List<BaseItem> lst) {
        for (BaseItem im : lst) {
            // Compared with ==, so this and the int overload match on numeric id only, and the
            // first match wins.
            if (im.id == item.id)
                return lst.indexOf(im);
        }
        return -1;
    }

    private static int findItem(String imageId, List<BaseItem> lst) {
        for (BaseItem im : lst) {
            if (im.imageId != null && im.imageId.equals(imageId))
                return lst.indexOf(im);
        }
        return -1;
    }

    private static int findItem(int id, List<BaseItem> lst) {
        for (BaseItem im : lst) {
            if (im.id == id)
                return lst.indexOf(im);
        }
        return -1;
    }

    public static List<BaseItem> getInProgressList(Context ctx) {
        // A null context or an empty file both give a new empty list, so callers can add to the
        // result without a null check.
        if (null == ctx)
            return new ArrayList<>();
        String json = ctx.getSharedPreferences(FILE_iN_PROGRESS, Context.MODE_PRIVATE).getString("DATA", "");
        if (json.isEmpty())
            return new ArrayList<>();
        // Logs the whole stored JSON at error level on every read.
        Log.e("getInProgressList", json);
        // Gson rebuilds each entry as a BaseItem, so fields declared only on Item or
        // ImageItem.Items are not restored here.
        return new Gson().fromJson(json, new TypeToken<List<BaseItem>>() {
        }.getType());
    }

    public static List<BaseItem> getCompletedList(Context ctx) {
        if (null == ctx)
            return new ArrayList<>();
        String json = ctx.getSharedPreferences(FILE_COMPLETE, Context.MODE_PRIVATE).getString("DATA", "");
        if (json.isEmpty())
            return new ArrayList<>();
        Log.e("getCompletedList", json);
        return new Gson().fromJson(json, new TypeToken<List<BaseItem>>() {
        }.getType());
    }

    public static void savePins(Context ctx, List<Pin> lst, String id) {
        // Appends to the stored pins rather than replacing them, so passing the same pins twice
        // stores them twice.
        List<Pin> lstPins = getPins(ctx, id);
        lstPins.addAll(lst);
        ctx.getSharedPreferences(id, Context.MODE_PRIVATE).edit().putString("DATA", new Gson().toJson(lstPins)).apply();
    }

    public static void savePinsPixel(Context ctx, List<com.game.lormetor.model.color.Pin> lst, String id) {
        List<com.game.lormetor.model.color.Pin> lstPins = getPinsPixel(ctx, id);
        lstPins.addAll(lst);
        // Pixel pins use their own key "DATA_PIXEL" in the same per-image file, apart from the
        // "DATA" pins.
        ctx.getSharedPreferences(id, Context.MODE_PRIVATE).edit().putString("DATA_PIXEL", new Gson().toJson(lstPins)).apply();
    }

    public static void savePPixelIsDraw(Context ctx, PPixel[] lst, String id) {
        // Unlike the pin lists, the drawn-pixel array replaces whatever was stored.
        ctx.getSharedPreferences(id, Context.MODE_PRIVATE).edit().putString("IS_DRAW", new Gson().toJson(lst)).apply();

    }

    public static void setProgressPixel(Context ctx, String id, int progress) {
        ctx.getSharedPreferences(id, Context.MODE_PRIVATE).edit().putInt("PIXEL_PROGRESS", progress).apply();
    }

    public static int getProgressPixel(Context ctx, String id) {
        // Returns -1 when no progress has been stored for this id.
        return ctx.getSharedPreferences(id, Context.MODE_PRIVATE).getInt("PIXEL_PROGRESS", -1);
    }


    public static void saveStatus(Context ctx, String imgHash, boolean status) {
        Log.e("DatabaseHelper", "saveStatus  imgHash:" + imgHash);
        ctx.getSharedPreferences(imgHash, Context.MODE_PRIVATE).edit().putBoolean("status", status).apply();
    }

    public static boolean isDone(Context ctx, String imgHash) {
        Log.e("DatabaseHelper", "isDone  imgHash:" + imgHash);
        if (null == ctx)
            return false;
        // Status lives in a file named by the image hash and is false when it was never saved or
        // when ctx is null.
        return ctx.getSharedPreferences(imgHash, Context.MODE_PRIVATE).getBoolean("status", false);
    }

    public static boolean isImageDone(Context ctx, int id) {
        List<BaseItem> lst = getCompletedList(ctx);
        // Done here means present in the completed list by numeric id; the per-hash status flag is
        // not consulted.
        return findItem(id, lst) != -1;
    }

    public static List<com.game.lormetor.model.color.Pin> getPinsPixel(Context ctx, String id) {
        String json = ctx.getSharedPreferences(id, Context.MODE_PRIVATE).getString("DATA_PIXEL", "");
        if (json.isEmpty())
            return new ArrayList<>();
        return new Gson().fromJson(json, new TypeToken<List<com.game.lormetor.model.color.Pin>>() {
        }.getType());
    }

    public static List<Pin> getPins(Context ctx, String id) {
        String json = ctx.getSharedPreferences(id, Context.MODE_PRIVATE).getString("DATA", "");
        if (json.isEmpty())
            return new ArrayList<>();
        return new Gson().fromJson(json, new TypeToken<List<Pin>>() {
        }.getType());
    }

    public static PPixel[] getPPixelIsDraw(Context ctx, String id) {
        String json = ctx.getSharedPreferences(id, Context.MODE_PRIVATE).getString("IS_DRAW", "");
        // Returns an empty array, not null, when nothing has been stored.
        if (json.isEmpty())
            return new PPixel[0];
        return new Gson().fromJson(json, new TypeToken<PPixel[]>() {
        }.getType());
    }

    public static List<int[]> getCenterPoints(Context ctx, String id) {
        String json = ctx.getSharedPreferences(id, Context.MODE_PRIVATE).getString("SELECTED_CENTER_POINTS", "");
        if (json.isEmpty())
            return new ArrayList<>();
        // Each stored point comes back as an int array, in the form setCenterPoints writes.
        return new Gson().fromJson(json, new TypeToken<List<int[]>>() {
        }.getType());
    }

    public static void setCenterPoints(Context ctx, String id, List<int[]> lst) {
        // New points are added after the stored ones rather than replacing them.
        List<int[]> lstPins = getCenterPoints(ctx, id);
        lstPins.addAll(lst);
        ctx.getSharedPreferences(id, Context.MODE_PRIVATE).edit().putString("SELECTED_CENTER_POINTS", new Gson().toJson(lstPins)).apply();
    }
}
