/*
 * Draws a background bitmap stretched over the whole view and, on top of it, a rectangular
 * drawable whose top-left corner is held in a CircleArea. onMeasure sizes the background and
 * re-centres the rectangle. onMove lets a caller reposition it and redraw. onTouchEvent only
 * claims up and cancel events and does not move anything itself. circle is null until the first
 * measure pass, so onDraw skips the overlay before then, and onMove needs a measure to have
 * happened.
 */
package com.game.lormetor.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lormetor.pokepix.colornumber.R;

public class CameraPreview extends View {
    private static final String TAG = "CameraPreview";
    private static final int CIRCLES_LIMIT = 3;

    private Paint mCirclePaint;
    private Bitmap mBitmap = null;
    private Rect mMeasuredRect;
    int xCur=0;
    int yCur=0;
    CircleArea circle;
    /**
     * Width of the overlay in pixels; the height is 1.2 times this, so 100 gives a 100×120 box.
     */
    private int sizeRectangle=100;

    public CameraPreview(Context context) {
        super(context);
        init(context);

    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public CameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    private void init(Context mContext) {
        mBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.square);
        mCirclePaint = new Paint();
        mCirclePaint.setColor(Color.BLUE);
        mCirclePaint.setStrokeWidth(40);
        mCirclePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // mMeasuredRect comes from onMeasure, so the bitmap is scaled to the full measured width
        // and height.
        canvas.drawBitmap(this.mBitmap, null, mMeasuredRect, null);
        Drawable mDrawableX;
        if(circle!=null){
            mDrawableX = this.getResources().getDrawable( R.drawable.draw_square,null);

            Rect r = new Rect();
            Log.e("onDraw",circle.left+"--"+ circle.top );
            r.left = circle.left;
            r.top = circle.top;
            // With circle at (150, 250), the box spans left 150 to right 250 and top 250 to bottom
            // 370.
            r.right = circle.left + sizeRectangle;
            r.bottom = (int) (circle.top + sizeRectangle*1.2);

            mDrawableX.setBounds(r);
            mDrawableX.draw(canvas);
        }
    }

    public int getxCur() {
        return xCur;
    }

    public int getyCur() {
        return yCur;
    }

    /**
     * The given coordinates become the box's top-left corner, not its centre. After this call
     * xCur/yCur hold that corner, whereas onMeasure sets them to the view centre.
     */
    public void onMove(int _x , int _y){
        xCur=_x;
        yCur=_y;
        circle.left=xCur;
        circle.top=yCur;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int pointerIndex = event.getActionIndex();
        boolean moved = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                Log.w(TAG, "Move :" + 0);
                break;

            case MotionEvent.ACTION_UP:
                invalidate();
                moved = true;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                int pointerId = event.getPointerId(pointerIndex);
                invalidate();
                moved = true;
                break;

            case MotionEvent.ACTION_CANCEL:
                moved = true;
                break;
        }

        // Returns true for up, pointer-up and cancel even when the base View would not handle
        // them; move events are only logged.
        return super.onTouchEvent(event) || moved;
    }

    private CircleArea obtainTouchedCircle(int xTouch, int yTouch) {
        CircleArea circle = new CircleArea(xTouch, yTouch);

        Log.w(TAG, "Added circle " + circle);

        return circle;
    }
  @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      Log.e("onMeasure",getMeasuredWidth() + "/"+getMeasuredHeight() );
      // Each measure pass rebuilds the background rect and a new CircleArea, so any position set
      // through onMove is reset to centre on re-measure.
      mMeasuredRect = new Rect(0,0,getMeasuredWidth(),getMeasuredHeight());
      xCur=getMeasuredWidth()/2;
      yCur=getMeasuredHeight()/2;
      // Centres the box horizontally by subtracting half its width from each axis: a 400×600 view
      // gives top-left (150, 250).
      circle = obtainTouchedCircle((getMeasuredWidth()/2-sizeRectangle/2), (getMeasuredHeight()/2-sizeRectangle/2));
  }

    private static class CircleArea {
        int left;
        int top;

        CircleArea(int left, int top) {
            this.left = left;
            this.top = top;
        }
        @Override
        public String toString() {
            return "Circle[" + left + ", " + top + "]";
        }
    }
}
