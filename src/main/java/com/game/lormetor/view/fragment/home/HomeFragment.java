/*
 * Builds the home screen. It requests the category list when the view is set up and, on success,
 * fills a ViewPager with one HomeChildFragment tab per category through HomeViewPagerAdapter, then
 * links the TabLayout to it. A null result or an error shows the error layout instead. Its retry
 * button hides all three views and requests the list again. The presenter is attached in onAttach
 * and detached in onDestroy, which also unsubscribes pending requests.
 */
package com.game.lormetor.view.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.AnalyticsSender;
import com.game.lormetor.data.model.Category;
import com.game.lormetor.data.model.ImageItem;
import com.game.lormetor.firebase.FirebaseAnalyticsUtils;
import com.game.lormetor.view.activity.ChallenActivity;
import com.game.lormetor.view.base.BaseFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class HomeFragment extends BaseFragment implements HomeView {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    public static final String TAG = HomeFragment.class.getName();
    private ViewPager viewPager;
    private HomeViewPagerAdapter adapter;
    private TabLayout tabLayout;
    private LinearLayout errorLayout;

    HomePresenter homePresenter = new HomePresenter();

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        homePresenter.attachView(this);
    }

    @Override
    protected void initView() {
        FirebaseAnalyticsUtils.setLogScreen(getClass().getSimpleName(), "HomeFragment");
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
        errorLayout = findViewById(R.id.errorLayout);
        // The challenge button opens ChallenActivity whatever state the category list is in.
        findViewById(R.id.btnChallenge).setOnClickListener((v) -> {
            Intent intent = new Intent(getContext(), ChallenActivity.class);
            startActivity(intent);
        });
        findViewById(R.id.btnRetry, (v) -> {
            // Hides the tabs, pager and error layout until the next result decides which to show.
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            homePresenter.getListCategory();
        });
        homePresenter.getListCategory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        homePresenter.detachView();
    }

    @Override
    public void onCategoryResult(List<Category.Items> category) {
        if (category == null) {
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            // Uses the child fragment manager, so the tab fragments are owned by this fragment.
            adapter = new HomeViewPagerAdapter(category, getChildFragmentManager());
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
        }
        // onPageSelected uses the page index directly as an index into category, which matches
        // because the adapter keeps list order.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // With a null category, the listener does nothing.
                if (category != null)
                    AnalyticsSender.track("home_screen_selected_tab", category.get(i).getName());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onCategoryError() {
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Image callbacks belong to the child tabs. Here both do nothing.
     */
    @Override
    public void onImageResult(List<ImageItem.Items> list) {

    }

    @Override
    public void onImageError() {
    }
}
