/*
 * Shows a GIF tinted with a colour filter and paints a red badge in its top-right corner holding a
 * count. setTotal updates the count and redraws. setIsFree switches the badge to always read "0".
 * onDraw lets the GIF draw first, then paints the badge over it. It picks the badge size and text
 * offset from how many digits the count has.
 */
package com.game.lormetor.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import pl.droidsonroids.gif.GifImageView;

public class GiftView extends GifImageView {
    private int color;
    private int total = 0;
    private boolean isActive = false;
    private boolean isfree = false;

    public GiftView(Context context) {
        super(context);
    }

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColor(int color) {
        this.color = color;
        this.setColorFilter(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paintText = new Paint();
        paintText.setStyle(Paint.Style.FILL);
        paintText.setAntiAlias(true);
        paintText.setTextSize(20f);
        paintText.setColor(Color.WHITE);
        int x = canvas.getWidth();
        int y = canvas.getHeight();
        Paint paintB = new Paint();

        if (isfree) {
            paintB.setColor(Color.RED);
            paintB.setAntiAlias(true);
            canvas.drawCircle(x - 40, 30, y / 7, paintB);
            canvas.drawText("0", (x - 45), 37, paintText);
        } else {
            paintB.setColor(Color.RED);
            paintB.setAntiAlias(true);

            // Text x-offsets grow with digit count so the number stays roughly centred. Up to 9
            // sits at x-45 and 10–99 at x-49 in a radius height/7 circle. 100–999 and larger
            // counts use a bigger height/6 circle at x-50, with text at x-65 or x-70.
            if (total <= 9) {
                canvas.drawCircle(x - 40, 30, y / 7, paintB);
                canvas.drawText(Integer.toString(total), (x - 45), 37, paintText);
            } else if (total <= 99) {
                canvas.drawCircle(x - 40, 30, y / 7, paintB);
                canvas.drawText(Integer.toString(total), (x - 49), 37, paintText);
            } else if (total <= 999) {
                canvas.drawCircle(x - 50, 30, y / 6, paintB);
                canvas.drawText(Integer.toString(total), (x - 65), 38, paintText);
            } else {
                canvas.drawCircle(x - 50, 30, y / 6, paintB);
                canvas.drawText(Integer.toString(total), (x - 70), 38, paintText);
            }
        }
    }


    public void setActive(boolean active) {
        this.isActive = active;
        invalidate();
    }

    public void setTotal(int total) {
        // Negative counts are clamped so the badge never shows a minus sign.
        if (total < 0) total = 0;
        this.total = total;

        invalidate();
    }

    public void setIsFree(boolean f) {
        // Takes effect on the next draw of the view.
        this.isfree = f;
    }
}
