/*
 * Shows popular pictures in a tabbed pager. onCreate fills a PaperAdapter with four
 * PopularFragment instances and hands it to the ViewPager. It then links the TabLayout, which
 * takes its labels from the adapter's page titles. The toolbar's up arrow finishes the screen.
 */
package com.game.lormetor.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.firebase.FirebaseAnalyticsUtils;
import com.game.lormetor.view.adapter.PaperAdapter;
import com.game.lormetor.view.base.BaseActivity;
import com.game.lormetor.view.fragment.PopularFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * Popular pictures in four tabs; the tab order matches PopularFragment's types 0..3.
 */
public class PopularActivity extends BaseActivity {

    /**
     * Static launcher; the screen reads no intent extras.
     */
    public static void onStart(Context context) {
        context.startActivity(new Intent(context, PopularActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popular);
        FirebaseAnalyticsUtils.setLogScreen(getClass().getSimpleName(), getClass().getSimpleName());
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Every tab is added before setAdapter, because the pager reads the adapter's count when
        // the adapter is attached.
        PaperAdapter adapter = new PaperAdapter(getSupportFragmentManager());
        // The number passed to each fragment has to stay in step with its title, since the title
        // shown on a tab comes from the same addTab call.
        adapter.addTab(new PopularFragment(0), "Day");
        adapter.addTab(new PopularFragment(1), "Week");
        adapter.addTab(new PopularFragment(2), "30 Days");
        adapter.addTab(new PopularFragment(3), "All time");
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the up arrow enabled in onCreate; finishing returns to the caller.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
