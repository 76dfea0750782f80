/*
 * Draws a bitmap given through setBitmap over whatever the ImageView itself shows. The bitmap is
 * scaled into a square of the given size at the top-left corner. Scaling is done without filtering
 * or anti-aliasing.
 */
package com.game.lormetor.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImagePreview extends ImageView {

    Bitmap bitmap;
    Paint paint;
    int width;
    int height;
    Context context;
    public ImagePreview(Context context) {
        super(context);
        init(context);
    }

    public ImagePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImagePreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmap != null) {
            paint = new Paint();
            paint.setDither(false);
            paint.setAntiAlias(false);
            // With filtering, dither and anti-alias off, upscaling keeps hard pixel edges instead
            // of blurring them.
            paint.setFilterBitmap(false);
            canvas.drawBitmap(bitmap,null,new RectF(0,0,width,height),paint);
        }
    }

    /**
     * Width and height both take size, so the bitmap always fills a size×size square whatever its
     * own aspect ratio.
     */
    public void setBitmap(Bitmap b,int size) {
        bitmap = b;
        width=size;
        height=size;
        invalidate();
    }


}
