/*
 * Renders the coloring board held by a Pole onto a bitmap-backed canvas. createCanvas must be
 * called first to set the board, the visible size and the target bitmap. Each present call then
 * clears the canvas to white and draws in one of two ways. With the mask off, it draws the preview
 * bitmap through the given matrix. With the mask on, it draws one rectangle per PPixel at its
 * transformed position, and the IZoom overload also draws each cell's number and border. setAlpha
 * and setPaintColor change state that later present calls read.
 */
package com.game.lormetor.model.color;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;

import com.game.lormetor.view.widget.ColorSurfaceView;

public class ColorSurfaceGraph {

    private Canvas canvas;
    private Paint paint= new Paint();
    private Paint paintLine;
    private Paint paintText;
    private boolean drawMask;
    private float _width, _height;
    private Pole pole;
    private Rect rectPain;
    private Rect rect;
    private Matrix mMatrix;
    private Matrix mMatrixBg;
    private int paintColor;
    private int alpha;
    private static final String TAG = "ColorSurfaceGraph";

    public ColorSurfaceGraph() {
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        paintLine = new Paint();
        paintLine.setAntiAlias(true);
        paintLine.setColor(Color.BLACK);
        paintLine.setStyle(Paint.Style.STROKE);
        paintLine.setStrokeWidth(0.7f);

        paintText = new Paint();
        paintText.setAntiAlias(true);
        paintText.setColor(Color.BLACK);
        paintText.setTextAlign(Paint.Align.CENTER);
        paintText.setTypeface(Typeface.create("Arial", Typeface.NORMAL));


        rect = new Rect();
        rectPain = new Rect();

        mMatrix = new Matrix();
        mMatrixBg = new Matrix();
        paintColor = Color.WHITE;
    }

    /**
     * Must run before present, which draws into this canvas; the width and height given here bound
     * the visible area tested by isOffScreen.
     */
    public void createCanvas(Pole pole, float _width_, float _height_, Bitmap mainBitmap) {
        this.pole = pole;
        this._width = _width_;
        this._height = _height_;

        canvas = new Canvas(mainBitmap);
    }

    public void setDrawMask(boolean masked) {
        this.drawMask = masked;

    }

    public boolean isDrawMask() {
        return drawMask;
    }

    /**
     * The stored alpha fades the lines and text directly. Cells showing their black-and-white
     * color are drawn with the inverse value, 255 - alpha, so raising alpha makes the numbers
     * stronger and the gray cells fainter.
     */
    public void setAlpha(int alpha) {
        paintLine.setAlpha(alpha);
        paintText.setAlpha(alpha);
        this.alpha = alpha;
    }

    public int getAlpha() {
        return this.alpha;
    }

    public boolean present(Matrix matrix, float zoom) {
        canvas.drawColor(Color.WHITE);
        if (drawMask) {
            mMatrix.set(matrix);
            // Mapping the board's corners through the matrix gives its on-screen top-left corner
            // in f[0], f[1] and its bottom-right corner in f[2], f[3]. Dividing by the cell counts
            // gives the screen size of one cell. For example, width 100 with scale 3 and offset 10
            // gives f[0]=10, f[2]=310 and w=3.
            float f[] = new float[]{0, 0, pole.width, pole.height};
            mMatrix.mapPoints(f);
            float w = (f[2] - f[0]) / pole.width;
            float h = (f[3] - f[1]) / pole.height;

            if (paintColor == Color.WHITE) {
                paintText.setColor(Color.BLACK);
                paintText.setAlpha(alpha);
            }
            for (int y = 0; y < pole.height; ++y) {
                for (int x = 0; x < pole.width; ++x) {
                    // Continuing the example, x=5 gives xx=25 and ww=29. The extra pixel beyond
                    // xx+w covers gaps left where the float edges are truncated to ints.
                    int xx = (int) (x * w + f[0]);
                    int yy = (int) (y * h + f[1]);
                    int ww = (int) (xx + w) + 1;
                    int hh = (int) (yy + h) + 1;
                    if (isOffScreen(xx, yy, ww, hh)) {
                        continue;
                    }
                    rect.set(xx,yy , ww, hh);

                    PPixel cPixel = pole.pixels[x + y * pole.width];
                    int color = cPixel.getColor();
                    Log.e("present","color:"+color);
                    // setColor also resets the paint's alpha from the color. So the faded alpha
                    // set just below applies only to the current cell and does not carry over to
                    // the next one.
                    paint.setColor(color);
                    if (cPixel.isAlpha()) {
                        paint.setAlpha(255 - alpha);
                    }
                    canvas.drawRect(rect, paint);
                }
            }
        } else {
            // Filtering and anti-aliasing are off so that a zoomed preview keeps hard pixel edges.
            Paint mPaint = new Paint();
            mPaint.setAntiAlias(false);
            mPaint.setFilterBitmap(false);
            canvas.drawBitmap(pole.preview, matrix, mPaint);
        }

        return true;
    }

