/*
 * Builds the home screen's tabbed pager from a bundled JSON asset, with one tab per category and a
 * button that opens the challenge screen. initView wires the views and then calls initData, which
 * parses the asset, maps each entry to an Item and installs the pager adapter. onResume then asks
 * that adapter to refresh its pages each time the screen returns.
 */
package com.game.lormetor.view.fragment;

import android.content.Intent;
import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.firebase.FirebaseAnalyticsUtils;
import com.game.lormetor.model.Item;
import com.game.lormetor.model.Modal;
import com.game.lormetor.utils.CommonUtils;
import com.game.lormetor.view.activity.ChallenActivity;
import com.game.lormetor.view.adapter.HomeViewPagerAdapter;
import com.game.lormetor.view.base.BaseFragment;
import com.game.lormetor.view.fragment.home.HomeFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HomeFrg extends BaseFragment {

    public static final String TAG = HomeFragment.class.getName();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private HomeViewPagerAdapter adapter;
    private List<Item> items;
    private List<Modal> modals;


    @Override
    protected int getLayoutId() {
        return R.layout.frg_home;
    }

    @Override
    protected void initView() {
        FirebaseAnalyticsUtils.setLogScreen(this.getClass().getSimpleName(), "HomeFrg");
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
        findViewById(R.id.btnChallenge).setOnClickListener(view -> {
            this.startActivity(new Intent(getContext(), ChallenActivity.class));
        });
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on initData having installed an adapter on the pager.
        viewPager.getAdapter().notifyDataSetChanged();
    }

    private void initData() {
        items = new ArrayList<>();
        Gson gson = new Gson();
        try {
            Type type = new TypeToken<List<Modal>>() {
            }.getType();
            // The TypeToken subclass keeps the List<Modal> element type that erasure would
            // otherwise drop, so Gson builds Modal objects.
            modals = gson.fromJson(CommonUtils.getInstance().readFileFromAssets("data_json.json"), type);
            Log.d(TAG, "readJson: " + modals.size());
            for (int i = 0; i < modals.size(); i++) {
                Item item = new Item();
                item.type = modals.get(i).type;
                item.name = modals.get(i).name;
                item.images = modals.get(i).images;
                item.vip = modals.get(i).vip;
                item.isUrl = false;
                // The sticker string sets at most one of three flags. For example, "new" sets only
                // _new, and null or any other value leaves all three false, since equals is called
                // on the literal.
                item._upd = "upd".equals(modals.get(i).sticker);
                item._new = "new".equals(modals.get(i).sticker);
                item._ngm = "ngm".equals(modals.get(i).sticker);
                items.add(item);
            }
            adapter = new HomeViewPagerAdapter(items, getChildFragmentManager());
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
            Log.d(TAG, "initData: " + items.size());
        } catch (Exception e) {
            Log.d(TAG, "readJsonError: " + e.toString());
            e.printStackTrace();
        }
    }
}
