package com.game.lormetor.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.lormetor.pokepix.colornumber.R;

/**
 * Routes all three buttons through this class so the dialog hides before the caller's listener
 * receives the clicked view.
 */
public class PouringDialog implements View.OnClickListener{
    private AlertDialog.Builder builder;
    private Dialog dialog;
    private View.OnClickListener onClickListener;

    public PouringDialog(Activity activity, View.OnClickListener onClickListener) {
        builder = new AlertDialog.Builder(activity);
        this.onClickListener = onClickListener;
        View imgNoAdsBtn = activity.getLayoutInflater().inflate(R.layout.pouring_dialog_new, null);
        imgNoAdsBtn.findViewById(R.id.pour_close).setOnClickListener(this);
        imgNoAdsBtn.findViewById(R.id.pour_video).setOnClickListener(this);
        imgNoAdsBtn.findViewById(R.id.pour_sub).setOnClickListener(this);
        builder.setView(imgNoAdsBtn);
    }
    /**
     * Builds a fresh dialog on each call from the same builder and view; the view keeps its first
     * parent.
     */
    public void show() {
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        hide();
        onClickListener.onClick(view);
    }

    /**
     * Hides without dismissing, so the window stays attached to the activity.
     */
    public void hide() {
        dialog.hide();
    }
}