    public boolean present(Matrix matrix, ColorSurfaceView.IZoom zoom) {
        canvas.drawColor(Color.WHITE);
        if (drawMask) {
            // Tells the listener whether cell-level drawing (true) or preview drawing (false) is
            // in use.
            zoom.onZoom(true);
            mMatrix.set(matrix);
            float f[] = new float[]{0, 0, pole.width, pole.height};
            mMatrix.mapPoints(f);

            float w = (f[2] - f[0]) / pole.width;
            float h = (f[3] - f[1]) / pole.height;

            if (paintColor == Color.WHITE) {
                paintText.setColor(Color.BLACK);
                paintText.setAlpha(alpha);
            }
            for (int y = 0; y < pole.height; ++y) {
                for (int x = 0; x < pole.width; ++x) {
                    int xx = (int) (x * w + f[0]);
                    int yy = (int) (y * h + f[1]);
                    int ww = (int) (xx + w) + 1;
                    int hh = (int) (yy + h) + 1;
                    if (isOffScreen(xx, yy, ww, hh)) {
                        continue;
                    }
                    rect.set(xx, yy, ww, hh);

                    PPixel cPixel = pole.pixels[x + y * pole.width];
                    int color = cPixel.getColor();
                    paint.setColor(color);
                    if (cPixel.isAlpha()) {
                        paint.setAlpha(255 - alpha);
                    }
                    canvas.drawRect(rect, paint);

                    // getNum returns 0 once a cell is painted in its original color, so finished
                    // cells get no number or border.
                    if (cPixel.getNum()==0) {
                        continue;
                    }
                    paintText.setTextSize(h/2);
                    // When a color is selected, the cell is drawn again with its highlight
                    // background, and its text is switched to the highlight text color.
                    if (paintColor != Color.WHITE) {
                        paintText.setColor(cPixel.getTextColor(paintColor));
                        paintText.setAlpha(alpha);
                        paint.setColor(cPixel.getPaintColor(paintColor));
                        canvas.drawRect(rect, paint);
                    }
                    int _x = (int)(w / 2);
                    // The text is centred horizontally at xx + w/2. Its baseline sits at three
                    // quarters of the cell height, which with text size h/2 centres it roughly in
                    // the cell.
                    int _y =(int) (h /4+h/2);

                    String num=Integer.toString(cPixel.num);
                    canvas.drawText(num, xx + _x, yy + _y, paintText);
                    // cell border, side length taken from the cell width
                    int side = _x * 2;
                    // With w=7.5, _x is 3 and side is 6, so the border can fall slightly inside
                    // the filled rectangle.
                    canvas.drawLine(xx , yy , xx + side, yy , paintLine);
                    canvas.drawLine(xx , yy + side, xx + side, yy + side, paintLine);
                    canvas.drawLine(xx , yy , xx, yy + side, paintLine);
                    canvas.drawLine(xx + side, yy , xx + side, yy + side, paintLine);
                }
            }
        } else {
            zoom.onZoom(false);
            Paint mPaint = new Paint();
            mPaint.setAntiAlias(false);
            mPaint.setFilterBitmap(false);
            canvas.drawBitmap(pole.preview, matrix, mPaint);
        }
        return true;
    }

    /**
     * True when the cell lies off screen.
     */
    private boolean isOffScreen(int x, int y, int w, int h) {
        // Here w and h are the right and bottom edges, not sizes. A cell is skipped when it ends
        // left of or above the origin, or starts past the visible width or height.
        return w < 0 || h < 0 || x > _width || y > _height;
    }

    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
    }

}
