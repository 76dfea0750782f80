/*
 * An ImageView subclass that adds no behaviour: each constructor only forwards its arguments to
 * the matching ImageView constructor.
 */
package com.game.lormetor.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ZoomInView extends ImageView {

    public ZoomInView(Context context) {
        super(context);
    }

    public ZoomInView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomInView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ZoomInView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
