/*
 * Shows a Pole image on a SurfaceView through one Matrix that drawing and touch handling share,
 * and turns taps into fill calls on the Pole. A background thread, started from surfaceCreated or
 * onResume, repaints while running is true, but only when a touch, zoom or bitmap-change flag asks
 * for a frame. onPause and surfaceDestroyed clear running and join that thread, and onMeasure does
 * the same on a size change. Touches on the UI thread pan the matrix, and pinches and the scaleTo
 * methods go through ScaleListener.scale; fixTrans clamps each change so the image stays in view.
 * Screen and image coordinates are converted by inverting the matrix, and saveScale tracks the
 * zoom between 1 and 5.
 */
package com.game.lormetor.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.game.lormetor.data.model.preprocessing.Block;
import com.game.lormetor.model.image.Pole;
import com.game.lormetor.view.event.MyScaleListener;

import java.util.Calendar;
import java.util.List;

public class MainSurfaceView extends SurfaceView implements Runnable, SurfaceHolder.Callback, View.OnTouchListener {

    private final String TAG = "MainSurfaceView";

    private Thread renderThread = null;
    /**
     * Loop flag for the render thread; it is cleared to stop the loop before the thread is joined.
     */
    volatile boolean running = false;
    /**
     * Gesture state: DOWN sets DRAG, a pinch start sets ZOOM, and UP and POINTER_UP reset it to
     * NONE.
     */
    int mode = NONE;

    static final int NONE = 0;
    static final int DRAG = 1;
    static final int LONG_DRAG = 3;
    static final int ZOOM = 2;

    /**
     * Last finger position, used for incremental pan deltas; start keeps the DOWN position for tap
     * detection.
     */
    private PointF last = new PointF();
    private PointF start = new PointF();

    //scale
    private final float minScale = 1.0f;
    private final float maxScale = 5f;
    /**
     * Current zoom relative to the fitted size, kept in [minScale, maxScale] by
     * ScaleListener.scale.
     */
    private float saveScale = 1f;

    /**
     * On-screen size of the image at saveScale 1, set by sizeInit; multiplied by saveScale, it
     * gives the current content size.
     */
    protected float origWidth, origHeight;
    private float _height;
    private float _width;

    private float origScale;

    /**
     * Frame request flags read by the render loop; isTouching is set on every touch and cleared
     * after each drawn frame.
     */
    private boolean isTouching = true;
    private boolean isZooming = false;
    private boolean isMoving = false;

    private Matrix matrix;
    private Matrix invertMatrix;
    /**
     * Scratch buffer for Matrix.getValues in fixTrans.
     */
    private float[] m;

    /**
     * Tap threshold in pixels between DOWN and UP, and also the base of the fill search radius in
     * touchPoint.
     */
    static final float CLICK = 8.0f;

    private int color;

    /**
     * A per-move pan delta beyond plus or minus 2.5 px cancels the pending long press.
     */
    public static float FINGER_SPEED = 2.5f;
    public static float FINGER_SPEED_NEGATIVE = -2.5f;

    private SurfaceHolder holder;
    
    private Pole pole;

    private ScaleListener scaleListener;

    private long up;

    private boolean isFirstCreate = true;

    private MyScaleListener myScaleListener;
    private ScaleGestureDetector mScaleDetector;

    /**
     * Delay in milliseconds before _longPressed sets isDrag; the Handler posts to the looper of
     * the thread that builds the view.
     */
    public static int LONG_PRESS_TIME = 200;
    final Handler _handler = new Handler();
    Runnable _longPressed = this::activateLongDrag;

    private boolean isDrag = false;

    private boolean isReady = false;

    private long end;
    private Picture picture;
    private IZoom zoom;

    public void setZooming(IZoom zoom) {
        this.zoom = zoom;
    }

    public interface IZoom {
        void onZoom(boolean isZoom);
    }

    public interface ITouchPoint {
        void onTouchPour();

        void touchZoomOut();

        void touchPoint(int color);

        void onDrag(float dx, float dy);

        boolean touchPour();
    }

    public MainSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public MainSurfaceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public MainSurfaceView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    /**
     * Zooms out fully, then zooms in to maxScale around the current block's centre; the centre's Y
     * is passed as image x and its X as image y, the same swap drawColorCode uses.
     */
    public void detectPixel() {

        Block block = pole.getCurrentBlock();

        if (block != null) {
            scaleToMin();
            int x = block.getCenterPoint().getY();
            int y = block.getCenterPoint().getX();
            executeScale(x, y);
        }
    }

