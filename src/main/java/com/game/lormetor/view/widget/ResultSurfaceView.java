/*
 * Shows a paintable pixel grid (Pole) on a SurfaceView and lets the user pan, zoom, paint single
 * cells or flood-fill a region by touch. Touch handling on the UI thread updates a shared Matrix
 * that maps pole coordinates to the view, and writes cells into the Pole through inverse-mapped
 * taps. A render thread started by onResume has ColorSurfaceGraph redraw into an RGB_565
 * framebuffer, copies it to the surface when needed, and colours one queued fill cell per loop.
 * setPole must be called before the surface is created, because surfaceCreated and sizeInit read
 * the pole.
 */
package com.game.lormetor.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.game.lormetor.model.color.ColorSurfaceGraph;
import com.game.lormetor.model.color.Pole;
import com.game.lormetor.model.image.Pin;
import com.game.lormetor.view.event.MyScaleListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ResultSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable, View.OnTouchListener {

    /**
     * Host callbacks: touchPour is asked before each flood fill and must return true for it to
     * run; touchPoint receives the paint colour after each single-cell paint.
     */
    public interface ITouchPoint {
        boolean touchPour();

        void touchPoint(int color);
    }

    private final String TAG = "S_VIEW";
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int LONG_DRAG = 3;
    static final int ZOOM = 2;
    int mode;
    /**
     * Largest distance in view pixels between finger down and finger up that still counts as a
     * tap.
     */
    static final float CLICK = 8f;

    /**
     * Maps pole coordinates to view coordinates by scale then translate; changed on the UI thread
     * and handed to graph.present on the render thread each frame.
     */
    private Matrix matrix;
    private float[] matrixValues;

    private Context context;
    private int color;
    private Pole pole;
    private Bitmap framebuffer;
    private SurfaceHolder holder;
    private ColorSurfaceGraph graph;
    private Thread renderThread;
    private ScaleListener scaleListener;
    private ScaleGestureDetector mScaleDetector;

    private float _width;
    private float _height;
    /**
     * Written on the UI thread and polled by the render loop, hence volatile; false makes run()
     * return.
     */
    volatile boolean running;

    private PointF last;
    private PointF start;
    private int currentNum;
    /**
     * Pole size once fitted into the view at saveScale 1, set by sizeInit; times saveScale it
     * gives the on-screen content size used to clamp panning.
     */
    protected float origWidth;
    protected float origHeight;
    private float minScale;
    private float maxScale;
    /**
     * Zoom relative to the fitted view, kept within [minScale, maxScale]; maxScale becomes
     * pole.width / 10 in sizeInit.
     */
    private float saveScale;
    private boolean penPaint;

    int oldMeasuredWidth;
    int oldMeasuredHeight;
    private boolean isPouring;
    private ITouchPoint iTouchPoint;
    private int pouringColor;
    private Boolean pinsLock;
    /**
     * Cells already queued by the flood fill, keyed by x + pole.width * y, so each cell is queued
     * at most once per fill.
     */
    private HashMap<Integer, Boolean> pourSt;
    /**
     * Index of the next pin the render thread colours; pins are stored ring by ring, so the fill
     * spreads outward from the tap.
     */
    private int pinsPos;
    private ArrayList<Pin> pins;
    private Matrix invertMatrix;
    private GestureDetector mLongDetector;
    private MyScaleListener myScaleListener;

    public ResultSurfaceView(Context context) {
        super(context);
        running = false;
        minScale = 1f;
        maxScale = 1.5f;
        saveScale = 1f;
        last = new PointF();
        start = new PointF();
        pourSt = new HashMap<>();
        pins = new ArrayList<>();
        pinsLock = false;
        renderThread = null;
        mode = NONE;
        oldMeasuredWidth = 0;
        oldMeasuredHeight = 0;

        init(context);
    }

    public ResultSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        running = false;
        minScale = 1f;
        maxScale = 1.5f;
        saveScale = 1f;
        last = new PointF();
        start = new PointF();
        pourSt = new HashMap<>();
        pins = new ArrayList<>();
        pinsLock = false;
        renderThread = null;
        mode = NONE;
        oldMeasuredWidth = 0;
        oldMeasuredHeight = 0;

        init(context);
    }

    public ResultSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        running = false;
        minScale = 1f;
        maxScale = 1.5f;
        saveScale = 1f;
        last = new PointF();
        start = new PointF();
        pourSt = new HashMap<>();
        pins = new ArrayList<>();
        pinsLock = false;
        renderThread = null;
        mode = NONE;
        oldMeasuredWidth = 0;
        oldMeasuredHeight = 0;

        init(context);
    }

    /**
     * Takes the first cell in array order that belongs to currentNum and is not yet drawn and pans
     * it into view; if none matches, nothing changes.
     */
    public void detectPixel() {
        for (int i = 0; i < pole.pixels.length; i++) {
            if (pole.pixels[i].num == currentNum && !pole.pixels[i].isDraw) {
                clickInPoles(pole.pixels[i].getX(), pole.pixels[i].getY());
                return;
            }
        }
    }

    private void init(Context context) {
        penPaint = false;
        isPouring = false;

        this.context = context;

        holder = getHolder();
        holder.addCallback(this);

        graph = new ColorSurfaceGraph();

        scaleListener = new ScaleListener();
        mScaleDetector = new ScaleGestureDetector(context, scaleListener);

        // A long press switches to LONG_DRAG, so later moves paint instead of pan until the finger
        // lifts.
        mLongDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                activateLongDrag();
            }
        });

        matrix = new Matrix();
        invertMatrix = new Matrix();
        matrixValues = new float[9];

        setOnTouchListener(this);

        color = Color.WHITE;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Both detectors see every event first, so a pinch start or long press can change mode
        // before the switch below reads it.
        mScaleDetector.onTouchEvent(event);
        mLongDetector.onTouchEvent(event);

        PointF curr = new PointF(event.getX(), event.getY());

        // Pen mode forces LONG_DRAG on every event, so moves paint and a lift never counts as a
        // tap.
        if (penPaint) {
            mode = LONG_DRAG;
        }


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                last.set(curr);
                start.set(last);
                if (mode != LONG_DRAG) {
                    mode = DRAG;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    float deltaX = curr.x - last.x;
                    float deltaY = curr.y - last.y;
                    // Delta becomes zero on any axis where the zoomed content fits inside the
                    // view; fixTrans then clamps whatever pan remains.
                    float fixTransX = getFixDragTrans(deltaX, _width, origWidth * saveScale);
                    float fixTransY = getFixDragTrans(deltaY, _height, origHeight * saveScale);
                    matrix.postTranslate(fixTransX, fixTransY);
                    fixTrans();
                    last.set(curr.x, curr.y);
                    Log.e(TAG, "DRAG " + curr.x + "--" + curr.y);
                }

                if (mode == LONG_DRAG) {
                    clickInPole(curr.x, curr.y);
                    Log.e(TAG, "LONG_DRAG " + curr.x + "--" + curr.y);
                }
                break;

            case MotionEvent.ACTION_UP:
                // A paint stroke ends here, so the lift itself does not call clickInPole again.
                if (mode == LONG_DRAG) {
                    mode = NONE;
                    break;
                }
                mode = NONE;
                float xDiff = curr.x - start.x;
                float yDiff = curr.y - start.y;
                // Tap test: down at (100,100) and up at (105,104) is sqrt(25 + 16) = 6.4 < 8, so
                // the cell under the finger is hit.
                if ((float) Math.sqrt(xDiff * xDiff + yDiff * yDiff) < CLICK) {
                    clickInPole(curr.x, curr.y);
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
        }

        calcDrawMask();

        return true;
    }

    /**
     * maxPort is the zoom as a percentage of maxScale; above 55% the mask is shown with alpha
     * rising 10.2 per point. With maxScale 10 and saveScale 7: 70%, dif 15, alpha 153; from 80% it
     * caps at 255. At or below 55% the mask is off and touchPoint refuses to paint.
     */
    private void calcDrawMask() {
        float maxPort = saveScale * 100f / maxScale;
        float dif = maxPort - 55f;

        if (dif > 0) {
            graph.setDrawMask(true);
            int alpha = (int) (dif * 100f / 25f * 2.55f);
            graph.setAlpha(alpha > 255 ? 255 : alpha);
        } else {
            graph.setDrawMask(false);
        }
    }

    private void clickInPole(float x, float y) {
        invertMatrix.set(matrix);
        invertMatrix.invert(invertMatrix);
        // Maps the view's corners into pole space; as the matrix only scales and translates, taps
        // map linearly. E.g. pole 100x200 in a 1080x1920 view (scale 9.6, left offset 60): corners
        // give x -6.25 and 106.25, so tap x 540 gives 540 * 0.104 - 6.25 = 50, the middle column.
        float[] coords = {0, 0, _width, _height};
        invertMatrix.mapPoints(coords);
        float invW = (coords[2] - coords[0]) / _width;
        float invH = (coords[3] - coords[1]) / _height;
        // The int cast truncates toward zero, so a point just left of or above the content, such
        // as -0.7, lands on index 0.
        int xi = (int) ((x * invW) + coords[0]);
        int yi = (int) ((y * invH) + coords[1]);

        Log.d(TAG, "clickInPole: "+xi+"----"+yi);

        touchPoint(xi, yi);
    }

    /**
     * Works the other way from clickInPole. It first zooms to max, then converts pole coordinates
     * to screen coordinates. It then pans that point onto the last touch, clamped like a drag.
     */
    private void clickInPoles(float x, float y) {
        scaleToMax();
        invertMatrix.set(matrix);
        invertMatrix.invert(invertMatrix);
        float[] coords = {0, 0, _width, _height};
        invertMatrix.mapPoints(coords);
        float invW = (coords[2] - coords[0]) / _width;
        float invH = (coords[3] - coords[1]) / _height;
        float xi = (x - coords[0]) / invW;
        float yi = (y - coords[1]) / invH;

        Log.d(TAG, "clickInPole: "+xi+"----"+yi);

        PointF curr = new PointF(xi, yi);

        // Content size uses maxScale because scaleToMax has just set it; when the target already
        // sits at last, the deltas are zero and only fixTrans acts.
        float deltaX = last.x - curr.x;
        float deltaY = last.y - curr.y;
        float fixTransX = getFixDragTrans(deltaX, _width, origWidth * maxScale);
        float fixTransY = getFixDragTrans(deltaY, _height, origHeight * maxScale);
        matrix.postTranslate(fixTransX, fixTransY);
        fixTrans();
        last.set(curr.x, curr.y);
    }

    /**
     * Pouring mode fills from the cell once the host agrees; paint mode writes the current colour
     * and currentNum, but only while the draw mask is on.
     */
    private void touchPoint(int x, int y) {
        if (isPouring) {
            if (mode == DRAG) {
                return;
            }
            // A -1 reading is treated as no fillable cell and ignored.
            int color = pole.getPixel(x, y);
            if (color != -1) {
                // Called without a null check, so iTouchPoint must be set before pouring is
                // enabled.
                if (iTouchPoint.touchPour()) {
                    paintOver(x, y);
                }
            }
        } else {

            if (!graph.isDrawMask()) {
                return;
            }

            pole.setPixel(x, y, color, currentNum);

            if (iTouchPoint != null)
                iTouchPoint.touchPoint(color);
        }
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }

    /**
     *
     * @param scaleFactor - scale
     * @param focusX - scalePointX
     * @param focusY - scalePointY
     */
    public void zoom(float scaleFactor, float focusX, float focusY) {
        // Clamps the total scale and shrinks the step so the matrix ends exactly at the limit:
        // saveScale 8, maxScale 10, factor 1.5 would give 12, so saveScale becomes 10 and the
        // applied factor 10 / 8 = 1.25.
        float origScale = saveScale;

        saveScale *= scaleFactor;

        if (saveScale >= maxScale) {
            saveScale = maxScale;
            scaleFactor = maxScale / origScale;
        } else if (saveScale <= minScale) {
            saveScale = minScale;
            scaleFactor = minScale / origScale;
        }

        matrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
        fixTrans();
    }

    /**
     * Reads the current translation and shifts it back within getFixTrans's range; needed after
     * every pan or zoom, since either can push the content past an edge.
     */
    void fixTrans() {
        matrix.getValues(matrixValues);
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];

        float fixTransX = getFixTrans(transX, _width, origWidth * saveScale);
        float fixTransY = getFixTrans(transY, _height, origHeight * saveScale);

        if (fixTransX != 0 || fixTransY != 0)
            matrix.postTranslate(fixTransX, fixTransY);
    }

    /**
     * Gathers the fill region ring by ring from (x, y): each round checks the four neighbours of
     * the previous ring and queues those with the start colour not yet in pourSt. It only collects
     * cells; pouring() colours them later, and pinsLock with synchronized keeps the render thread
     * off pins meanwhile.
     */
    private synchronized void paintOver(int x, int y) {
        final int startColor = pole.getPixel(x, y);
        pouringColor = startColor;
        pinsLock = true;
        // Restarting at 0 drops any fill still in progress.
        pinsPos = 0;
        pourSt.clear();
        pins.clear();
        pins.add(new Pin(x, y));

        ArrayList<Pin> newList = new ArrayList<>();

        ArrayList<Pin> toDoList = new ArrayList<>();
        toDoList.addAll(pins);

        // store pixels to fill
        while(true) {
            for (Pin pin: toDoList) {
                if (testPin(pin.x + 1, pin.y, startColor)) {
                    newList.add(new Pin(pin.x + 1, pin.y));
                    putPix(pin.x + 1, pin.y);
                }
                if (testPin(pin.x-1, pin.y, startColor)) {
                    newList.add(new Pin(pin.x-1, pin.y));
                    putPix(pin.x - 1, pin.y);
                }
                if (testPin(pin.x, pin.y+1, startColor)) {
                    newList.add(new Pin(pin.x, pin.y+1));
                    putPix(pin.x, pin.y + 1);
                }
                if (testPin(pin.x, pin.y-1, startColor)) {
                    newList.add(new Pin(pin.x, pin.y-1));
                    putPix(pin.x, pin.y - 1);
                }
            }

            pins.addAll(toDoList);
            toDoList.clear();
            toDoList.addAll(newList);

            // Stops when a ring adds nothing or more than 500 pins are held, so a larger region is
            // only partly filled.
            if (newList.size() == 0 ||
                    pins.size() > 500) {
                break;
            }

            newList.clear();
        }

        pinsLock = false;
    }

    private boolean testPin(int pinX, int pinY, int startColor) {
        if (pole.getPixel(pinX, pinY) == startColor) {
            if (pourSt.get(pinX + pole.width * pinY) == null) {
                return true;
            }
        }
        return false;
    }

    private void putPix(int pinX, int pinY) {
        pourSt.put(pinX + pole.width * pinY, true);
    }

    /**
     * Runs on the render thread once per loop and colours one queued cell with the colour read at
     * the tap, so a fill of n cells takes n loops; afterwards pins is emptied.
     */
    private synchronized void pouring(float secondsSinceLastFrame) {

        if (pinsLock) {
            return;
        }

        if (pinsPos >= pins.size()) {
            pins.clear();
            return;
        }

        final Pin p = pins.get(pinsPos);
        pole.setPixel(p.x, p.y, pouringColor);
        pinsPos++;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        _width = getMeasuredWidth();
        _height = getMeasuredHeight();

        oldMeasuredHeight = (int) _width;
        oldMeasuredHeight = (int) _height;

        // Raised to at least 1 because Bitmap.createBitmap rejects a zero width or height.
        if (_width < 1)
            _width = 1;
        if (_height < 1)
            _height = 1;

        framebuffer = Bitmap.createBitmap((int) (_width), (int) (_height), Bitmap.Config.RGB_565);

        // graph draws into this framebuffer, and run() copies it onto the surface.
        graph.createCanvas(pole, _width, _height, framebuffer);

        onResume();
    }

    public void onResume() {
        // Does nothing while a render thread runs, so repeated calls never start a second one.
        if (running == false) {

            try {
                // A failure here is only printed; the thread still starts.
                sizeInit();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            saveScale = 1f;
            graph.setDrawMask(false);
            running = true;
            renderThread = new Thread(this);
            renderThread.start();
        }
    }

    /**
     * Fits the pole into the view keeping its aspect ratio and centres it; setScale replaces any
     * earlier pan or zoom. E.g. pole 100x200 in 1080x1920: scales 10.8 and 9.6, takes 9.6, leaving
     * 120 px spare width, so transX 60, origWidth 960, origHeight 1920, maxScale 10.
     */
    private void sizeInit() {

        float scaleX = _width / pole.width;
        float scaleY = _height / pole.height;
        float scale = Math.min(scaleX, scaleY);
        matrix.setScale(scale, scale);
        float redundantYSpace = (_height - (scale * pole.height));
        float redundantXSpace = (_width - (scale * pole.width));
        float transY = (redundantYSpace / 2f);
        float transX = (redundantXSpace / 2f);
        matrix.postTranslate(transX, transY);

        origWidth = _width - 2 * transX;
        origHeight = _height - 2 * transY;

        maxScale = pole.width / 10f;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the loop and waits for the thread so nothing draws after the surface is gone; the
        // loop runs once, so an interrupt ends the wait early.
        running = false;
        while (true) {
            try {
                renderThread.join();
            } catch (InterruptedException ignored) {
            }
            break;
        }
    }

    public void onPause() {
        running = false;

        while (true) {
            try {
                renderThread.join();
            } catch (InterruptedException ignored) {
            }
            break;
        }
    }

    /**
     * Restarts rendering only for a real size change after a thread exists; an unchanged or zero
     * size returns early.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        if ((_width == measuredWidth && _height == measuredHeight) || measuredWidth == 0 || measuredHeight == 0) {
            return;
        } else if (renderThread == null) {
            return;
        }

        // The render thread must stop before the matrix and framebuffer are replaced, since it
        // reads both.
        running = false;
        while (true) {
            try {
                renderThread.join();
            } catch (InterruptedException ignored) {
            }
            break;
        }

        // Gesture state, zoom and matrix are reset so the new size starts from the fitted view.
        scaleListener = new ScaleListener();
        mScaleDetector = new ScaleGestureDetector(context, scaleListener);
        last = new PointF();
        start = new PointF();
        mode = NONE;
        saveScale = 1f;

        _height = measuredHeight;
        _width = measuredWidth;
        matrix = new Matrix();

        // Reuses surfaceCreated to build a new framebuffer and restart the thread; that method
        // never reads its holder argument.
        surfaceCreated((SurfaceHolder) null);
    }

    /**
     * While running, waits for a valid surface, lets graph.present decide from the matrix and
     * elapsed seconds whether to redraw, stretches the framebuffer over the canvas clip bounds
     * when it does, then advances the fill by one cell.
     */
    @Override
    public void run() {
        Rect frameRect = new Rect();
        long startTime = System.nanoTime();
        while (true) {
            if (running) {

                // An invalid surface retries at once, without drawing or advancing the fill.
                if (!holder.getSurface().isValid())
                    continue;

                float deltaTime = (System.nanoTime() - startTime) / 1000000000f;
                try {
                    startTime = System.nanoTime();
                    boolean needDraw = graph.present(matrix, deltaTime);

                    if (needDraw) {
                        Canvas canvas = holder.lockCanvas();
                        canvas.getClipBounds(frameRect);
                        canvas.drawBitmap(framebuffer, null, frameRect, null);
                        holder.unlockCanvasAndPost(canvas);
                    }

                    pouring(deltaTime);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                break;
            }
        }
    }

    /**
     *
     * @param pole - pixel array
     */
    public void setPole(Pole pole) {
        this.pole = pole;
    }

    /**
     *
     * @param color - current color
     */
    public void setColor(int color) {
        // -1 stays the stored colour, so getColor returns it and touchPoint writes it into cells,
        // while the graph gets white to paint with.
        if (color == -1) {
            this.color = color;
            color = Color.WHITE;
        } else {
            this.color = color;
        }

        graph.setPaintColor(color);
    }

    /**
     *
     * @param penPaint - true if paint using a pencil
     */
    public void setPen(boolean penPaint) {
        this.penPaint = penPaint;
    }

    /**
     *
     * @return current color
     */
    public int getColor() {
        return color;
    }

    /**
     * onScaleBegin marks the gesture as ZOOM so ACTION_MOVE stops panning; onScale leaves the
     * matrix unchanged, and zoom steps go through scale().
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mode = ZOOM;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            return true;
        }

        /**
         * Same clamping as zoom(); while the content fits the view in either direction it scales
         * about the view centre, otherwise about the focus.
         */
        public void scale(float scaleF, float focusX, float focusY) {
            float mScaleFactor = scaleF;
            float origScale = saveScale;
            saveScale *= mScaleFactor;
            if (saveScale >= maxScale) {
                saveScale = maxScale;
                mScaleFactor = maxScale / origScale;
            } else if (saveScale <= minScale) {
                saveScale = minScale;
                mScaleFactor = minScale / origScale;
            }

            if (origWidth * saveScale <= _width || origHeight * saveScale <= _height) {
                matrix.postScale(mScaleFactor, mScaleFactor, _width / 2, _height / 2);
            } else {
                matrix.postScale(mScaleFactor, mScaleFactor, focusX, focusY);
            }

            fixTrans();
        }
    }

    /**
     * long press on screen
     */
    public void activateLongDrag() {
        mode = LONG_DRAG;
    }

    /**
     * Blocks panning on an axis where the content fits, e.g. 960 px content in a 1080 px view
     * gives 0 for any horizontal delta.
     */
    float getFixDragTrans(float delta, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            return 0;
        }
        return delta;
    }

    /**
     * Returns the correction that brings trans back into range: larger content keeps trans in
     * [view - content, 0], smaller content in [0, view - content]. E.g. view 1080, content 2000:
     * range [-920, 0], so trans 50 returns -50 and trans -1000 returns 80.
     */
    float getFixTrans(float trans, float viewSize, float contentSize) {
        float minTrans, maxTrans;

        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;

        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }

        if (trans < minTrans)
            return -trans + minTrans;
        if (trans > maxTrans)
            return -trans + maxTrans;
        return 0;
    }

    /**
     * From saveScale of 1 or more the product is at least maxScale, so scale() clamps to exactly
     * maxScale.
     */
    public void scaleToMax() {
        scaleListener.scale(maxScale, _width/2, _height/2);
        calcDrawMask();
        invalidate();
    }

    /**
     * Factor 1 / saveScale brings saveScale back to 1, the fitted view.
     */
    public void scaleToMin() {
        scaleListener.scale(1 / saveScale, _width/2, _height/2);
        calcDrawMask();
        invalidate();
    }

    public boolean isScaled() {
        return saveScale > 1;
    }

    public void setScaleListener(MyScaleListener scaleListener) {
        this.myScaleListener = scaleListener;
    }

    public void setiTouchPoint(ITouchPoint iTouchPoint) {
        this.iTouchPoint = iTouchPoint;
    }

    /**
     *
     * @param pouring - don't paint, just bucketing
     */
    public void setPouring (boolean pouring){
        this.isPouring = pouring;
    }
}
