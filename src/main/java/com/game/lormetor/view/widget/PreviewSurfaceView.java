/*
 * Renders a ColorSurfaceGraph into an RGB_565 framebuffer and copies it onto this SurfaceView from
 * a background render thread. When camera preview is on, it also outlines a zoomable viewport in
 * green. surfaceCreated sizes the framebuffer to the view, hands it and the pole to
 * graph.createCanvas, then calls onResume, which fits the pole into the view through matrix and
 * starts the thread. The thread posts a frame only when graph.present reports one. The viewport
 * lives in xCur/yCur, zoom and touchedCircle; public calls update it while the render thread reads
 * it. The pole must be set before the surface is created for fitting and the zoom limit to use it.
 */
package com.game.lormetor.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.game.lormetor.model.color.ColorSurfaceGraph;
import com.game.lormetor.model.color.Pole;

public class PreviewSurfaceView extends SurfaceView implements Runnable, SurfaceHolder.Callback, View.OnTouchListener {
    private final String TAG = "S_VIEW";
    private Thread renderThread = null;
    /**
     * Written from the UI thread and polled by the render loop, which is why it is volatile.
     */
    volatile boolean running = false;
    private SurfaceHolder holder;
    private ColorSurfaceGraph graph;
    private Bitmap framebuffer;
    private Pole pole;
    /**
     * matrix maps pole coordinates into view pixels. invertMatrix is reused to map the view's
     * corners back into pole coordinates.
     */
    private Matrix matrix, invertMatrix;
    private float _width;
    private float _height;
    private int color;
    int oldMeasuredWidth = 0;
    int oldMeasuredHeight = 0;
    protected float origHeight;
    protected float origWidth;
    Paint myPaint = new Paint();
    float xCur = 0;
    float yCur = 0;
    /**
     * Holds the viewport's top-left corner in view pixels (read as the outline's left and top),
     * despite the field names in RectangleArea.
     */
    private RectangleArea touchedCircle;
    private Paint mCirclePaint;
    private float zoom = 1;
    /**
     * Viewport width in view pixels at zoom 1; surfaceCreated resets it to the view width. At zoom
     * z the viewport is sizeCamera/z wide and sizeCamera/z*aspectRatio tall.
     */
    private float sizeCamera = 364;
    private float ratioView = 0.5f;
    /**
     * Height over width of the main view, set by setViewMain.
     */
    private float aspectRatio = 1.4f;
    /**
     * Its two fields store the main view's width and height, not a centre point.
     */
    RectangleArea recMainView = new RectangleArea(0,0);
    private float minScale = 1;
    private float maxScale = 2.5f;
    boolean isUseCameraPreview = false;

    public PreviewSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public PreviewSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PreviewSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        holder = getHolder();
        holder.addCallback(this);
        graph = new ColorSurfaceGraph();
        matrix = new Matrix();
        invertMatrix = new Matrix();
        setOnTouchListener(this);
        this.color = -1;

        mCirclePaint = new Paint();
        mCirclePaint.setColor(Color.GREEN);
        mCirclePaint.setStrokeWidth(3);
        mCirclePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        _width = getMeasuredWidth();
        _height   = getMeasuredHeight();
        oldMeasuredHeight = (int)_width;
        oldMeasuredHeight = (int)_height;
        if (_width < 1) _width = 1;
        if (_height < 1) _height = 1;
        // Sizes are clamped to at least 1 first because Bitmap.createBitmap rejects zero
        // dimensions.
        framebuffer = Bitmap.createBitmap((int)_width, (int)_height, Bitmap.Config.RGB_565);

        graph.createCanvas(pole, _width, _height, framebuffer);

        // Scales drag distances from the main view into this view. For example, a 720 px wide view
        // against a 1080 px wide main view gives 0.667.
        ratioView = _width / recMainView.centerX;
        sizeCamera = _width;

        Log.e("setratio", ratioView + "--" + _width+ "/" + recMainView.centerX);

