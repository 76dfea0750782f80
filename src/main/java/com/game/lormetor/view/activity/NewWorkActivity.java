/*
 * Shows a three-column grid of pictures loaded page by page through NewWorkPresenter, with
 * pull-to-refresh and loading on scroll. onCreate binds the views, attaches the activity to the
 * presenter and requests page 1 if the device is online. The presenter answers through
 * onResultPostNews, which replaces the grid on page 1, appends on later pages and then advances
 * the shared page counter. Both the scroll listener and onRefresh request whatever that counter
 * holds. initData reads the latest pictures straight from Firebase, attaching each one's user
 * record before it is shown.
 */
package com.game.lormetor.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.custom.EndlessRecyclerOnScrollListener;
import com.game.lormetor.data.listioner.NewWorkView;
import com.game.lormetor.data.model.PostResult;
import com.game.lormetor.data.presenter.NewWorkPresenter;
import com.game.lormetor.data.rest.exception.NetworkUtil;
import com.game.lormetor.firebase.FirebaseAnalyticsUtils;
import com.game.lormetor.firebase.FirebaseExtension;
import com.game.lormetor.model.Picture;
import com.game.lormetor.model.User;
import com.game.lormetor.view.adapter.CategoryUserAdapter;
import com.game.lormetor.view.adapter.PopularAdapter;
import com.game.lormetor.view.base.BaseActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class NewWorkActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, PopularAdapter.ItemClickListener, NewWorkView {
    @BindView(R.id.toolbarNewWork)
    Toolbar toolbarNewWork;
    @BindView(R.id.rvNewWork)
    RecyclerView rvNewWork;
    @BindView(R.id.swipeRefreshLayoutNewWork)
    SwipeRefreshLayout swipeRefreshLayoutNewWork;

    /**
     * Filled only by initData, one picture at a time as each picture's user record arrives.
     */
    List<Picture> pictures = new ArrayList<>();
    CategoryUserAdapter categoryUserAdapter;
    EndlessRecyclerOnScrollListener scrollListener;
    NewWorkPresenter presenter = new NewWorkPresenter();

    /**
     * Starts this activity from any context with a plain explicit intent and no extras.
     */
    public static void onStart(Context context) {
        Intent intent = new Intent(context, NewWorkActivity.class);
        context.startActivity(intent);
    }

    /**
     * Next page to request: it starts at 1, rises by one after each result and is set back to 1 by
     * onRefresh.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_work);
        // Binding must happen before initView and setSupportActionBar, since both use the bound
        // fields.
        ButterKnife.bind(this);
        // The view is attached before the first request so the result has a view to return to.
        presenter.attachView(this);
        FirebaseAnalyticsUtils.setLogScreen(this.getClass().getSimpleName(), this.getClass().getSimpleName());
        setSupportActionBar(toolbarNewWork);
        initView();
        // When offline nothing is requested and the grid stays empty until the user pulls to
        // refresh.
        if (NetworkUtil.isOnline()) {
            presenter.getPostNews(page);
        } else {
            Snackbar.make(findViewById(R.id.mainParent), getString(R.string.no_network_connect), Snackbar.LENGTH_LONG).show();
        }


    }

    private void initView() {
        swipeRefreshLayoutNewWork.setOnRefreshListener(this::onRefresh);
        rvNewWork.setLayoutManager(new GridLayoutManager(this, 3));
        categoryUserAdapter = new CategoryUserAdapter(this);
        rvNewWork.setAdapter(categoryUserAdapter);
        // The page number passed in is ignored; the activity's own counter is used instead. For
        // example, after results for pages 1 and 2 the counter is 3, so reaching the end requests
        // page 3.
        scrollListener = new EndlessRecyclerOnScrollListener(rvNewWork.getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page) {
                presenter.getPostNews(page);
            }
        };
        rvNewWork.addOnScrollListener(scrollListener);


    }

    private void initData() {
        // Reads only the last 50 picture entries, once, rather than listening for later changes.
        FirebaseExtension.pictureRef.limitToLast(50).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull final DataSnapshot dataSnapshot) {
                Log.e("Count ", "" + dataSnapshot.getChildrenCount());
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {

                    final Picture post = snapshot.getValue(Picture.class);

                    Log.e("GetPost", post.getId() + "/" + post.getUser_id());
                    // Each user lookup is asynchronous, so pictures join the list in the order
                    // their user records arrive, not in snapshot order.
                    FirebaseExtension.userRef.child(post.getUser_id()).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            // A picture whose user record is absent is never added to the list.
                            if (dataSnapshot.getValue() != null) {
                                Log.d("GetUser", "user:" + dataSnapshot.toString());
                                User user = dataSnapshot.getValue(User.class);
                                post.setUser(user);
                                pictures.add(post);
                                // The adapter is given the whole growing list after each addition,
                                // not just the new picture.
                                categoryUserAdapter.setItems(pictures);

                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            Log.d("GetUser", "onCancelled:" + databaseError.getMessage());
                        }
                    });
                    // The spinner is stopped inside the loop, before the user lookups have
                    // returned.
                    swipeRefreshLayoutNewWork.setRefreshing(false);
                }


            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.e("The read failed: ", databaseError.getMessage());
                swipeRefreshLayoutNewWork.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Reattaching before the request makes sure the presenter reports to this activity even if
        // it was detached.
        presenter.attachView(this);
        page = 1;
        // The scroll listener's state is reset together with the page counter so that scrolling to
        // the end can load pages again from the start.
        scrollListener.reset();
        // The result replaces the list and stops the spinner.
        presenter.getPostNews(page);
    }

    @Override
    public void onClick(View view, int position) {
        Toast.makeText(NewWorkActivity.this, "item new work click " + position, Toast.LENGTH_SHORT).show();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's home button closes the screen; the event is still passed to the superclass
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onResultPostNews(PostResult result) {
        swipeRefreshLayoutNewWork.setRefreshing(false);
        // Page 1, either the first load or a refresh, replaces the items. Later pages are
        // appended, and the counter then moves on, so after a refresh page becomes 2.
        if (page == 1) {
            categoryUserAdapter.setItems(result.getData().getData());
        } else {
            categoryUserAdapter.addItems(result.getData().getData());
        }
        page++;
    }
}