    private void executeScale(int x, int y) {
     // Step 1. Get the width/height all screen is 'pole.draw()' which of dimension
        // the 'mathImage' is 'image'
        invertMatrix.set(matrix);
        invertMatrix.invert(invertMatrix);
        // Mapping the screen corners back through the inverse gives the visible image rectangle;
        // divX and divY are image pixels per screen pixel.
        float[] points = {0, 0, _width, _height};
        invertMatrix.mapPoints(points);
        float w = points[2] - points[0], h = points[3] - points[1];
        float divX = w / _width;
        float divY = h / _height;

        // Step 2. Convert from coordinator (x,y) of 'mathImage' to
        // coordinator (x',y') in 'screen'
        float y1z = (x - points[0]) / divX;
        float x1z = (y - points[1]) / divY;

        Log.d(TAG, "excuteScale: " + _width + "/" + _height + "---" + y1z + "/" + x1z + "--- saveScale:" + saveScale);
        // y1z is the screen x and x1z the screen y of the image point, and they become the zoom
        // focus.
        scaleToXY(y1z, x1z);
        // The listener gets image coordinates; it must be set through setScaleListener before this
        // runs.
        myScaleListener.onScaleToPoint(x, y);
    }

    private void init(Context context) {
        holder = getHolder();
        holder.addCallback(this);

        matrix = new Matrix();
        invertMatrix = new Matrix();
        m = new float[9];
        setOnTouchListener(this);
        color = Color.WHITE;
        scaleListener = new ScaleListener();

        mScaleDetector = new ScaleGestureDetector(context, scaleListener);
        last = new PointF();
        start = new PointF();
    }

