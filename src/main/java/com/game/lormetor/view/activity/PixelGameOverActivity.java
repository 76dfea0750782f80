package com.game.lormetor.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.firebase.FirebaseAnalyticsUtils;
import com.game.lormetor.firebase.FirebaseExtension;
import com.game.lormetor.utils.Util;
import com.game.lormetor.view.base.BaseActivity;
import com.game.lormetor.view.widget.PreviewImageView;
import com.rate.control.CallbackListioner;
import com.rate.control.funtion.AppUtils;

/**
 * Result screen of a pixel picture: shows the preview the play screen saved under the image id.
 * Home returns result 3 so the screen that opened it can close too.
 */
public class PixelGameOverActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pixel_game_over);
        FirebaseAnalyticsUtils.setLogScreen(getClass().getSimpleName(), getClass().getSimpleName());
        Bundle extras = getIntent().getExtras();
        ((TextView) findViewById(R.id.top_bar_title)).setText(extras.getString("ex image name"));
        ((PreviewImageView) findViewById(R.id.imgResult)).setImageId(extras.getString("ex image id"), false);
        findViewById(R.id.top_bar_back, v -> finish());
        findViewById(R.id.iv_check, v -> {
            setResult(3);
            finish();
        });
        // Only a picture the user has just finished asks for a rating.
        if (extras.getBoolean("color by user") && Util.shouldShowRate()) {
            AppUtils.showRateDialog(this, new CallbackListioner() {
                @Override
                public void onRating(float rating, String feedback) {
                    Util.setRatingSucces(true);
                    FirebaseExtension.sendFeedback(PixelGameOverActivity.this, feedback, rating);
                    if (rating >= 4) reviewApp(false);
                }

                @Override
                public void onMaybeLater() {
                }
            });
        }
    }
}
