/*
 * Shows a board of numbered, coloured pixels (a Pole) that the user pans, pinch-zooms and paints
 * by touch. A background thread started from onResume asks ColorSurfaceGraph to render through the
 * shared board-to-screen matrix into an offscreen bitmap. It copies that bitmap to the surface and
 * advances a queued pour by one pin each frame. Touch handling on the UI thread moves and scales
 * the same matrix, keeps zoom between minScale and maxScale, and keeps the board clamped to the
 * view. Taps and long-press drags are turned into board coordinates by inverting the matrix.
 * setPole and the listener setters must run before the surface is created or touched, because
 * sizeInit fits the board only when a pole is set and the listeners are called directly.
 */
package com.game.lormetor.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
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

public class ColorSurfaceView extends SurfaceView implements Runnable, SurfaceHolder.Callback, View.OnTouchListener {
    private final String TAG = "S_VIEW";
    /**
     * Offscreen RGB_565 bitmap the size of the view; the graph draws into it and the render thread
     * stretches it onto the surface.
     */
    private Bitmap framebuffer;
    private SurfaceHolder holder;
    private Thread renderThread = null;
    /**
     * Loop flag for the render thread; it is volatile because the UI thread clears it and then
     * joins the thread.
     */
    volatile boolean running = false;
    /**
     * Current gesture state, one of NONE, DRAG, ZOOM or LONG_DRAG; it decides whether a move pans
     * or paints.
     */
    int mode = NONE;
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    static final int LONG_DRAG = 3;
    /**
     * Largest distance in pixels between the down point and the up point that still counts as a
     * tap.
     */
    static final float CLICK = 8.0f;
    /**
     * Milliseconds after ACTION_DOWN before the pending long press switches the gesture to
     * painting.
     */
    public static int LONG_PRESS_TIME = 100;
    /**
     * Per-move pan distance, in either direction on either axis, beyond which the pending long
     * press is cancelled.
     */
    public static float FINGER_SPEED = 2.5f;
    public static float FINGER_SPEED_NEGATIVE = -2.5f;

    /**
     * Previous touch point, used for pan deltas; start is the down point, used for the tap test.
     */
    private PointF last = new PointF();
    private PointF start = new PointF();

    /**
     * maxScale and mediumScale are replaced in sizeInit from the board width; minScale 1 means the
     * board is fitted to the view.
     */
    private float minScale = 1f;
    private float maxScale = 7.5f;
    private float mediumScale = 4.5f;

    /**
     * Current zoom relative to the fitted board; the scale methods clamp it to the range minScale
     * to maxScale.
     */
    private float saveScale = minScale;
    /**
     * On-screen board size at minScale, set by sizeInit; multiplied by saveScale it gives the
     * current content size.
     */
    protected float origWidth, origHeight;
    int oldMeasuredWidth = 0, oldMeasuredHeight = 0;
    /**
     * Maps board coordinates to view pixels; the render thread reads it through graph.present
     * while touches modify it.
     */
    private Matrix matrix;
    /**
     * Scratch matrix reused for each inversion; m holds the nine values read by fixTrans.
     */
    private Matrix invertMatrix;
    private float[] m;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mLongDetector;
    private Pole pole;
    private ColorSurfaceGraph graph;
    private int color;
    private Context context;

    private float _width;
    private float _height;
    private ScaleListener scaleListener;
    private MyScaleListener myScaleListener;
    private ITouchPoint iTouchPoint;
    /**
     * saveScale before the current scale step, used to work out the factor that lands exactly on a
     * clamp.
     */
    float origScale;
    /**
     * When true, every touch event forces LONG_DRAG, so the finger paints instead of panning.
     */
    private boolean penPaint;
    private int pouringColor;
    private boolean isPouring;
    /**
     * While true, pouring leaves the pin queue alone; pinsPos is the index of the next pin to
     * paint and pourSt records visited cells by the index x + width * y.
     */
    private Boolean pinsLock = false;
    private int pinsPos;
    private HashMap<Integer, Boolean> pourSt = new HashMap<>();
    private ArrayList<Pin> pins = new ArrayList<>();
    private IZoom zoom;
    private int currentNum;
    private float sizeBottomBar = 250;
    /**
     * True for a tap and false during drag painting; at minimum zoom only a tap asks the listener
     * to zoom.
     */
    private boolean clickInPole = true;

