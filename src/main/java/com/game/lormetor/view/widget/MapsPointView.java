/*
 * Draws a tinted image with a red circular badge in its top-right corner that shows a count.
 * setColor applies the tint as a color filter, and onDraw paints the badge over the image using
 * total, or "0" when the free flag is set, with the text size taken from the large-text flag.
 */
package com.game.lormetor.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MapsPointView extends ImageView {

    private int color;
    private int total = 0;
    private boolean isActive = false;
    private boolean isfree = false;
    private boolean isLargeText = false;

    public MapsPointView(Context context) {
        super(context);
    }

    public MapsPointView(Context context, AttributeSet  attr) {
        super(context, attr);
    }

    public MapsPointView(Context context, AttributeSet  attr, int defStyle) {
        super(context, attr, defStyle);
    }

    public void setColor(int color){
        this.color = color;
        // Tints the whole drawable with this color.
        setColorFilter(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint textPaint = new Paint();

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(isLargeText ? 45 : 20);
        textPaint.setColor(Color.WHITE);
        int width = getWidth();
        int height = getHeight();

        Paint numberBackgroundPaint = new Paint();
        numberBackgroundPaint.setColor(Color.RED);
        numberBackgroundPaint.setAntiAlias(true);


        // In free mode the badge shows "0" whatever total holds.
        String totalString = isfree ? "0" : Integer.toString(total);
        if(!isfree){
            numberBackgroundPaint.setColor(Color.RED);
            numberBackgroundPaint.setAntiAlias(true);
            totalString = Integer.toString(total);
        }

        // The badge radius is a seventh of the height, with the centre one radius from the right
        // edge and radius+8 px from the top; e.g. height 140 gives radius 20 at (width-20, 28).
        int numberRadius = height / 7;
        int cx = width - numberRadius, cy = numberRadius+8;
        canvas.drawCircle(cx, cy, numberRadius, numberBackgroundPaint);

        Rect bounds = new Rect();
        textPaint.getTextBounds(totalString, 0, totalString.length(), bounds);
        // The text is placed by its measured bounds so it sits centred in the circle.
        int x = cx - bounds.width()/2;
        int y = cy + bounds.height()/2;
        canvas.drawText(totalString, x, y, textPaint);
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
        invalidate();
    }

    public void setTotal(int total) {
        // Negative totals are shown as 0.
        this.total = total<0?0:total;
        invalidate();
    }

    public void setLargeText(boolean isLargeText) {
        // Takes effect on the next redraw, because this setter does not invalidate.
        this.isLargeText = isLargeText;
    }

    public void setIsFree(boolean isfree) {
        // Like setLargeText, this takes effect only on the next redraw.
        this.isfree = isfree;
    }
}
