/*
 * Draws one colour swatch as a filled circle showing either its number or a bold check mark.
 * Active swatches that are not finished also draw a progress ring. setVal sets the number and fill
 * colour and picks black or white text from the colour's brightness. setCurrentPercentage records
 * the old and new progress, and animateProgress then tweens the ring between them over 200 ms.
 * When that animation ends on 100 the swatch is marked fix, so later draws show the check mark
 * instead of the number.
 */
package com.game.lormetor.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.lormetor.pokepix.colornumber.R;

public class ColorCircleView extends View {
    private Paint paintA;
    private Paint paintB;
    private Paint paintText;
    /**
     * Active or Inactive
     */
    private boolean active;

    /**
     * Set once progress animates to 100 or by setFix. While true, both active and inactive states
     * draw the check mark instead of the number.
     */
    private boolean fix;
    /**
     * Số màu
     */
    private Integer num;
    /**
     * Color
     */
    private int color;
    /**
     * Start value for the next animateProgress. It is taken from currentPercentage each time
     * setCurrentPercentage runs.
     */
    private int oldPercentage = 0;
    private int currentPercentage = 0;

    private final String PERCENTAGE_VALUE_HOLDER = "percentage";
    private final RectF ovalSpace = new RectF();
    private final Paint ovalBackgroundPaint = new Paint();
    private final Paint ovalProgressPaint = new Paint();

    public ColorCircleView (Context context) {
        super(context);
        init();
    }

    public ColorCircleView (Context context , AttributeSet attrs) {
        super(context , attrs);
        init();
    }


    public ColorCircleView (Context context , AttributeSet attrs , int defStyle) {
        super(context , attrs , defStyle);
        init();
    }

    /**
     * Init
     */
    private void init() {
        this.active = false;

        this.num = 0;
        this.color = Color.YELLOW;
        this.textColor = Color.BLACK;

        paintA = new Paint();
        paintA.setStyle(Paint.Style.STROKE);
        paintA.setAntiAlias(true);
        paintA.setDither(true);


        paintB = new Paint();
        paintB.setAntiAlias(true);
        paintB.setStyle(Paint.Style.FILL);


        paintText = new Paint();
        paintText.setAntiAlias(true);
        paintText.setTextAlign(Paint.Align.CENTER);

        fix = false;

        ovalBackgroundPaint.setStyle(Paint.Style.STROKE);
        ovalBackgroundPaint.setAntiAlias(true);
        ovalBackgroundPaint.setColor(getResources().getColor(R.color.faq_bg));
        ovalBackgroundPaint.setStrokeWidth(12);
        ovalProgressPaint.setStyle(Paint.Style.STROKE);
        ovalProgressPaint.setAntiAlias(true);
        ovalProgressPaint.setColor(getResources().getColor(R.color.faq_bg_toolbar));
        ovalProgressPaint.setStrokeWidth(12);
        ovalProgressPaint.setStrokeCap(Paint.Cap.ROUND);

    }

    private float getPercentageToFill() {
        // Converts percent to sweep degrees: 50 gives 180, 100 gives a full 360 ring.
        return (currentPercentage / 100f) * 360f;
    }

    /**
     * With redraw false the ring keeps its look until animateProgress tweens from the old value to
     * the new one.
     */
    public void setCurrentPercentage(int currentPercentage, boolean redraw) {
        this.oldPercentage = this.currentPercentage;
        this.currentPercentage = currentPercentage;
        if (redraw) invalidate();
    }

    public int getCurrentPercentage() {
        return currentPercentage;
    }

