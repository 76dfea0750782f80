/*
 * Shows a ranked list of users in a RecyclerView with pull-to-refresh, fetching data through
 * TopUserPresenter and drawing what it calls back with. onCreate binds the views, attaches this
 * activity as the presenter's view and sets up the list. When online it requests page 1 and shows
 * the spinner; offline it shows a snackbar instead. Both the first load and a swipe refresh end in
 * onResultTopUser, which replaces the adapter's items, or in onResultTopUserError, which shows a
 * toast, and both callbacks stop the spinner. The attach in onCreate is paired with detachView in
 * onDestroy.
 */
package com.game.lormetor.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.custom.EndlessRecyclerOnScrollListener;
import com.game.lormetor.data.listioner.TopUserView;
import com.game.lormetor.data.presenter.TopUserPresenter;
import com.game.lormetor.data.rest.exception.NetworkUtil;
import com.game.lormetor.firebase.FirebaseAnalyticsUtils;
import com.game.lormetor.model.TopUser;
import com.game.lormetor.view.adapter.TopUserAdapter;
import com.game.lormetor.view.base.BaseActivity;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class TopUserActivity extends BaseActivity implements TopUserAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, TopUserView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rvTopUser)
    RecyclerView rvTopUser;
    @BindView(R.id.swRefresh)
    SwipeRefreshLayout swRefresh;
    /**
     * Page number sent to the presenter; onRefresh resets it to 1.
     */
    int page = 1;
    EndlessRecyclerOnScrollListener scrollListener;
    TopUserAdapter topUserAdapter;
    List<TopUser> items;
    String id = "";
    TopUserPresenter topUserPresenter = new TopUserPresenter();

    /**
     * Static launcher that puts the two strings under the extra keys "id" and "title" and starts
     * this activity from the given context.
     */
    public static void onStart(Context context, String id, String title) {
        Intent intent = new Intent(context, TopUserActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_user);
        // Must run right after setContentView so the @BindView fields are filled before the
        // toolbar and initView use them.
        ButterKnife.bind(this);
        // Attached before any request so the presenter has a view to deliver results to.
        topUserPresenter.attachView(this);
        FirebaseAnalyticsUtils.setLogScreen(getClass().getSimpleName(), getClass().getSimpleName());
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar above; the up
        // arrow it enables arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initView();
        if (NetworkUtil.isOnline()) {
            topUserPresenter.getTopUser(page);
            // The spinner is turned on by hand because SwipeRefreshLayout shows it by itself only
            // for a user swipe; both result callbacks turn it off.
            swRefresh.setRefreshing(true);
        } else {
            Snackbar.make(findViewById(R.id.mainParent), getString(R.string.no_network_connect), Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        topUserPresenter.detachView();
    }

    private void initView() {
        rvTopUser.setLayoutManager(new LinearLayoutManager(this));
        topUserAdapter = new TopUserAdapter(this, this);
        rvTopUser.setAdapter(topUserAdapter);
        swRefresh.setOnRefreshListener(this);
        // onLoadMore asks the presenter for the page held in the page field rather than the
        // listener's currentPage argument.
        scrollListener = new EndlessRecyclerOnScrollListener(rvTopUser.getLayoutManager()) {
            @Override
            public void onLoadMore(int currentPage) {
                topUserPresenter.getTopUser(page);
            }
        };
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Closes the screen on the up arrow, then still falls through to the superclass
            // handler.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // A swipe restarts from page 1; the layout already shows the spinner for the swipe, and
        // the result callbacks clear it.
        page = 1;
        topUserPresenter.getTopUser(page);
    }

    @Override
    public void onResultTopUser(com.game.lormetor.data.model.TopUser topUser) {
        swRefresh.setRefreshing(false);
        // The response is the data-layer TopUser, not the imported model TopUser, hence the full
        // name; its nested getData().getData() list replaces the adapter's items rather than
        // adding to them.
        topUserAdapter.setItems(topUser.getData().getData());
    }

    @Override
    public void onResultTopUserError() {
        swRefresh.setRefreshing(false);
        Toast.makeText(this, getString(R.string.connect_server_error), Toast.LENGTH_SHORT).show();
    }
}
