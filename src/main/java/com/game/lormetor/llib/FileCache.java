/*
 * Loads and stores coloring-page bitmaps in the app's external files directory: cached previews
 * live in a "color" subfolder and finished user images in a "user" subfolder. The preview readers
 * first try an existing preview, from disk or assets. If none decodes, they fetch the source bytes
 * through FcSingle, recolor each pixel by its luminance, and write the result back with
 * savePreview. The Pole readers pair an image with an optional preview bitmap, calling calcRestore
 * when a preview was found and calcPreview when it was not. Every disk path is built by
 * getAlbumStorageDir.
 */
package com.game.lormetor.llib;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;

import com.game.lormetor.model.color.Pole;
import com.game.lormetor.utils.FcSingle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileCache
{
    /**
     * Subfolder for cached previews; readPreviewFromId, removePreview and all Pole readers except
     * readPoleFromBitmap look here by the same file name.
     */
    private final String FOLDER = "color";
    /**
     * Subfolder for images written by saveImageByUser and read back by readPoleFromUser.
     */
    private final String FOLDER_USER = "user";

    private final String LOG_TAG = "F_CASH";
    /**
     * Used only to resolve the app-specific external files directory.
     */
    private Context context;

    public FileCache(Context context) {
        this.context = context;
    }

    //изображение раскраски для перекраски
    public Bitmap readPreviewFromId(String idJpg, boolean full) throws IOException {
        // With full false, a preview cached in the color folder is returned if it decodes; a
        // missing or unreadable file leaves b null and falls through to regeneration. With full
        // true the cache is skipped and the decoded source image is returned without any
        // recoloring or saving.
        Bitmap b = null;
        if (!full) {
            FileInputStream fin = null;

            try {
                fin = new FileInputStream(getAlbumStorageDir(FOLDER) + File.separator + idJpg);
                b = BitmapFactory.decodeStream(fin);
            } catch (IOException e) {
            } finally {
                try{ if (fin != null) {fin.close();}} catch (IOException e12) {};
            }

            if (b!=null){
                return b;
            }

        }
        try {

            byte[] buf = FcSingle.getInst().readFile(idJpg);
            // No bytes means null; an IOException from readFile is printed and b is still null, so
            // the method returns null too.
            if (buf==null)
                return null;
            b = BitmapFactory.decodeByteArray(buf, 0, buf.length);

            int[] pixels = new int[b.getWidth() * b.getHeight()];
            b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());

            if (!full) {
                //плавное осветлие
                int imin = 50;
                int imax = 253;
                for (int i = 0; i < pixels.length; i++) {
                    // The weights 77, 150 and 29 add up to 256, so the shift by 8 yields a
                    // luminance in 0..255; white (255,255,255) gives 65280 >>> 8 = 255, pure red
                    // gives 19635 >>> 8 = 76.
                    int sum = (pixels[i] >> 16 & 0xFF) * 77;
                    sum += (pixels[i] >> 8 & 0xFF) * 150;
                    sum += (pixels[i] & 0xFF) * 29;
                    sum = sum >>> 8;

                    // Any weighted sum under 256 truncates to 0, e.g. (1,1,0) gives 227 >>> 8 = 0;
                    // such near-black pixels are lifted to 50 before lightening.
                    if (sum == 0) {
                        sum = imin;
                    }

                    // halfway towards imax
                    sum += (imax - sum) * 50 / 100;

                    // Worked values after moving halfway toward 253 with integer division: black 0
                    // → 50 → 50 + 101 = 151, red 76 → 76 + 88 = 164, white 255 → 255 + (-100 /
                    // 100) = 254.
                    pixels[i] = Color.rgb(sum, sum, sum);
                }
                // A new ARGB_8888 bitmap receives the pixels because a decoded bitmap is usually
                // immutable and setPixels on it would throw; Color.rgb makes every pixel opaque.
                b = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
                b.setPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());

                // Caching here lets the next call with full false return through the first branch
                // without recomputing.
                savePreview(b, idJpg);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return b;
    }

    //создание preview на основании цвета получаем превью)))
    public Bitmap readPreviewFromAssets(String urlColor, String urlPreview, AssetManager amx) {
        // The asset at urlColor is tried first; if it decodes, the return inside finally hands it
        // back after the stream is closed.
        InputStream ins = null;
        Bitmap b = null;
        try {
            ins = amx.open(urlColor);
            b = BitmapFactory.decodeStream(ins);
        } catch (IOException e) {

        } finally {
            try{ if (ins != null){ins.close();}} catch (IOException e1) {};

            if (b != null) {
                return b;
            }
        }

        try {

            // The fallback source is read through FcSingle under the urlPreview name, not through
            // the AssetManager.
            byte[] buf = FcSingle.getInst().readFile(urlPreview);
            if (buf==null)
                return null;

            b = BitmapFactory.decodeByteArray(buf, 0, buf.length);

            int[] pixels = new int[b.getWidth() * b.getHeight()];
            b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());

            for (int i = 0; i < pixels.length; i++) {
                int sum = (pixels[i] >> 16 & 0xFF) * 77;
                sum += (pixels[i] >> 8 & 0xFF) * 150;
                sum += (pixels[i] & 0xFF) * 29;
                sum = sum >>> 8;

                // Hard threshold into a black-and-white mask: luminance 0 or 1 becomes black,
                // anything else white, e.g. (1,1,1) → 1 → black, (2,2,2) → 2 → white.
                if (sum <= 1) { sum = 0; } else { sum = 255;}

                pixels[i] = Color.rgb(sum, sum, sum);
            }
            b = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
            b.setPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
            // Written into the color folder under urlPreview, the place readPreviewFromId and the
            // disk-based Pole readers look for a cached preview of that name.
            savePreview(b, urlPreview); //перезаписываем preview
            Log.e("readPreviewFromAssets", "success");
        } catch (IOException e) {
            Log.e("readPreviewFromAssets", "" + e.getMessage());
            e.printStackTrace();
        }


        return b;
    }

    public void removePreview(String idJpg){
        try {
            // Deleting the cached preview makes the next readPreviewFromId with full false rebuild
            // it; the delete result is ignored, so a missing file is not an error.
            File f = new File(getAlbumStorageDir(FOLDER) + File.separator + idJpg);
            f.delete();
        }catch (Exception e){
           e.printStackTrace();
        }
    }

    public Pole readPoleFromId(String idJpg){
        Log.e("readPoleFromId",idJpg);
        Pole result = null;
        //прочирать preview
        Bitmap bpreview = null;
        FileInputStream fin = null;

        //preview
        try {
            // The preview is optional: a missing file is swallowed and later triggers calcPreview
            // instead of calcRestore.
            fin = new FileInputStream(getAlbumStorageDir(FOLDER) + File.separator + idJpg);
            bpreview = BitmapFactory.decodeStream(fin);
        } catch (IOException e) {
        } finally {
            try{ if (fin != null) {fin.close();}} catch (IOException e12) {};
        }

        try {
            byte[] buf = FcSingle.getInst().readFile(idJpg);
            // Without source bytes there is nothing to build a Pole from, so null is returned.
            if (buf==null)
                return null;

            Bitmap bimage = BitmapFactory.decodeByteArray(buf,0,buf.length);
            result = new Pole(bimage);

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // result is set here, since both failure paths above returned early.
        if(bpreview==null){ //рассчитыаем, потом сохраним
            result.calcPreview();
        }else { result.calcRestore(bpreview); } //восстанавливаем

        return result;
    }

    public Pole readPoleFromUser(String idJpg){
        Pole result = null;
        //прочирать preview
        Bitmap bpreview = null;
        FileInputStream fin = null;

        //preview
        try {
            // The preview is looked up in the color folder under the same name as the user image,
            // which is how createImageToStorage stores the pair.
            fin = new FileInputStream(getAlbumStorageDir(FOLDER) + File.separator + idJpg);
            bpreview = BitmapFactory.decodeStream(fin);
        } catch (IOException e) {
        } finally {
            try{ if (fin != null) {fin.close();}} catch (IOException e12) {};
        }

        try {
            // A missing user image raises FileNotFoundException, caught below so the method
            // returns null.
            FileInputStream fin2 = new FileInputStream(getAlbumStorageDir(FOLDER_USER) + File.separator + idJpg);
            Bitmap bimage = BitmapFactory.decodeStream(fin2);
            result = new Pole(bimage);
            fin2.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        if(bpreview==null){ //рассчитыаем, потом сохраним
            result.calcPreview();
        }else { result.calcRestore(bpreview); } //восстанавливаем

        return result;
    }

    public Pole readPoleFromBitmap(String urlColor, String urlPreview, AssetManager amx, String urlImg){

        Bitmap bpreview = null;
        InputStream ins = null;

        // The asset at urlColor serves as the optional preview; on failure bpreview stays null and
        // calcPreview runs later.
        try {
            ins = amx.open(urlColor);
            bpreview = BitmapFactory.decodeStream(ins);
            ins.close();
        } catch (IOException e) {
            Log.e("urlColor", e.getMessage());
            e.printStackTrace();
        }

        Bitmap bimage;
        Pole result;
        try {
            // The asset at urlPreview is the image the Pole is built from, so failing to open it
            // returns null.
            InputStream ins2 = amx.open(urlPreview);
            bimage = BitmapFactory.decodeStream(ins2);
            ins2.close();
        } catch (IOException e) {
            Log.e("urlPreview", e.getMessage());
            e.printStackTrace();
            return null;
        }

        result = new Pole(bimage);

        if(bpreview==null){ //рассчитыаем, потом сохраним
            result.calcPreview();
        }else { result.calcRestore(bpreview); } //восстанавливаем

        return result;
    }

    public void createImageToStorage(Bitmap res, Bitmap preview, String name) {
        // Both bitmaps share one name, so readPoleFromUser(name) later finds the image in the user
        // folder and its preview in the color folder.
        saveImageByUser(res, name);
        savePreview(preview, name);
    }

    //сохранение preview
    public void savePreview(Bitmap bitmap, String idJpg) {
        // Overwrites any existing preview of that name; a FileNotFoundException, e.g. when the
        // folder could not be created, is only printed.
        File file = new File(getAlbumStorageDir(FOLDER) + File.separator + idJpg);
        FileOutputStream fos = null;
        try{
            try {
                fos = new FileOutputStream(file);
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                Log.e("savePreview","succes:"+idJpg);
            } catch (IOException e) {}
        }
    }

    //сохранение выполненной работы
    public void saveImageByUser(Bitmap bitmap, String idJpg) {
        File file = new File(getAlbumStorageDir(FOLDER_USER) + File.separator + idJpg);
        FileOutputStream fos = null;
        try{
            try {
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                Log.e("saveImageByUser","succes:"+idJpg);
            } catch (IOException e) {}
        }
    }

    private File getAlbumStorageDir(String albumName) {
        // getExternalFilesDir(null) is app-specific storage; a failed mkdirs is only logged, and
        // later opens in that folder fail with exceptions the callers catch.
        File file = new File(context.getExternalFilesDir(null), albumName);

        if (!file.exists() && !file.mkdirs()) {
            Log.e(LOG_TAG, "Директория не создана");
        }

        return file;
    }
}
