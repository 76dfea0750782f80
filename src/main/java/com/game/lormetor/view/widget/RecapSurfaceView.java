/*
 * Draws a pole's final bitmap, then a Picture over it, on a render thread, with both stretched to
 * the view's size over a white background. The thread draws only when isTouching is set (onResume
 * sets it, a finished frame clears it) or the pole reports a changed bitmap; otherwise it keeps
 * spinning without drawing. Before the first frame after each setPole, it calls the listener's
 * onReady once, on the render thread. The pole must be set before the surface is created because
 * run reads it on every pass.
 */
package com.game.lormetor.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.game.lormetor.model.image.Pole;

public class RecapSurfaceView extends SurfaceView implements Runnable, SurfaceHolder.Callback {
    private final String TAG = "RecapSurfaceView";
    private Thread renderThread = null;
    volatile boolean running = false;
    /**
     * Starts true so the first pass draws a frame even if the bitmap is unchanged.
     */
    private  boolean isTouching = true;
    private SurfaceHolder holder;
    private Pole pole;
    private float _width;
    private float _height;
    private int color;
    /**
     * Cleared by setPole and set by the render thread, so onReady fires once per pole.
     */
    private boolean isReady = false;
    private Picture picture;
    private SurfaceReadyListener listener;
    public RecapSurfaceView(Context context) {
        super(context);
        init();
    }

    public RecapSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecapSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setListener(SurfaceReadyListener listener) {
        this.listener = listener;
    }

    public interface SurfaceReadyListener{
        /**
         * Called on the render thread, not the UI thread.
         */
        void onReady();
    }
    private void init() {
        holder = getHolder();
        holder.addCallback(this);
        this.color = -1;
    }

    public void setPicture(Picture picture){
        this.picture = picture;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated: ");
        _width = getMeasuredWidth();
        _height   = getMeasuredHeight();
        Log.e("surfaceCreated", _width + "/" + _height);
        if (_width < 1) _width = 1;
        if (_height < 1) _height = 1;
        // Starts the render thread unless onResume already runs one.
        onResume();
    }

    public void onResume() {
        isTouching = true;
        if (!running) {
            running = true;
            //for animation
            renderThread = new Thread(this);
            renderThread.start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        ;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only clears the flag and does not wait, so the loop ends at its next check.
        running = false;
    }

    public void onPause() {
        running = false;
        try {
            // The null check covers a pause before the surface was ever created.
            if (renderThread != null) renderThread.join();
        } catch (InterruptedException e) {

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.d(TAG, "onMeasure");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Before the first surfaceCreated there is no thread to restart.
        if(renderThread == null) return;
        // Stops the render thread and waits for it before surfaceCreated starts a new one.
        running = false;
        try {
            renderThread.join();
        } catch (InterruptedException e) {

        }
        _width = width;
        _height = height;
        surfaceCreated((SurfaceHolder) null);
    }

    @Override
    public void run() {
        Paint paint = new Paint();
        while (running) {
            // Drawing needs either a pending redraw or a changed bitmap, and a valid surface.
            if ((isTouching || pole.isBitmapChanged()) && holder.getSurface().isValid()){
                Canvas canvas = null;
                // The change flag is cleared before drawing, so a change flagged during this frame
                // is seen on the next pass.
                pole.setBitmapChanged(false);
                // notify the listener once, before the first frame is drawn
                if (!isReady) {
                    isReady = true;
                    if (listener != null) listener.onReady();
                }
                try {
                    // Android O (API 26) and later lock a hardware-accelerated canvas; older
                    // releases use a software canvas.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        canvas = holder.lockHardwareCanvas();
                    } else {
                        canvas = holder.lockCanvas();
                    }

                    canvas.drawColor(Color.WHITE);
                    // Both bitmap and picture are scaled to the full view, so their aspect ratio
                    // is not kept.
                    canvas.drawBitmap(pole.getFinalBitmap(), null, new Rect(0, 0, getWidth(), getHeight()), paint);
                    canvas.drawPicture(picture, new Rect(0, 0, getWidth(), getHeight()));
                    // Clearing this stops further redraws until onResume or a bitmap change.
                    isTouching = false;
                    holder.unlockCanvasAndPost(canvas);
                    canvas = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    // A frame that fails after the lock is still posted, so the surface is not
                    // left locked.
                    if (canvas != null) holder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }

    public void setPole(Pole pole) {
        this.pole = pole;
        // Resetting isReady makes the next frame notify the listener again for the new pole.
        isReady = false;
        invalidate();
    }

    public void setColor(int color) {
        // Stored only so getColor can return it.
        this.color = color;
    }

    public int getColor() {
        return this.color;
    }
}