    /**
     * This listener is handed to graph.present on every frame.
     */
    public void setZoom(IZoom zoom) {
        this.zoom = zoom;
    }

    /**
     * All three constructors share the setup done in init.
     */
    public ColorSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public ColorSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColorSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Resets to minimum zoom first, so the board-to-screen mapping in executeScale starts from the
     * fitted matrix. It then zooms onto the first unpainted pixel with the current number. If none
     * is left, nothing happens beyond the reset.
     */
    public void detectPixel() {
        scaleToMin();
        // Scans pixels in index order, so the first match found is the one with the lowest index.
        for (int i = 0; i < pole.pixels.length; i++) {
            if (pole.pixels[i].num == currentNum && !pole.pixels[i].isDraw) {
                Log.e("detectPixel", pole.pixels[i].getX() + "/" + pole.pixels[i].getY() + "/" + pole.pixels[i].num);
                executeScale(pole.pixels[i].getX(), pole.pixels[i].getY());
                return;
            }
        }
    }

    /**
     * Converts board point (x, y) into view pixels and zooms to maxScale around it. The inverted
     * matrix maps the view corners to the visible board rectangle, and polew / _width is board
     * units per pixel. Example: the visible board spans x 0..100 on a 1000 px view, giving 0.1
     * units per pixel, so x = 25 becomes 25 / 0.1 = 250 px. The scale listener must be set.
     */
    private void executeScale(int x, int y) {
        invertMatrix.set(matrix);
        invertMatrix.invert(invertMatrix);
        float[] values = new float[]{0.0f, 0.0f, _width, _height};
        invertMatrix.mapPoints(values);
        float polew = values[2] - values[0];
        float poleh = values[3] - values[1];
        float poleX = (x - values[0]) / (polew / _width);
        float poleY = (y - values[1]) / ((poleh / _height));
        Log.e("excuteScale", _width + "/" + _height + "---" + poleX + "/" + poleY + "--- saveScale:" + saveScale);
        scaleToXY(poleX, poleY);
        myScaleListener.onScaleToPoint(x, y);
    }