        onResume();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setUseCameraPreview(Boolean useCameraPreview){
        isUseCameraPreview = useCameraPreview;
    }

    public void onResume() {
        // The guard stops a repeated call from starting a second render thread.
        if (running == false) {
            sizeInit();
            graph.setDrawMask(false);
            running = true;
            //for animation
            renderThread = new Thread(this);
            renderThread.start();
            // Taken from the pole once one is set (a missing picture leaves none); for example
            // pole width 35 gives a largest zoom of 5.
            if (pole != null) maxScale = pole.width / 7f;
            Log.e("maxScale", maxScale + "");
        }
    }

    private void sizeInit() {
        if(pole == null) return;
        // Fits the pole inside the view with one uniform scale and centres it. For a 1000x800 view
        // and a 100x50 pole, scale = min(10, 16) = 10. That leaves hr = 300, so the image is
        // shifted 150 px down, giving origWidth 1000 and origHeight 500.
        float scaleX = _width / pole.width;
        float scaleY = _height / pole.height;
        final float scale = Math.min(scaleX, scaleY);
        matrix.setScale(scale, scale);
        final float hr = _height - scale * pole.height;
        final float wr = _width - scale * pole.width;
        final float fullHeightPadding = hr / 2;
        final float fullWidthPadding = wr / 2;
        matrix.postTranslate(fullWidthPadding, fullHeightPadding);
        origWidth = _width - fullWidthPadding * 2;
        origHeight = _height - fullHeightPadding * 2;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        ;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag ends the loop, and join waits so the thread stops using the surface
        // before it goes away.
        running = false;
        while (true) {
            try {
                renderThread.join();
                break;
            } catch (InterruptedException e) {

            }
            break;
        }
    }

