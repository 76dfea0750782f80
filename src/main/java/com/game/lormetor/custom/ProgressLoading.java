/*
 * Shows one spinner dialog at a time, held in a static field. show replaces any visible dialog
 * with a new one, and dismissDialog and setOndismissListener act on whichever dialog was shown
 * last.
 */
package com.game.lormetor.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class ProgressLoading extends Dialog {
    private static ProgressLoading dialog;

    public ProgressLoading(Context context) {
        super(context);
    }

    public static void show(Context context) {
        show(context, false);
    }

    /**
     * Builds a titleless dialog holding only a ProgressBar, with no dimming and a transparent
     * background. Touches outside never close it; cancelable controls only the back key.
     */
    public static void show(Context context, Boolean cancelable) {
        // An earlier dialog still showing is dismissed before the stored one is replaced.
        dismissDialog();
        dialog = new ProgressLoading(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(cancelable);
        // Must come before setContentView, because Android requires window features to be
        // requested before content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        FrameLayout layout = new FrameLayout(context);
        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Call only after show, since this dereferences the stored dialog.
     */
    public static void setOndismissListener(DialogInterface.OnDismissListener ondismissListener) {
        dialog.setOnDismissListener(ondismissListener);
    }
}
