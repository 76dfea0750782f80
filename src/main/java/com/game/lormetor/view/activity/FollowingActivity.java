/*
 * Shows a paged, pull-to-refresh list of posts from followed users, which it requests through
 * UserFollowingsPresenter; the presenter calls back into onResultPostFollowings. onCreate binds
 * the views, attaches this activity to the presenter and asks for page 1 when online. Scrolling
 * near the end and swipe-refresh request more through the same presenter call. The shared page
 * field decides whether a result replaces the adapter's items or is appended, and it advances
 * after each result. Like, share and more actions from the adapter go to the presenter,
 * ChallengeUtil or menuDialog.
 */
package com.game.lormetor.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.custom.EndlessRecyclerOnScrollListener;
import com.game.lormetor.data.listioner.UserFollowingsView;
import com.game.lormetor.data.model.PostResult;
import com.game.lormetor.data.presenter.UserFollowingsPresenter;
import com.game.lormetor.data.rest.exception.NetworkUtil;
import com.game.lormetor.firebase.FirebaseAnalyticsUtils;
import com.game.lormetor.model.Picture;
import com.game.lormetor.utils.ChallengeUtil;
import com.game.lormetor.view.adapter.UserWorkAdapter;
import com.game.lormetor.view.base.BaseActivity;
import com.game.lormetor.view.extend.NSEmptyRecyclerView;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

public class FollowingActivity extends BaseActivity implements UserWorkAdapter.OnClickListenerAdapter, SwipeRefreshLayout.OnRefreshListener, UserFollowingsView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rvUserWork)
    NSEmptyRecyclerView rvUserWork;
    UserWorkAdapter userWorkAdapter;
    @BindView(R.id.swRefresh)
    SwipeRefreshLayout swRefresh;
    List<Picture> item = new ArrayList<>();
    private final String TAG = FollowingActivity.class.getSimpleName();
    UserFollowingsPresenter presenter;
    @BindView(R.id.imgEmpty)
    ImageView imgEmpty;

    EndlessRecyclerOnScrollListener scrollListener;
    /**
     * Next page to request. It starts at 1, is reset to 1 by onRefresh and is incremented after
     * every result, so a value of 1 means the next result replaces the list.
     */
    int page = 1;

    public static void start(Context context) {
        Intent intent = new Intent(context, FollowingActivity.class);
        context.startActivity(intent);
    }

    /**
     * The presenter is created here so it already exists when onCreate attaches this view to it.
     */
    public FollowingActivity() {
        presenter = new UserFollowingsPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_following);
        ButterKnife.bind(this);
        presenter.attachView(this);
        FirebaseAnalyticsUtils.setLogScreen(getClass().getSimpleName(), getClass().getSimpleName());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(com.rate.control.R.string.app_name));
        // The spinner shows during the first load. It is cleared in onResultPostFollowings, or in
        // the offline branch below.
        swRefresh.setRefreshing(true);
        initView();
        if (NetworkUtil.isOnline()) {
            presenter.getPostFollowings(page);
        } else {
            swRefresh.setRefreshing(false);
            Snackbar.make(findViewById(R.id.mainParent), getString(R.string.no_network_connect), Snackbar.LENGTH_LONG).show();
        }
        // The listener is built after initView so that getLayoutManager returns the
        // LinearLayoutManager set there. The listener's own current_page is ignored: the request
        // uses the activity's page field, which only advances when a result arrives.
        scrollListener = new EndlessRecyclerOnScrollListener(rvUserWork.getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page) {
                presenter.getPostFollowings(page);
            }
        };
        rvUserWork.addOnScrollListener(scrollListener);
    }

    private void initView() {
        userWorkAdapter = new UserWorkAdapter(this, this);
        rvUserWork.setLayoutManager(new LinearLayoutManager(this));
        rvUserWork.setAdapter(userWorkAdapter);
        swRefresh.setOnRefreshListener(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClickShare(Picture o) {
        ChallengeUtil.upChallengeProcess(this, "happiness_id");
    }

    @Override
    public void onClickMore(Picture o) {
        menuDialog(o.getFile());
    }

    @Override
    public void onClickFollow(Picture o) {

    }

    @Override
    public void onLikeSucces() {
        ChallengeUtil.upChallengeProcess(this, "pretty_id");
    }

    @Override
    public void onLike(Picture o) {
        presenter.likePost(o.getId());
    }

    @Override
    public void onRefresh() {
        // Resetting page before the request makes the result replace the list. For example, after
        // pages 1 to 3 have loaded, page is 4; a refresh sets it to 1, the result replaces the
        // items, and page becomes 2.
        page = 1;
        presenter.getPostFollowings(1);
    }

    @Override
    public void onResultPostFollowings(PostResult result) {
        swRefresh.setRefreshing(false);
        // A first page replaces the adapter's items and shows the empty image only if it has no
        // items. Any later page is appended.
        if (page == 1) {
            userWorkAdapter.setItem(result.getData().getData());
            if (result.getData().getData().size() > 0) {
                imgEmpty.setVisibility(View.GONE);
            } else {
                imgEmpty.setVisibility(View.VISIBLE);
            }
        } else {
            userWorkAdapter.addItem(result.getData().getData());
        }
        page++;
    }

    @Override
    public void onLikeError() {

    }
}