    /**
     * The update listener overwrites currentPercentage with each truncated frame value and
     * redraws. The final frame lands on the target, so the check on 100 at the end sees the
     * requested value.
     */
    public void animateProgress() {
        PropertyValuesHolder percentagePvh = PropertyValuesHolder.ofFloat(PERCENTAGE_VALUE_HOLDER, oldPercentage, currentPercentage);
        ValueAnimator progressAnim = new ValueAnimator();
        progressAnim.setValues(percentagePvh);

        progressAnim.setDuration(200);
        progressAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnim.addUpdateListener(animation -> {
            float percentageValue = (float) animation.getAnimatedValue(PERCENTAGE_VALUE_HOLDER);
            currentPercentage = (int) percentageValue;
            invalidate();
        });
        progressAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only an exact 100 finishes the swatch; any lower target leaves fix unchanged.
                if (currentPercentage == 100){
                    setFix(true);
                }
                super.onAnimationEnd(animation);
            }
        });
        progressAnim.start();
    }

    private int textColor;


    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth();
        float y = getHeight();
        float centerX = x / 2;
        float centerY = y / 2;
        // The circle radius is a third of the height and ignores the width, so a tall narrow view
        // can clip the circle sideways.
        float radius = y / 3;

        paintB.setColor(color);
        paintText.setColor(textColor);
        paintText.setTypeface(Typeface.create("Arial", Typeface.NORMAL));

        canvas.drawCircle(centerX, centerY, radius, paintB);
        paintText.setTextSize(radius);


        String value = Html.fromHtml("&#x2713").toString();
        /* Cập nhật lại check đúng đã hoàn thành */

        if (active) {
            // Active and not finished draws the number plus a full background ring and a progress
            // arc starting at 270°, the top of the circle. Otherwise the bold check string is
            // drawn. The text baseline sits a third of a radius below centre, and the text size
            // equals the radius.
            if (num != null && !fix) {
                canvas.drawText(Integer.toString(num), centerX, centerY + (radius / 3), paintText);
                setSpace(x,y);
                canvas.drawArc(ovalSpace,0F,360F,false,ovalBackgroundPaint);
                float sweepAng = getPercentageToFill();
                canvas.drawArc(ovalSpace, 270F, sweepAng, false, ovalProgressPaint);
            }
            else {
                paintText.setTypeface(Typeface.create("Arial", Typeface.BOLD));
                canvas.drawText(String.valueOf(value), centerX, centerY + (radius / 3), paintText);
            }

        } else {
            // Inactive swatches show the check only once finished, and otherwise just the number
            // with no ring.
            if (fix){
                paintText.setTypeface(Typeface.create("Arial", Typeface.BOLD));
                canvas.drawText(String.valueOf(value), centerX, centerY + (radius / 3), paintText);
            }
            else {
                canvas.drawText(Integer.toString(num), centerX, centerY + (radius / 3), paintText);
            }

        }
    }

    private void setSpace(float x, float y) {
        float centerX = x / 2;
        float centerY = y / 2;
        float radius = y / 3;
        // Uses the same centre and radius as the filled circle, so the ring strokes the circle's
        // edge; a 90 px tall view gives radius 30.
        ovalSpace.set(centerX-radius,centerY-radius,centerX+radius,centerY+radius);
    }

    /**
     * @param num   số màu
     * @param color màu hiện tại
     */
    public void setVal(Integer num , int color) {
        this.num = num;
        this.color = color;

        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = (color >> 0) & 0xFF;
        // Weighted brightness whose weights sum to 256, so the shift keeps it in 0–255. Pure red
        // 0xFF0000 gives 19635 >>> 8 = 76, which is not above 80, so the text is white. Yellow
        // 0xFFFF00 gives 226, so the text is black. This method does not call invalidate.
        int brightness = (r * 77 + g * 150 + b * 29) >>> 8;

        if (brightness > 80) {
            textColor = Color.BLACK;
        } else {
            textColor = Color.WHITE;
        }
    }


    public void setActive(boolean active) {
        this.active = active;

        invalidate();
    }


    public Integer getNum() {
        return num;
    }

    public int getColor() {
        return color;
    }

    public void setFix(boolean f){
        this.fix=f;
        invalidate();
    }
    public boolean isFix(){
        return this.fix;
    }
}