    public void onPause() {
        running = false;
        try {
            renderThread.join();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The restart is skipped when the size is unchanged or a dimension is zero.
        if ((_width == width && _height == height) || width == 0 || height == 0) {
            return;
        }
        // No thread means onResume has never run, so there is nothing to restart yet.
        if(renderThread == null) return;
        running = false;
        while (true) {
            try {
                renderThread.join();
                break;
            } catch (InterruptedException e) {

            }
            break;
        }
        // The new size is stored and surfaceCreated is re-run. That rebuilds the framebuffer and
        // graph canvas, refits the matrix and starts a fresh thread.
        _width = width;
        _height = height;
        matrix = new Matrix();
        surfaceCreated((SurfaceHolder) null);

        // Re-centres the viewport horizontally. Because surfaceCreated just set sizeCamera to the
        // width, zoom 2 on a 720 px view gives x = 360 - 180 = 180. The vertical position here
        // leaves out aspectRatio.
        touchedCircle = obtainTouchedCircle((int)(_width/2 - ((sizeCamera/zoom) /2)), (int)( _height/2 - ((sizeCamera/zoom) /2)));
    }

    @Override
    public void run() {
        float deltaTime;
        long startTime = System.nanoTime();
        Rect dstRect = new Rect();
        while (running) {
            // While the surface is invalid, the loop spins without sleeping until it becomes valid
            // or running is cleared.
            if (!holder.getSurface().isValid())
                continue;

            // Seconds elapsed since the previous pass, handed to the graph for animation.
            deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
            startTime = System.nanoTime();
            boolean f = false;
            try {
                // The surface is locked only when present returns true, so unchanged frames cost
                // no drawing.
                f = graph.present(this.matrix, deltaTime);
                if (f) {
                    Canvas canvas = holder.lockCanvas();
                    canvas.getClipBounds(dstRect);
                    // The framebuffer is stretched over the canvas clip bounds, then the viewport
                    // outline is drawn on top.
                    canvas.drawBitmap(framebuffer, null, dstRect, null);
                        onDrawCamera(canvas);

                    holder.unlockCanvasAndPost(canvas);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setViewMain(int width, int height){
        recMainView.centerX = width;
        recMainView.centerY = height;
        // For example, 1080x1620 gives aspectRatio 1.5.
        aspectRatio = recMainView.centerY / recMainView.centerX;
        Log.e("setViewMain",width + "/" + height + "==" + aspectRatio);
    }

    public void setCameraToMax(){
        if (touchedCircle == null) return;
        zoom = maxScale;
        // Centres the viewport at maximum zoom. With a 720x1000 view, sizeCamera 720, zoom 2.5 and
        // aspectRatio 1.5, the viewport is 288x432, so xCur = 360 - 144 = 216 and yCur = 500 - 216
        // = 284.
        xCur = _width /2 - ((sizeCamera/zoom) /2);
        yCur = ( _height /2 - ((sizeCamera/zoom) * aspectRatio /2));
        touchedCircle.centerX = xCur;
        touchedCircle.centerY = yCur;
    }

    public void setCameraToMin(){
        if (touchedCircle == null) return;
        zoom = minScale;
        xCur = _width /2 - ((sizeCamera/zoom) /2);
        yCur = ( _height /2 - ((sizeCamera/zoom) * aspectRatio /2));
        touchedCircle.centerX = xCur;
        touchedCircle.centerY = yCur;
    }

    public void scaleToPoint(float x, float y) {
        if (touchedCircle == null) return;
        zoom = maxScale;
        // x and y are taken in pole coordinates. The view's corners are mapped into pole space to
        // get the pole units per view pixel, (x - mv[0]) is turned back into view pixels, and half
        // the viewport is subtracted so the point lands in its centre. With the 1000x800 fit
        // above, pole x = 50 maps to view x = 500.
        invertMatrix.set(matrix);
        invertMatrix.invert(invertMatrix);
        float[] mv = new float[4];
        mv[0] = 0;
        mv[1] = 0;
        mv[2] = _width;
        mv[3] = _height;
        invertMatrix.mapPoints(mv);
        float W = mv[2] - mv[0];
        float H = mv[3] - mv[1];
        xCur = ((x - mv[0]) / (W / _width)) - ((sizeCamera/zoom) /2);
        yCur = ((y - mv[1]) / (H / _height)) - ((sizeCamera/zoom) * aspectRatio /2);
        touchedCircle.centerX = xCur;
        touchedCircle.centerY = yCur;
        Log.e("scaleToPoint","xCur:" + xCur + "      xNew:" + xCur + "   yCur:" + yCur + "      newY:"+ yCur + "      zoom:" + zoom);
    }

    public void onMoveCamera(float xLocal, float yLocal) {
        if (touchedCircle == null) return;
        if (isUseCameraPreview) {
            float xNew = -1;
            float yNew = -1;

            // Each edge check keeps the current coordinate when the viewport already touches that
            // edge and the drag would push it further out.
            if (xCur + sizeCamera / zoom >= _width && xLocal < 0) {
                xNew = xCur;
            }
            if (xCur <= 0 && xLocal > 0) {
                xNew = xCur;
            }
            if (yCur + (sizeCamera / zoom) * aspectRatio >= _height && yLocal < 0 ) {
                yNew = yCur;
            }
            if (yCur <= 0 && yLocal > 0 ) {
                yNew = yCur;
            }
            // -1 marks an axis that was not blocked. The viewport then moves against the drag,
            // scaled by ratioView/zoom: xLocal -30 with ratioView 0.667 and zoom 2 moves it 10 px
            // right.
            if (xNew == -1) xNew = xCur - xLocal * ratioView / zoom;
            if (yNew == -1) yNew = yCur - yLocal * ratioView / zoom;


            touchedCircle.centerX = xNew;
            touchedCircle.centerY = yNew;
            xCur = xNew;
            yCur = yNew;
        }
    }

    public void setZoomCamera(float focusValue, float x, float y) {
        if (touchedCircle == null) return;
        if (isUseCameraPreview) {
            float zoomTemp = zoom * focusValue;
            // A step that would leave [minScale, maxScale] is dropped and zoom stays as it was.
            // For example, zoom 2 times 1.5 is 3, above 2.5, so it is rejected.
            if (zoomTemp > maxScale || zoomTemp < minScale) return;

            zoom = zoomTemp;

            invertMatrix.set(matrix);
            invertMatrix.invert(invertMatrix);
            float[] mv = new float[4];
            mv[0] = 0;
            mv[1] = 0;
            mv[2] = _width;
            mv[3] = _height;
            invertMatrix.mapPoints(mv);
            float W = mv[2] - mv[0];
            float H = mv[3] - mv[1];

            // Centres the viewport on the pole point (x, y), mapped as in scaleToPoint.
            xCur = ((x - mv[0]) / (W / _width)) - (sizeCamera / zoom) / 2;
            yCur = ((y - mv[1]) / (H / _height)) - (sizeCamera / zoom) / 2 * aspectRatio;
            touchedCircle.centerX = xCur;
            touchedCircle.centerY = yCur;
        }
    }

    private void onDrawCamera(Canvas canvas) {
        if(isUseCameraPreview){
            if (touchedCircle == null) {
                // Created lazily on the first frame, and this also seeds xCur/yCur.
                touchedCircle = obtainTouchedCircle((int)(_width/2 - ((sizeCamera/zoom) /2)), (int)( _height/2 - ((sizeCamera/zoom) /2)));
            }
            // The outline is only drawn once zoom exceeds 2.
            if(zoom > 2){
                Rect rCam = new Rect();
                if(touchedCircle.centerX < 0){
                    rCam.left = 0;
                } else {
                    rCam.left = (int)touchedCircle.centerX;
                }

                if(touchedCircle.centerY < 0){
                    rCam.top = (int)touchedCircle.centerY;
                } else {
                    rCam.top = (int)touchedCircle.centerY;
                }

                // Right and bottom are clamped to the view size, so the outline never extends past
                // the view.
                if(touchedCircle.centerX + sizeCamera / zoom > _width) {
                    rCam.right = (int) _width ;
                } else {
                    rCam.right = (int) (touchedCircle.centerX + sizeCamera / zoom);
                }

                if(touchedCircle.centerY + (sizeCamera / zoom) * this.aspectRatio > _height) {
                    rCam.bottom = (int) _height;
                } else {
                    rCam.bottom = (int) (touchedCircle.centerY + (sizeCamera / zoom) * this.aspectRatio);
                }
                canvas.drawRect(rCam, mCirclePaint);
            }
        }
    }

    public void setPole(Pole pole) {
        this.pole = pole;
    }

    public void setColor(int color) {
        if (color == -1)
            this.color = -1;
        else
            this.color = color;
        // Every value, including -1, is forwarded to the graph's paint.
        graph.setPaintColor(this.color);
    }
    public int getColor() {
        return this.color;
    }

    public void visible(boolean visible){
        if (visible){
            this.setVisibility(View.VISIBLE);
        }else {
            // GONE also removes the view from layout, and requestLayout makes the parent measure
            // again.
            this.setVisibility(View.GONE);
        }
        invalidate();
        requestLayout();
    }

    private RectangleArea obtainTouchedCircle(final float x, final float y) {
        // Seeding xCur/yCur makes later drags and zooms start from this corner.
        xCur = x;
        yCur = y;
        final RectangleArea touched = new RectangleArea(x, y);
        Log.w(TAG, "Added circle " + touched);
        return touched;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch without acting on it; the viewport moves only
        // through the public methods.
        return true;
    }
    private static class RectangleArea {
        RectangleArea(float centerX, float centerY) {
            this.centerX = centerX;
            this.centerY = centerY;
        }
        @Override
        public String toString() {
            return "Camera[" + centerX + ", " + centerY + "]";
        }

        float centerX;
        float centerY;
    }
}
