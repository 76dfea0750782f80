/*
 * TextView that can draw an outline around its text. The outline comes either from XML attributes
 * read in init or from setStroke. onDraw paints the normal text first; when an outline color is
 * set, it adds a second stroke pass in that color on top, then restores the paint style and text
 * color.
 */
package com.game.lormetor.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lormetor.pokepix.colornumber.R;

public class CoustomTextView extends TextView {
    private float strokeWidth;
    /**
     * Null means no outline, so onDraw does only the normal pass.
     */
    private Integer strokeColor;
    private Paint.Join strokeJoin;
    private float strokeMiter;

    public CoustomTextView(Context context) {
        super(context);
        init(null);
    }

    public CoustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CoustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public void init(AttributeSet attrs) {

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.CoustomTextView);
            // The outline is enabled only when textOutlineColor is present; width, miter or join
            // attributes on their own are ignored.
            if (a.hasValue(R.styleable.CoustomTextView_textOutlineColor)) {
                // Pixel sizes, with defaults of 1 for width and 10 for miter; the color defaults
                // to opaque black.
                float strokeWidth = a.getDimensionPixelSize(
                        R.styleable.CoustomTextView_textOutlineWidth, 1);
                int strokeColor = a.getColor(
                        R.styleable.CoustomTextView_textOutlineColor, 0xFF000000);
                float strokeMiter = a.getDimensionPixelSize(
                        R.styleable.CoustomTextView_textOutlineMiter, 10);
                Paint.Join strokeJoin = null;

                // Join values map 0 to MITER (the default), 1 to BEVEL and 2 to ROUND; any other
                // value leaves the join null.
                switch (a.getInt(R.styleable.CoustomTextView_textOutlineJoin, 0)) {
                    case 0:
                        strokeJoin = Paint.Join.MITER;
                        break;
                    case 1:
                        strokeJoin = Paint.Join.BEVEL;
                        break;
                    case 2:
                        strokeJoin = Paint.Join.ROUND;
                        break;
                }
                setStroke(strokeWidth, strokeColor, strokeJoin,
                        strokeMiter);
            }
        }
    }

    /**
     * Only stores the values; the outline appears on the next draw.
     */
    public void setStroke(float width, int color, Paint.Join join, float miter) {
        strokeWidth = width;
        strokeColor = color;
        strokeJoin = join;
        strokeMiter = miter;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Captured before the stroke pass changes the text color, so it can be restored
        // afterwards.
        int textColor = getCurrentTextColor();
        if (strokeColor != null) {
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(strokeJoin);
            paint.setStrokeMiter(strokeMiter);
            setTextColor(strokeColor);
            paint.setStrokeWidth(strokeWidth);
            super.onDraw(canvas);
            // Restored so the next frame's first pass draws filled text in the original color.
            paint.setStyle(Paint.Style.FILL);
            setTextColor(textColor);
        }
    }

}
