/*
 * Paints a numeric badge, a filled circle with white text, near the top-right corner over the
 * image this ImageView shows. The count is loaded from shared preferences when the view is built
 * and can later be replaced through setTotal, which redraws the view. When the free flag is set,
 * the badge shows "0" in its own red instead of the count. Otherwise, the number of digits in the
 * count picks the circle's position and radius and the text's offset, so wider numbers still fit
 * inside the circle.
 */
package com.game.lormetor.view.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PouringView extends ImageView {
    private Context context;
    private Paint mPaint = new Paint();
    private boolean isActive = false;
    /**
     * When true, the badge shows "0" instead of the stored count.
     */
    private boolean isfree = false;
    private int total;
    public PouringView(Context context) {
        super(context);
        init(context);
    }

    public PouringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PouringView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context=context;
        SharedPreferences prefs = context.getSharedPreferences("sp key", Context.MODE_PRIVATE);
        // Falls back to 3 when no count has been saved under this key yet.
        total = prefs.getInt("total pouring", 3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The badge is placed from the canvas size. The circle is centred 40 px in from the right
        // edge and 30 px down, with radius height/7, so a 140 px tall view gets a radius of 20.
        int height = canvas.getHeight();
        int width = canvas.getWidth();

        // Update paint based on the state
        if (isActive) {
            mPaint.setColor(Color.BLUE);
        } else {
            mPaint.setColor(Color.BLACK);
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(20);


        // Only mPaint draws text, and every circle gets its own Paint, so this colour is the one
        // used for the badge text.
        mPaint.setColor(Color.WHITE);
        if (isfree){
            Paint mPaintCircle = new Paint();
            mPaintCircle.setAntiAlias(true);
            mPaintCircle.setColor(Color.parseColor("#FF4343"));
            canvas.drawCircle(width-40,30, height/7, mPaintCircle);
            canvas.drawText("0", width-45,37, mPaint);
        } else if (total <=9){
            Paint mPaintCircle = new Paint();
            mPaintCircle.setColor(Color.RED);
            mPaintCircle.setAntiAlias(true);
            canvas.drawCircle(width-40,30, height/7, mPaintCircle);
            canvas.drawText(Integer.toString(total), width-45,37, mPaint);
        } else if (total <=99){
            Paint mPaintCircle = new Paint();
            mPaintCircle.setColor(Color.RED);
            mPaintCircle.setAntiAlias(true);
            canvas.drawCircle(width-40,30, height/7, mPaintCircle);
            canvas.drawText(Integer.toString(total), width-49,37, mPaint);
        } else if (total <= 999){
            Paint mPaintCircle = new Paint();
            mPaintCircle.setColor(Color.RED);
            mPaintCircle.setAntiAlias(true);
            canvas.drawCircle(width-50,30, height/6, mPaintCircle);
            canvas.drawText(Integer.toString(total), width-65,38, mPaint);
        } else {
            Paint mPaintCircle = new Paint();
            mPaintCircle.setColor(Color.RED);
            mPaintCircle.setAntiAlias(true);
            canvas.drawCircle(width-50,30, height/6, mPaintCircle);
            canvas.drawText(Integer.toString(total), width-70,38, mPaint);
        }

    }

    public void setActive(boolean active) {
        isActive = active;
        invalidate();
    }

    public void setTotal(int t){
        // Negative counts are clamped, so setTotal(-2) shows 0. invalidate then schedules onDraw
        // with the new value.
        total= t<0 ? 0 : t;
        invalidate();
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * The flag is only read in onDraw, so it shows the next time the view is drawn.
     */
    public void setIsFree(boolean b) {
        this.isfree = b;
    }
}
