/*
 * Shows the FAQ layout under a toolbar whose up arrow closes the screen. The visit is logged to
 * Firebase Analytics, with the class's simple name passed as both the screen name and the class.
 */
package com.game.lormetor.view.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.firebase.FirebaseAnalyticsUtils;
import com.game.lormetor.view.base.BaseActivity;

/**
 * Static help text.
 */
public class FaqActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        FirebaseAnalyticsUtils.setLogScreen(getClass().getSimpleName(), getClass().getSimpleName());
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the toolbar's up arrow, which onCreate enables; finishing here returns to
        // whichever screen started this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