    private void init(Context context) {
        penPaint = false;
        isPouring = false;
        this.context = context;
        holder = getHolder();
        // Registering the callback is what makes surfaceCreated, and with it the render thread,
        // start.
        holder.addCallback(this);
        graph = new ColorSurfaceGraph();
        scaleListener = new ScaleListener();
        mScaleDetector = new ScaleGestureDetector(context, scaleListener);
        mLongDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                activateLongDrag();
            }
        });

        matrix = new Matrix();
        invertMatrix = new Matrix();
        m = new float[9];
        this.setOnTouchListener(this);
        color = -1;
    }

    /**
     * A Handler built with no looper argument is bound to the constructing thread, so _longPressed
     * runs on the UI thread; it is cancelled by ACTION_UP, by a fast move or by a second finger.
     */
    private final Handler _handler = new Handler();
    Runnable _longPressed = new Runnable() {
        public void run() {
            activateLongDrag();

        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent rawEvent) {
        // The scale detector sees every event first and may set mode to ZOOM through onScaleBegin
        // before the switch runs.
        mScaleDetector.onTouchEvent(rawEvent);
        PointF curr = new PointF(rawEvent.getX(), rawEvent.getY());
        // Set before the switch so that ACTION_DOWN keeps LONG_DRAG and each move paints.
        if (penPaint) {
            mode = LONG_DRAG;
        }
        switch (rawEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                _handler.postDelayed(_longPressed, LONG_PRESS_TIME);
                last.set(rawEvent.getX(), rawEvent.getY());
                start.set(last);
                // Does not downgrade a gesture that pen mode has already made a painting drag.
                if (mode != LONG_DRAG)
                    mode = DRAG;
                break;
            // Lifting one finger of a pinch ends the gesture; the remaining finger does nothing
            // until the next down.
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
            case MotionEvent.ACTION_UP:
                _handler.removeCallbacks(_longPressed);
                if (mode == LONG_DRAG) {
                    mode = NONE;
                } else {
                    mode = NONE;
                    float xDiffstart = curr.x - start.x;
                    float yDiffstart = curr.y - start.y;
                    // Example: down at (100,100) and up at (105,104) gives sqrt(25 + 16) ≈ 6.4,
                    // which is under 8, so it is a tap.
                    if (CLICK > (float) Math.sqrt(xDiffstart * xDiffstart + yDiffstart * yDiffstart)) {
                        clickInPole = true;
                        clickInPole(curr.x, curr.y);
                    }

                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == LONG_DRAG) {
                    // Each move event paints the board pixel under the finger.
                    clickInPole = false;
                    clickInPole(curr.x, curr.y);
                    Log.e(TAG, "LONG_DRAG " + curr.x + "--" + curr.y);
                } else if (mode == DRAG) {
                    float deltaX = curr.x - last.x;
                    float deltaY = curr.y - last.y;
                    // getFixDragTrans returns 0 on an axis where the zoomed board still fits in
                    // the view, so that axis cannot pan.
                    float fixTransX = getFixDragTrans(deltaX, _width, origWidth * saveScale);
                    float fixTransY = getFixDragTrans(deltaY, _height, origHeight * saveScale);

                    // A move of more than 2.5 px in one event means a pan, so the pending long
                    // press must not turn it into painting.
                    if (fixTransX < FINGER_SPEED_NEGATIVE || fixTransY < FINGER_SPEED_NEGATIVE)
                        _handler.removeCallbacks(_longPressed);
                    else if (fixTransX > FINGER_SPEED || fixTransY > FINGER_SPEED)
                        _handler.removeCallbacks(_longPressed);

                    matrix.postTranslate(fixTransX, fixTransY);
                    // Translate first and then clamp, so a pan past an edge stops at the edge.
                    fixTrans();
                    last.set(curr.x, curr.y);
                    // Reports the applied deltas; iTouchPoint must be set before the user drags.
                    iTouchPoint.onDrag(fixTransX, fixTransY);
                    Log.e(TAG, "fixTrans " + fixTransX + " -- " + fixTransY);

                }
                break;
            // A second finger starts a pinch, so the pending long press must not turn it into
            // painting.
            case MotionEvent.ACTION_POINTER_DOWN:
                _handler.removeCallbacks(_longPressed);
                break;
        }
        // Runs after every event because the scale detector may have changed saveScale.
        calcDrawMask();
        return true;
    }

    private void calcDrawMask() {

        // The mask turns on above 45% of maxScale, and its alpha rises to 255 at 80%. Example:
        // maxScale 10 and saveScale 6 give 60 - 45 = 15, and 15 * 100 / 35 * 2.55 gives alpha 109.
        float maskScale = ((saveScale * 100) / maxScale) - 45;
        Log.d("calcDrawMask", saveScale + " " + maxScale + " " + maskScale);

        if (maskScale > 0) {
            graph.setDrawMask(true);
            int al = (int) ((maskScale * 100) / 35 * 2.55f);
            if (al > 255) al = 255;
            graph.setAlpha(al);

        } else {
            graph.setDrawMask(false);


        }
    }

    /**
     * Inverse of executeScale: left + pointX * units per pixel. Example: visible board x 20..70 on
     * 1000 px gives 0.05 units per pixel, so a touch at 400 maps to 20 + 20 = 40, truncated to
     * int.
     */
    private void clickInPole(float pointX, float pointY) {
        invertMatrix.set(matrix);
        invertMatrix.invert(invertMatrix);
        float[] values = new float[]{0.0f, 0.0f, _width, _height};
        invertMatrix.mapPoints(values);
        float polew = values[2] - values[0];
        float poleh = values[3] - values[1];
        float poleX = values[0] + pointX * (polew / _width);
        float poleY = values[1] + pointY * ((poleh / _height));
        Log.d("S_VIEW", "clickInPole: " + (int) poleX + "----" + (int) poleY);
        touchPoint((int) poleX, (int) poleY);
    }

    private void clickInPoles(float pointX, float pointY) {
        scaleToMax();
        invertMatrix.set(matrix);
        invertMatrix.invert(invertMatrix);
        float[] values = new float[]{0.0f, 0.0f, _width, _height};
        invertMatrix.mapPoints(values);
        float polew = values[2] - values[0];
        float poleh = values[3] - values[1];
        float poleX = (pointX - values[0]) / (polew / _width);
        float poleY = (pointY - values[1]) / ((poleh / _height));
        Log.d("S_VIEW", "clickInPole: " + poleX + "----" + poleY);

        PointF curr = new PointF(poleX, poleY);
        float deltaX = curr.x - last.x;
        float deltaY = curr.y - last.y;
        float fixTransX = getFixDragTrans(deltaX, _width, origWidth * maxScale);
        float fixTransY = getFixDragTrans(deltaY, _height, origHeight * maxScale);
        matrix.postTranslate(fixTransX, fixTransY);
        fixTrans();
        last.set(curr.x, curr.y);
    }

    // zoom
    private void onCheckInPoles(float scale, float pointX, float pointY) {
        invertMatrix.set(matrix);
        invertMatrix.invert(invertMatrix);
        float[] values = new float[]{0.0f, 0.0f, _width, _height};
        invertMatrix.mapPoints(values);
        float polew = values[2] - values[0];
        float poleh = values[3] - values[1];
        float poleX = values[0] + pointX * (polew / _width);
        float poleY = values[1] + pointY * ((poleh / _height));
        myScaleListener.onScale(scale, (int) poleX, (int) poleY);
        Log.e(TAG, "CheckInPoles: " + (int) poleX + "----" + (int) poleY);
    }

    private void touchPoint(int x, int y) {
        if (isPouring) {
            if (mode == DRAG) return;
            // A pixel value of -1 is ignored.
            if (pole.getPixel(x, y) == -1) return;
            // A pour happens only where the touched pixel already holds the selected colour and
            // the listener allows it.
            if (pole.getPixel(x, y) == color && iTouchPoint.touchPour()) {
                setPourColor(x, y);
                iTouchPoint.onTouchPour();
            }
        } else {
            // At fitted zoom the board is not painted; a tap asks the listener to zoom instead.
            // This exact float test holds after a clamp, because the clamp assigns minScale
            // itself.
            if (saveScale == minScale) {
                if (clickInPole)
                    if (iTouchPoint != null) iTouchPoint.touchZoomOut();
            } else {
                pole.setPixel(x, y, color, currentNum);
                if (iTouchPoint != null) iTouchPoint.touchPoint(color);
            }
        }
    }

    public void setCurrentNum(int num) {
        currentNum = num;
    }

    /**
     * Uses the same clamp as ScaleListener.scale, but always pivots on the given point. Example:
     * saveScale 6, maxScale 7.5 and scale 2 give 12, clamped to 7.5, and userScale 1.25 moves the
     * matrix exactly to the maximum.
     */
    public void zoom(float scale, float pivotX, float pivotY) {
        float userScale = scale;
        float prevScale = saveScale;
        saveScale *= scale;
        if (saveScale >= maxScale) {
            saveScale = maxScale;
            userScale = maxScale / prevScale;
        } else if (saveScale <= minScale) {
            saveScale = minScale;
            userScale = minScale / prevScale;
        }
        matrix.postScale(userScale, userScale, pivotX, pivotY);
        fixTrans();
    }


    /**
     * Keeps translation in range: while the board fits, it stays fully inside the view; once
     * larger, no gap shows at an edge. Example: view 1000, content 2000 and transX 50 give the
     * range -1000..0, so it shifts by -50.
     */
    void fixTrans() {
        matrix.getValues(m);
        float transX = m[Matrix.MTRANS_X];
        float transY = m[Matrix.MTRANS_Y];

        float fixTransX = getFixTrans(transX, _width, origWidth * saveScale);
        float fixTransY = getFixTrans(transY, _height, origHeight * saveScale);

        if (fixTransX != 0 || fixTransY != 0)
            matrix.postTranslate(fixTransX, fixTransY);
    }

    private void setPourColor(int x, int y) {
        // This local shadows the colour field; it is the value already at (x, y), which the caller
        // has checked equals the field.
        int color = pole.getPixel(x, y);

        // Visits every cell in row-major order (index py * width + px) and fills each undrawn cell
        // whose origColor matches.
        for (int px = 0; px < pole.width; px++) {
            for (int py = 0; py < pole.height; py++) {
                int cur = (py * pole.width) + px;
                if (pole.pixels[cur].origColor == color && !pole.pixels[cur].isDraw)
                    pole.setPixel(px, py, color);
            }
        }
        if (iTouchPoint != null) iTouchPoint.touchPoint(this.color);
    }

    private void paintOver(int x, int y) {
        int currentColor = pole.getPixel(x, y);
        pouringColor = currentColor;
        pinsLock = true;
        pinsPos = 0;
        pourSt.clear();
        pins.clear();
        pins.add(new Pin(x, y));
        ArrayList<Pin> arrayListPath = new ArrayList<>();
        ArrayList<Pin> origPath = new ArrayList<>();
        origPath.addAll(pins);
        while (true) {

            for (Pin a : origPath) {
                if (testPin(a.x + 1, a.y, currentColor)) {
                    arrayListPath.add(new Pin(a.x + 1, a.y));
                    putPix(a.x + 1, a.y);
                }
                if (testPin(a.x - 1, a.y, currentColor)) {
                    arrayListPath.add(new Pin(a.x - 1, a.y));
                    putPix(a.x - 1, a.y);
                }
                if (testPin(a.x, a.y + 1, currentColor)) {
                    arrayListPath.add(new Pin(a.x, a.y + 1));
                    putPix(a.x, a.y + 1);
                }
                if (testPin(a.x, a.y - 1, currentColor)) {
                    arrayListPath.add(new Pin(a.x, a.y - 1));
                    putPix(a.x, a.y - 1);
                }
            }
            pins.addAll(origPath);
            origPath.clear();
            origPath.addAll(arrayListPath);
            if (arrayListPath.size() == 0 || pins.size() > 500) {
                pinsLock = false;
                break;
            }
            arrayListPath.clear();
        }
    }

    private boolean testPin(int x, int y, int colorPin) {
        return pole.getPixel(x, y) == colorPin && pourSt.get(x + (pole.width * y)) == null;
    }

    private void putPix(int x, int y) {
        pourSt.put(x + (pole.width * y), true);
    }

    /**
     * Called once per frame by the render thread. It paints one queued pin per frame, giving an
     * animated pour, then reports the colour once the queue is exhausted; with nothing queued it
     * does nothing. time is unused.
     */
    private void pouring(float time) {
        // Skips frames while the queue is locked or empty.
        if (pinsLock || pins.isEmpty()) return;
        if (pinsPos >= pins.size()) {
            // Clearing the queue makes later frames return early, so the colour is reported once
            // per pour.
            pins.clear();
            iTouchPoint.touchPoint(pouringColor);
        } else {
            Pin nxtPixel = pins.get(pinsPos);
            pole.setPixel(nxtPixel.x, nxtPixel.y, pouringColor);
            pinsPos++;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        _width = getMeasuredWidth();
        _height = getMeasuredHeight();


        oldMeasuredHeight = (int) _width;
        oldMeasuredHeight = (int) _height;
        Log.e("surfaceCreated", _width + "/" + _height);
        // Bitmap.createBitmap throws on a zero size, so the size is raised to at least 1 px.
        if (_width < 1f) _width = 1f;
        if (_height < 1f) _height = 1f;
        framebuffer = Bitmap.createBitmap((int) _width, (int) _height, Bitmap.Config.RGB_565);
        graph.createCanvas(pole, _width, _height, framebuffer);
        this.onResume();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    public void onResume() {
        // Guarded by running, so repeated calls never start a second render thread; each start
        // also refits the board and resets zoom.
        if (!running) {
            sizeInit();
            saveScale = minScale;
            graph.setDrawMask(false);
            running = true;
            renderThread = new Thread(this);
            renderThread.start();
        }
    }

    private void sizeInit() {
        if (pole == null) return;
        // Fits the whole board and centres it. Example: a 1080x1920 view and a 60x80 board give
        // scale min(18, 24) = 18 and a 1080x1440 board with 240 px above and below. origHeight
        // becomes 1440, maxScale 60/6 = 10 and mediumScale 6. With no pole set, the matrix stays
        // unchanged.
        float scale = Math.min(_width / pole.width, _height / pole.height);
        matrix.setScale(scale, scale);
        float redundantYSpace = (_height - (scale * pole.height));
        float redundantXSpace = (_width - (scale * pole.width));
        float w = 2f, h = 2f;
        redundantYSpace /= 2f;
        redundantXSpace /= 2;
        matrix.postTranslate(redundantXSpace, redundantYSpace);
        origWidth = _width - w * redundantXSpace;
        origHeight = _height - h * redundantYSpace;
        maxScale = pole.width / 6f;
        mediumScale = pole.width / 10f;
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops and waits for the loop to end, so nothing draws to a surface being destroyed.
        running = false;
        try {
            renderThread.join();
        } catch (InterruptedException e) {

        }
    }

    public void onPause() {
        // Stops rendering and waits; onResume starts it again.
        running = false;
        try {
            renderThread.join();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        // On a real size change after rendering has begun, this stops the thread and resets
        // gesture state, zoom and matrix. It then reruns surfaceCreated, which re-reads the
        // measured size and restarts the thread.
        if ((_width != measuredWidth || _height != measuredHeight) && (measuredWidth != 0 && measuredHeight != 0)) {
            // Before the first start, surfaceCreated will do the setup anyway.
            if (renderThread == null) return;
            running = false;
            try {
                renderThread.join();
            } catch (InterruptedException e) {

            }

            scaleListener = new ScaleListener();
            mScaleDetector = new ScaleGestureDetector(context, scaleListener);
            last = new PointF();
            start = new PointF();
            mode = NONE;
            saveScale = minScale;
            _height = measuredHeight;
            _width = measuredWidth;
            matrix = new Matrix();
            surfaceCreated((SurfaceHolder) null);
        }
    }

    @Override
    public void run() {
        Rect frameRect = new Rect();
        long startTime = System.nanoTime();
        // deltaTime is the seconds since the previous iteration; the loop does not sleep, even
        // while the surface is invalid.
        while (running) {
            if (!holder.getSurface().isValid())
                continue;

            float deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
            try {
                startTime = System.nanoTime();

                // Copies the bitmap only when graph.present reports true, stretching it to the
                // canvas clip bounds.
                if (graph.present(matrix, zoom)) {
                    Canvas canvas = holder.lockCanvas();
                    canvas.getClipBounds(frameRect);
                    canvas.drawBitmap(framebuffer, null, frameRect, null);
                    holder.unlockCanvasAndPost(canvas);
                }
                pouring(deltaTime);
            } catch (Exception e) {
                // Any failure in a frame is printed and the loop goes on.
                e.printStackTrace();
            }
        }
    }

    // getters and setters
    public void setPole(Pole pole) {
        this.pole = pole;
    }

    public void setColor(int color) {
        this.color = color;
        // The graph also receives the colour as its paint colour.
        graph.setPaintColor(color);
    }

    public void setPen(boolean bool) {
        penPaint = bool;
    }

    public int getColor() {
        return color;
    }

    public void activateLongDrag() {
        // Also the target of the pending long press; the next moves paint.
        mode = LONG_DRAG;
    }

    /**
     * Because saveScale is at least 1, multiplying by maxScale always reaches the clamp, so this
     * lands exactly on maxScale around the view centre.
     */
    public void scaleToMax() {
        scaleListener.scale(maxScale, _width / 2, _height / 2);
        calcDrawMask();
        this.invalidate();
    }

    public void scaleMedium() {
        // The factor multiplies the current zoom, so mediumScale is reached only from fitted zoom.
        // Example: saveScale 2 and mediumScale 6 give 12, clamped to a maxScale of 10.
        scaleListener.scale(mediumScale, _width / 2, _height / 2);
        calcDrawMask();
        this.invalidate();
    }

    public void scaleToXY(float x, float y) {
        // Same as scaleToMax, but pivots on (x, y) in view pixels once the board is larger than
        // the view.
        scaleListener.scale(maxScale, x, y);
        calcDrawMask();
        this.invalidate();
    }

    public void scaleToMin() {
        // A factor of 1 / saveScale undoes the current zoom.
        scaleListener.scale((1f / saveScale), _width / 2, _height / 2);
        calcDrawMask();
        this.invalidate();
    }

    public boolean isScaled() {
        return saveScale > minScale;
    }

    public void setScaleListener(MyScaleListener myScaleListener) {
        this.myScaleListener = myScaleListener;
    }

    public void setiTouchPoint(ITouchPoint iTouchPoint) {
        this.iTouchPoint = iTouchPoint;
    }

    public void setPouring(boolean bool) {
        isPouring = bool;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // From now on moves neither pan nor paint until the next ACTION_DOWN.
            mode = ZOOM;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float mScaleFactor = detector.getScaleFactor();
            scale(mScaleFactor, detector.getFocusX(), detector.getFocusY());
            onCheckInPoles(mScaleFactor, _width / 2, _height / 2);

            return true;
        }

        /**
         * Multiplies saveScale by scaleFactor, then clamps. On a clamp, the applied factor is
         * recomputed so the matrix stops exactly at the limit. Example: origScale 9, factor 1.2
         * and maxScale 10 give 10.8, so saveScale becomes 10 and the applied factor 10/9 ≈ 1.11.
         */
        public void scale(float scaleFactor, float paramX, float paramY) {
            Log.e("scale:", "saveScale:" + saveScale + "    focusX:" + paramX + "     focusY:" + paramY);
            float myscalefactor = scaleFactor;
            origScale = saveScale;
            saveScale *= scaleFactor;
            if (saveScale >= maxScale) {
                saveScale = maxScale;
                myscalefactor = maxScale / origScale;
            } else if (saveScale <= minScale) {
                saveScale = minScale;
                myscalefactor = minScale / origScale;
            }

            // While the scaled board fits on either axis, it scales around the view centre to stay
            // centred; otherwise it scales around the focus point.
            if (origWidth * saveScale <= _width || origHeight * saveScale <= _height) {
                matrix.postScale(myscalefactor, myscalefactor, _width / 2, _height / 2);
            } else {
                matrix.postScale(myscalefactor, myscalefactor, paramX, paramY);
            }


            fixTrans();
        }
    }

    /**
     * Returns 0 when the content fits in the view, and the raw delta otherwise.
     */
    float getFixDragTrans(float delta, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            return 0;
        }
        return delta;
    }

    /**
     * Returns the shift that moves trans back into range. Example: view 1000 and content 600 allow
     * 0..400, so trans 450 returns -50.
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
     * Callbacks to the host: touchPoint after a paint or a finished pour, touchPour to permit a
     * pour, onTouchPour after one, touchZoomOut on a tap at fitted zoom, and onDrag with the
     * applied pan deltas.
     */
    public interface ITouchPoint {
        void touchPoint(int c);

        boolean touchPour();

        void onTouchPour();

        void touchZoomOut();

        void onDrag(float dx, float dy);
    }

    /**
     * Passed to graph.present on each render iteration.
     */
    public interface IZoom {
        void onZoom(boolean isOpen);
    }
}
