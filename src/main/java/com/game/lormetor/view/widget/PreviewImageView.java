/*
 * Shows a preview bitmap looked up by id, read either from the app's assets or from FileCache's
 * stored previews. Both overloads upscale a narrow bitmap by a whole-number factor toward about
 * 300 px wide, log the byte size of the result, set it on the view and switch to centre-crop
 * scaling. Any exception while loading or scaling is caught and printed, and the view keeps its
 * earlier image.
 */
package com.game.lormetor.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import com.game.lormetor.llib.FileCache;
import com.game.lormetor.utils.Util;

public class PreviewImageView extends AppCompatImageView {
    private Context context;
    public PreviewImageView(Context context) {
        super(context);
        init(context);
    }

    public PreviewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PreviewImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context=context;
    }

    public void setImageId(String id) {
        try {
            Bitmap bmp = Util.getBitmapFromAsset(context, id);
            // A missing bitmap returns straight away, so the scale type below is left as it was.
            if (bmp == null ) return;
            // Integer factor: a 120 px wide bitmap gives 300/120 = 2 and becomes 240 px wide. Any
            // bitmap 300 px or wider keeps a factor of 1. A zero width would throw
            // ArithmeticException, which the catch below absorbs.
            int mul = 1;
            if (bmp.getWidth() < 300) {
                mul = 300 / bmp.getWidth();
            }
            // Filtering is off, so enlarged pixels are copied as hard-edged blocks rather than
            // smoothed.
            Bitmap bMapScaled = Bitmap.createScaledBitmap(bmp, bmp.getWidth() * mul,bmp.getHeight() * mul, false);

            Log.e("SizeImage", "id: "+id+" == size:"+bMapScaled.getByteCount());

            setImageBitmap(bMapScaled);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after a caught exception as well, but not after the early return for a null
        // bitmap.
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setImageId(String id, boolean free) {
        // A new FileCache is built on every call and passed this view's context.
        FileCache fileCache=new FileCache(context);
        try {
            // The free flag is handed to FileCache to choose which stored preview to read.
            Bitmap bmp = fileCache.readPreviewFromId(id, free);
            if (bmp == null ) return;
            int mul = 1;
            if (bmp.getWidth() < 300) {
                mul = 300 / bmp.getWidth();
            }
            Bitmap bMapScaled = Bitmap.createScaledBitmap(bmp, bmp.getWidth() * mul,bmp.getHeight() * mul, false);

            Log.e("SizeImage", "id: "+id+" == size:"+bMapScaled.getByteCount());

            setImageBitmap(bMapScaled);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setScaleType(ScaleType.CENTER_CROP);
    }
}
