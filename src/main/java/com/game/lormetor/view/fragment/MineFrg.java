/*
 * Hosts pages in a ViewPager with a linked TabLayout, filled by MineViewPagerAdapter through the
 * child fragment manager. initView logs the screen view, wires the pager to the tabs, and reports
 * each page change to AnalyticsSender.
 */
package com.game.lormetor.view.fragment;

import androidx.viewpager.widget.ViewPager;

import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.AnalyticsSender;
import com.game.lormetor.firebase.FirebaseAnalyticsUtils;
import com.game.lormetor.view.adapter.MineViewPagerAdapter;
import com.game.lormetor.view.base.BaseFragment;
import com.google.android.material.tabs.TabLayout;

public class MineFrg extends BaseFragment {
    public static final String TAG = MineFrg.class.getName();
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private MineViewPagerAdapter adapter;

    public MineFrg() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_mine;
    }

    @Override
    protected void initView() {
        FirebaseAnalyticsUtils.setLogScreen(getClass().getSimpleName(), MineFrg.class.getSimpleName());
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
        // The child fragment manager ties the pager's pages to this fragment's lifecycle.
        adapter = new MineViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 is reported as "in progress" and every other position as "completed",
                // so a third page would also be reported as completed.
                AnalyticsSender.track("mine_screen_selected_tab", position == 0 ? "in progress" : "completed");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }
}