    public void setPicture(Picture picture) {
        this.picture = picture;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //Phan xu ly phat hien co chuc nang Zoom, scale do nguoi dung tao ra
        mScaleDetector.onTouchEvent(event);
        // Every event requests a frame from the render loop.
        isTouching = true;
        PointF currentPoint = new PointF(event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                up = Calendar.getInstance().getTimeInMillis();
                Log.e(TAG, "onTouch: DOWN");
                // If the finger stays down for LONG_PRESS_TIME ms, activateLongDrag sets isDrag,
                // so moves pan without the 5 px dead zone.
                _handler.postDelayed(_longPressed, LONG_PRESS_TIME);
                last.set(currentPoint);
                start.set(last);
                mode = DRAG;
                break;

            case MotionEvent.ACTION_MOVE:
                Log.e(TAG, "onTouch: MOVE");
                if (mode == DRAG) {
                    float xDiff = currentPoint.x - last.x;
                    float yDiff = currentPoint.y - last.y;
                    float distance = (float) Math.sqrt(xDiff * xDiff + yDiff * yDiff);
                    Log.e(TAG, "onTouch: distance: " + distance);
                    Log.e(TAG, "onTouch: isDrag: " + isDrag);
                    // After a long press every move pans; otherwise the finger must move more than
                    // 5 px from last, and because last is only updated when panning, small moves
                    // add up until they pass that distance.
                    if (isDrag) {
                        isMoving = true;
                        // A delta becomes 0 on any axis where the zoomed image fits inside the
                        // view.
                        float fixTransX = getFixDragTrans(xDiff, _width, origWidth * saveScale);
                        float fixTransY = getFixDragTrans(yDiff, _height, origHeight * saveScale);
                        // A fast move removes the pending long press, so a quick swipe does not
                        // later set isDrag.
                        if (fixTransX < FINGER_SPEED_NEGATIVE || fixTransY < FINGER_SPEED_NEGATIVE)
                            _handler.removeCallbacks(_longPressed);
                        else if (fixTransX > FINGER_SPEED || fixTransY > FINGER_SPEED)
                            _handler.removeCallbacks(_longPressed);
                        matrix.postTranslate(fixTransX, fixTransY);
                        // Clamping after the move keeps the image edges from being pulled inside
                        // the view border.
                        fixTrans();
                        last.set(currentPoint.x, currentPoint.y);
                    } else if (distance > 5f) {
                        isMoving = true;
                        float fixTransX = getFixDragTrans(xDiff, _width, origWidth * saveScale);
                        float fixTransY = getFixDragTrans(yDiff, _height, origHeight * saveScale);
                        if (fixTransX < FINGER_SPEED_NEGATIVE || fixTransY < FINGER_SPEED_NEGATIVE)
                            _handler.removeCallbacks(_longPressed);
                        else if (fixTransX > FINGER_SPEED || fixTransY > FINGER_SPEED)
                            _handler.removeCallbacks(_longPressed);
                        matrix.postTranslate(fixTransX, fixTransY);
                        fixTrans();
                        last.set(currentPoint.x, currentPoint.y);
                    }
                }
                if (mode == ZOOM) {
                    isZooming = true;
                }
                break;

            case MotionEvent.ACTION_UP:
                Log.d(TAG, "onTouch: UP: time:" + (Calendar.getInstance().getTimeInMillis()-up) );
                // All gesture flags reset and the pending long press is cancelled before the tap
                // check.
                isDrag = false;
                isTouching = true;
                isMoving = false;
                isZooming = false;
                _handler.removeCallbacks(_longPressed);
                // LONG_DRAG fills at the last panned point rather than at the release point.
                if (mode == LONG_DRAG) {
                    clickInPole(last.x, last.y);
                    mode = NONE;
                    break;
                }

                mode = NONE;
                float xDiff = currentPoint.x - start.x;
                float yDiff = currentPoint.y - start.y;
                // A tap is a release less than CLICK (8 px) from the DOWN point, whatever the mode
                // was; e.g. DOWN at (100,100) and UP at (105,104) is 6.4 px apart, so it fills.
                if (CLICK > (float) Math.sqrt((xDiff * xDiff) + (yDiff * yDiff))) {
                    clickInPole(currentPoint.x, currentPoint.y);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one finger of a pinch stops panning until the next DOWN.
                mode = NONE;
                break;

        }
        calcDrawMask();
        return true;
    }

    /**
     * Computes a value from the zoom and only logs it; e.g. saveScale 5 gives 5*100/5-45 = 55, and
     * saveScale 1 gives -25.
     */
    private void calcDrawMask() {
        float current = saveScale * 100 / maxScale - 45;
        Log.d(TAG, "calcDrawMask: " + saveScale + " " + maxScale + " " + current);
    }

    /**
     * Converts a screen point to image coordinates and fills there; e.g. with the matrix scaling
     * by 0.5 and no translation, a 1000 px wide view shows 2000 image px, divX is 2, and a tap at
     * x 100 lands on image x 200.
     */
    private void clickInPole(float x, float y) {
        // Step 1. Get the width/height all screen is 'pole.draw()' which of dimension
        // the 'mathImage' is 'image'
        invertMatrix.set(matrix);
        invertMatrix.invert(invertMatrix);
        float[] points = {0, 0, _width, _height};
        invertMatrix.mapPoints(points);
        float w = points[2] - points[0], h = points[3] - points[1];
        float divX = w / _width;
        float divY = h / _height;

        // Step 2. Convert from coordinator (x,y) in 'screen' of pole to new
        // coordinator (x',y') of 'mathImage'
        int x1 = (int) (x * divX + points[0]), y1 = (int) (y * divY + points[1]);
        Log.d(TAG, "clickInPole: " + x1 + "----" + y1);
        touchPoint(x1, y1);
    }

    /**
     * Uses the same screen-to-image conversion as clickInPole and reports the scale, with the
     * image point, to myScaleListener.
     */
    private void onCheckInPoles(float scale, float x, float y) {
        // Step 1. Get the width/height all screen is 'pole.draw()' which of dimension
        // the 'mathImage' is 'image'
        invertMatrix.set(matrix);
        invertMatrix.invert(invertMatrix);
        float[] points = {0, 0, _width, _height};
        invertMatrix.mapPoints(points);
        float w = points[2] - points[0], h = points[3] - points[1];
        float divX = w / _width;
        float divY = h / _height;

        // Step 2. Convert from coordinator (x,y) in 'screen' of pole to new
        // coordinator (x',y') of 'mathImage'
        int x1 = (int) (x * divX + points[0]), y1 = (int) (y * divY + points[1]);
        myScaleListener.onScale(scale, x1, y1);
        Log.e(TAG, "CheckInPoles: " + x1 + "----" + y1);
    }

    /**
     * Searches growing squares around the image point and fills the first fillable cell; the pole
     * is called with y before x.
     */
    private void touchPoint(int x, int y) {
        Log.d(TAG, "touchPoint: " + "ispouring, mode = " + mode +
                " x = " + x + " y = " + y);
        // The search radius shrinks as zoom grows: 8/saveScale*8 is 64 at saveScale 1, capped to
        // 25, and 12.8, truncated to 12, at saveScale 5.
        float num = CLICK / saveScale * 8;
        if (num > 25f) num = 25f;
        final int size = (int) num;
        // Each square of side 2r+1 is rescanned from its top row, so the hit is the first cell in
        // the smallest square that holds one; r starts at 1, so the tapped cell is not tried
        // first.
        for (int r = 1; r <= size; r++) {
            for (int y1 = -r; y1 <= r; y1++) {
                for (int x1 = -r; x1 <= r; x1++) {
                    if (pole.canBeFill(y + y1, x + x1)) {
                        pole.fillColor(y + y1, x + x1, false, -1);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Reads the current translation and shifts it back into the range getFixTrans allows for the
     * zoomed content size.
     */
    void fixTrans() {
        matrix.getValues(m);
        float transX = m[Matrix.MTRANS_X];
        float transY = m[Matrix.MTRANS_Y];
        float fixTransX = getFixTrans(transX, _width, origWidth * saveScale);
        float fixTransY = getFixTrans(transY, _height, origHeight * saveScale);

        if (fixTransX != 0 || fixTransY != 0) {
            matrix.postTranslate(fixTransX, fixTransY);
        }
    }

    /**
     * Panning is blocked on an axis where the content fits in the view; otherwise the delta passes
     * through and fixTrans clamps it afterwards.
     */
    private float getFixDragTrans(float delta, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            return 0;
        }
        return delta;
    }

    /**
     * Returns the shift that puts trans inside the allowed range, [0, view-content] for small
     * content and [view-content, 0] for large; e.g. view 1000 and content 2000 give -50 for trans
     * 50 and 200 for trans -1200.
     */
    private float getFixTrans(float trans, float viewSize, float contentSize) {
        float minTrans, maxTrans;
        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }

        if (trans < minTrans) {
            return -trans + minTrans;
        }
        if (trans > maxTrans) {
            return -trans + maxTrans;
        }
        return 0;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        setWillNotDraw(false);

        _width = getMeasuredWidth();
        _height = getMeasuredHeight();
        Log.e(TAG, "surfaceCreated," + _width + "/" + _height);

        // Sizes are kept at least 1, so later divisions by _width and _height have a nonzero
        // divisor.
        if (_width < 1) _width = 1;
        if (_height < 1) _height = 1;

        // A render thread is started unless onResume already runs one.
        if (!running) {
            running = true;
            renderThread = new Thread(this);
            renderThread.start();
        }

        // The matrix is fitted only on the first surface creation and after a size change, so the
        // zoom and pan survive when the surface is recreated.
        if (isFirstCreate) {
            saveScale = minScale;
            sizeInit();
            isFirstCreate = false;
        }
    }

    /**
     * Restarts the render loop after onPause; the running check stops it from starting a second
     * loop while one is active.
     */
    public void onResume() {
        Log.d(TAG, "onResume");
        isTouching = true;
        if (!running) {
            running = true;
            renderThread = new Thread(this);
            renderThread.start();
        }
    }

    /**
     * Fits the whole pole into the view, keeping its aspect ratio, and centres it; e.g. a
     * 1080x1920 view and a 540x540 pole give scale 2, a 1080x1080 image shifted down by 420, and
     * origWidth = origHeight = 1080.
     */
    private void sizeInit() {
        if (pole == null) {
            return;
        }

        float scaleX = _width / pole.getWidth();
        float scaleY = _height / pole.getHeight();
        float scale = Math.min(scaleX, scaleY);
        matrix.setScale(scale, scale);

        // Center the image
        float redundantYSpace = _height - scale * pole.getHeight();
        float redundantXSpace = _width - scale * pole.getWidth();
        redundantYSpace /= 2;
        redundantXSpace /= 2;
        matrix.postTranslate(redundantXSpace, redundantYSpace);
        origWidth = _width - 2 * redundantXSpace;
        origHeight = _height - 2 * redundantYSpace;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i1, int i2, int i3) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.d(TAG, "surfaceDestroyed");
        // The loop must stop and its thread exit before the surface goes away, since that thread
        // locks the holder's canvas.
        running = false;
        try {
            if (renderThread != null) renderThread.join();
        } catch (InterruptedException e) {

        }
    }

    public void onPause() {
        Log.d(TAG, "onPause");
        // Blocks until the render thread finishes its current frame and exits; an interrupt during
        // the wait is ignored.
        running = false;
        try {
            if (renderThread != null) renderThread.join();
        } catch (InterruptedException e) {

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        Log.d(TAG, "onMeasure:_width:" + _width + "/" + w + "     _height:" + _height + "/" + h + "   renderThread:" + renderThread);
        // On a real size change, stop the running render thread and rerun surfaceCreated() to
        // restart it and refit the pole at the new size. Nothing happens before a render thread
        // exists.
        if ((_width != w || _height != h) && w != 0 && h != 0) {
            Log.d(TAG, "MeasureSpec   W:" + w + "  H:" + h);
            if (renderThread == null) {
                return;
            }
            running = false;
            try {
                renderThread.join();
            } catch (InterruptedException e) {

            }
            // surfaceCreated does not read its holder argument, so null is passed; isFirstCreate
            // forces the refit at the new size.
            mode = NONE;
            _height = h;
            _width = w;
            isFirstCreate = true;
            surfaceCreated((SurfaceHolder) null);
        }
    }

    @Override
    public void run() {
        Canvas canvas;
        Paint paint = new Paint();
        Log.d(TAG, "run() " + running);
        while (running) {
            // When there is nothing to draw, no pole or no valid surface, the loop goes round
            // again at once without drawing.
            if (pole == null || !(isTouching || isZooming || pole.isBitmapChanged()) || !holder.getSurface().isValid()) {
                continue;
            }
            // The change flag is cleared before drawing, so a change made during this frame asks
            // for another one.
            pole.setBitmapChanged(false);
            canvas = null;
            Log.e(TAG, "run: isTouching " + isTouching + " isZooming " + isZooming + " isMoving " + isMoving + " isBitmapChange " + pole.isBitmapChanged());
            try {
                // From API 28 (P) on, a hardware-accelerated canvas is locked.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    canvas = holder.lockHardwareCanvas();
                }else {
                    canvas = holder.lockCanvas();
                }
                // The frame draws from a copy of the matrix, since the UI thread may change matrix
                // during drawing.
                Matrix bitmapMatrix = new Matrix(matrix);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(pole.getFinalBitmap(), bitmapMatrix, paint);

                drawColorCode(canvas);

                // At rest, the picture is drawn in image coordinates, inset 100 px on each side of
                // the pole; while zooming or panning, the outline bitmap is drawn instead.
                if (!isZooming && !isMoving) {
                    canvas.setMatrix(bitmapMatrix);
                    int padding = 100;
                    canvas.drawPicture(picture, new Rect(padding, padding, pole.getWidth() - padding, pole.getHeight() - padding));
                } else {
                    canvas.drawBitmap(pole.getOutlineBitmap(), bitmapMatrix, paint);
                }

                // With isTouching cleared, the next frame waits for a new touch, zoom or bitmap
                // change.
                isTouching = false;
                holder.unlockCanvasAndPost(canvas);
                canvas = null;
                // isReady turns true after the first posted frame.
                if (!isReady) {
                    isReady = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A frame that fails after the lock is still posted, so the surface is not left
                // locked.
                if (canvas != null) holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * Draws each block's index at its centre, and only when zoomed in past minScale.
     */
    private void drawColorCode(Canvas canvas) {
        if (saveScale == minScale) {
            return;
        }
        float[] dst = {0, 0, pole.getWidth(), pole.getHeight()};
        Matrix bitmapMatrix = new Matrix(matrix);
        bitmapMatrix.mapPoints(dst);
        // rw and rh are screen pixels per image pixel along each axis.
        float dw = dst[2] - dst[0];
        float dh = dst[3] - dst[1];
        float rw = dw / pole.getWidth();
        float rh = dh / pole.getHeight();

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        List<Block> allBlock = pole.getImageData().getAllBlock();
        for (Block block : allBlock) {
            int x = block.getCenterPoint().getX();
            int y = block.getCenterPoint().getY();
            if (!pole.canDrawColorCodeAt(x, y)) {
                continue;
            }

            // The centre's Y becomes the screen x and its X the screen y.
            int ix = (int) (y * rw + dst[0]);
            int iy = (int) (x * rh + dst[1]);

            // Text grows with zoom, is skipped below 20 and is capped at 80; e.g. a centre size of
            // 10 gives 25 at saveScale 5, but 15, so no label, at saveScale 3.
            float textSize = block.getCenterPoint().getSize() * saveScale * 0.5f;
            if (textSize < 20) {
                continue;
            }

            String indexString = String.valueOf(block.getIndex());

            if (textSize > 80) {
                textSize = 80;
            }
            paint.setTextSize(textSize);
            Rect bounds = new Rect();
            paint.getTextBounds(indexString, 0, indexString.length(), bounds);
            // With CENTER alignment, adding half the text height to the baseline centres the label
            // on the point both ways.
            canvas.drawText(String.valueOf(block.getIndex()), ix, iy + bounds.height() / 2, paint);
        }
    }
    /**
     * Draws every block index at size 20 in raw image coordinates with the same Y-then-X swap, so
     * it lines up with the image only on a canvas already set to the image matrix.
     */
    private void drawText(Canvas canvas) {
        if (saveScale == minScale) {
            return;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        List<Block> allBlock = pole.getImageData().getAllBlock();
        for (Block block : allBlock) {
            float x = block.getCenterPoint().getX();
            float y = block.getCenterPoint().getY();
            paint.setTextSize(20);
            canvas.drawText(String.valueOf(block.getIndex()), y, x, paint);
        }
    }

    /**
     * Setting a pole refits the matrix to the current view size.
     */
    public void setPole(Pole p) {
        this.pole = p;

        sizeInit();
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /**
     * Run by _handler after LONG_PRESS_TIME unless a fast move or UP removes it first.
     */
    public void activateLongDrag() {
        isDrag = true;
    }

    /**
     * Handles pinches from mScaleDetector; its scale method also serves the scaleTo methods.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mode = ZOOM;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float mScaleFactor = detector.getScaleFactor();

            long start = System.currentTimeMillis();
            scale(mScaleFactor, detector.getFocusX(), detector.getFocusY());
            Log.d(TAG, "onScale: time = " + (System.currentTimeMillis() - start));
            // Reports the new clamped saveScale with the focus point in screen coordinates.
            myScaleListener.onScale(saveScale, detector.getFocusX(), detector.getFocusY());
            return true;

        }

        /**
         * Multiplies saveScale by the factor and clamps it to [1, 5], rewriting the factor so the
         * matrix ends exactly at the clamp; e.g. saveScale 4 with factor 2 gives 8, clamped to 5
         * with factor 1.25.
         */
        public void scale(float scaleFactor, float focusX, float focusY) {
            origScale = saveScale;
            saveScale *= scaleFactor;
            if (saveScale >= maxScale) {
                saveScale = maxScale;
                scaleFactor = maxScale / origScale;
            } else if (saveScale <= minScale) {
                saveScale = minScale;
                scaleFactor = minScale / origScale;
            }

            Log.e(TAG, "scale(): saveScale:" + saveScale + "maxScale" + maxScale + "  focusX:" + focusX + "     focusY:" + focusY);

            // While the zoomed image does not fill the view on an axis, zoom is about the view
            // centre so the image stays centred; once it fills both axes, zoom follows the focus
            // point.
            if (origWidth * saveScale <= _width || origHeight * saveScale <= _height) {
                matrix.postScale(scaleFactor, scaleFactor, _width / 2f, _height / 2f);
            } else {
                matrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            }
            fixTrans();
        }

    }

    /**
     * Passing maxScale as the factor always reaches the clamp, since saveScale is at least 1.
     */
    public void scaleToMax() {
        scaleListener.scale(maxScale, _width / 2f, _height / 2f);
        calcDrawMask();
        isTouching = true;
        invalidate();
    }

    public void scaleMedium() {
        // A factor of 4.5/saveScale sets saveScale to 4.5 from any level.
        scaleListener.scale((maxScale - 0.5f) / saveScale, _width / 2f, _height / 2f);
        calcDrawMask();
        isTouching = true;
        invalidate();
    }

    /**
     * Zooms to maxScale about screen point (x, y), or about the view centre while the image does
     * not fill the view.
     */
    public void scaleToXY(float x, float y) {
        scaleListener.scale(maxScale, x, y);
        calcDrawMask();
        isTouching = true;
        invalidate();
    }

    /**
     * Steps down by 0.9 until the clamp in scale sets saveScale to exactly minScale; e.g. from 5
     * this takes 16 steps.
     */
    public void scaleToMin() {
        while (saveScale > minScale) {
            scaleListener.scale(0.9f, _width / 2f, _height / 2f);
        }
        calcDrawMask();
        isTouching = true;
        invalidate();
    }
    public void scaleToDefault() {
        if (saveScale != minScale) {
            scaleListener.scale(minScale, _width / 2f, _height / 2f);
            calcDrawMask();
            isTouching = true;
            invalidate();
        }
    }

    public void setScaleListener(MyScaleListener myScaleListener) {
        this.myScaleListener = myScaleListener;
    }

    /**
     * True once the render thread has posted its first frame.
     */
    public boolean isReady() {
        return isReady;
    }
}
