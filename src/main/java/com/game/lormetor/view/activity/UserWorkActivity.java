/*
 * Hosts the artworks feed behind a toolbar with an up arrow. onCreate sets the layout and toolbar,
 * then asks BaseActivity's showFragment to place a new ArtworksFragment under its TAG. The home
 * item closes the screen.
 */
package com.game.lormetor.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.view.base.BaseActivity;
import com.game.lormetor.view.fragment.ArtworksFragment;

/**
 * Hosts the artworks feed in R.id.fr_main.
 */
public class UserWorkActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, UserWorkActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_work);
        setSupportActionBar(findViewById(R.id.toolbar));
        // getSupportActionBar returns the toolbar only after setSupportActionBar has run, so these
        // two calls must stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        showFragment(new ArtworksFragment(), ArtworksFragment.TAG, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
