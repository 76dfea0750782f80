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
        View contentView = activity.getLayoutInflater().inflate(R.layout.pouring_dialog_new, null);
        contentView.findViewById(R.id.pour_close).setOnClickListener(this);
        contentView.findViewById(R.id.pour_video).setOnClickListener(this);
        contentView.findViewById(R.id.pour_sub).setOnClickListener(this);
        builder.setView(contentView);
    }
    /**
     * Builds the dialog on the first call and shows that one again later, as the view can have
     * only one parent.
     */
    public void show() {
        if (dialog == null) dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        hide();
        onClickListener.onClick(view);
    }

    /**
     * Dismisses, so the window doesn't stay attached to the activity; show brings it back.
     */
    public void hide() {
        dialog.dismiss();
    }
}
