// Stand-in for the maker's rating dialog: a plain dialog with a rating bar, a feedback field and two buttons that reports back.
package com.rate.control.funtion;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.rate.control.CallbackListioner;

public class AppUtils {

    public static void showRateDialog(Context context, CallbackListioner callbackListioner) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        EditText edtFeedback = new EditText(context);
        edtFeedback.setHint("Feedback");
        layout.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(edtFeedback);
        new AlertDialog.Builder(context)
                .setTitle("Rate us")
                .setView(layout)
                .setPositiveButton("Rate", (dialog, which) -> callbackListioner.onRating(ratingBar.getRating(), edtFeedback.getText().toString()))
                .setNegativeButton("Maybe later", (dialog, which) -> callbackListioner.onMaybeLater())
                .show();
    }
}
