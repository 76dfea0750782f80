/*
 * Shows a three-column grid of popular pictures for a time period chosen by type, loaded page by
 * page from PopularPresenter. The fragment is the presenter's view: it attaches in onCreate,
 * detaches in onDetach, and receives each page in onResultPopular. onResume builds the start and
 * end time strings and loads page 1. Pull-to-refresh and the endless scroll listener reuse those
 * strings, and the page field counts which page to request next.
 */
package com.game.lormetor.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.custom.EndlessRecyclerOnScrollListener;
import com.game.lormetor.data.listioner.PopularView;
import com.game.lormetor.data.model.PostResult;
import com.game.lormetor.data.presenter.PopularPresenter;
import com.game.lormetor.model.Picture;
import com.game.lormetor.view.adapter.CategoryUserAdapter;
import com.game.lormetor.view.adapter.PopularAdapter;
import com.game.lormetor.view.base.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PopularFragment extends BaseFragment implements PopularAdapter.ItemClickListener, SwipeRefreshLayout.OnRefreshListener, PopularView {

    public static final String TAG = PopularFragment.class.getName();
    CategoryUserAdapter categoryUserAdapter;
    private RecyclerView rvPopular;
    List<Picture> pictures = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    int limit = 30;
    EndlessRecyclerOnScrollListener scrollListener;
    private String time;
    PopularPresenter presenter = new PopularPresenter();
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String endTime = "";
    String startTime = "";
    ImageView imageView;
    /**
     * Holds the next page to request. It is set to 1 before a fresh load and advanced after every
     * result.
     */
    int page = 1;

    public PopularFragment() {
    }

    /**
     * The type is kept in arguments too, so a fragment the system recreates keeps its period.
     */
    public PopularFragment(int type) {
        this.type = type;
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        setArguments(bundle);
    }

    private int type;


    /**
     * These are the period bounds in epoch milliseconds. endLongValue is fixed once in initView,
     * so every resume measures back from that moment.
     */
    long startLongValue, endLongValue;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.attachView(this);
        if (getArguments() != null) type = getArguments().getInt("type");
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_popular;
    }

    @Override
    protected void initView() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayoutPopular);
        rvPopular = findViewById(R.id.rvPopular);
        imageView = findViewById(R.id.view_empty);

        rvPopular.setLayoutManager(new GridLayoutManager(getContext(), 3));
        categoryUserAdapter = new CategoryUserAdapter(getContext());
        categoryUserAdapter.setSortItem(true);
        rvPopular.setAdapter(categoryUserAdapter);
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
        endLongValue = Calendar.getInstance().getTimeInMillis();
        // The spinner shows until the first result arrives, when onResultPopular hides it.
        swipeRefreshLayout.setRefreshing(true);
        scrollListener = new EndlessRecyclerOnScrollListener(rvPopular.getLayoutManager()) {
            @Override
            public void onLoadMore(int page) {
                // This uses the fragment's page field, not the listener's page argument, so the
                // request follows the count kept by onResultPopular.
                presenter.getPopular(startTime, endTime, PopularFragment.this.page);
            }
        };
        rvPopular.addOnScrollListener(scrollListener);
    }


    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        // The listener is reset together with page, so scroll loading starts over along with the
        // reload.
        scrollListener.reset();
        if (type == 0) {
            startLongValue = endLongValue - (1000 * 60 * 60 * 24); // Trở về một ngày trước
        } else if (type == 1) {
            startLongValue = endLongValue - (1000 * 60 * 60 * 24 * 7); // Trở về một tuần trước
        } else if (type == 2) {
            // The long cast is needed here. Thirty days is 2,592,000,000 ms, which is above the
            // int maximum of 2,147,483,647, while one day (86,400,000) and one week (604,800,000)
            // still fit in an int.
            startLongValue = endLongValue - ((long) 1000 * 60 * 60 * 24 * 30); // Trở về một tháng trước
        } else if (type == 3) {
            // Type 3 starts at the epoch, so the period covers everything up to endLongValue. Any
            // other type leaves startLongValue at its previous value, which is 0 on first show.
            startLongValue = 0;
        }

        endTime = dateFormat.format(new Date(endLongValue));
        startTime = dateFormat.format(new Date(startLongValue));
        presenter.getPopular(startTime, endTime, page);

    }

    @Override
    public void onClick(View view, int position) {
        Toast.makeText(context, "image click " + position, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onRefresh() {
        page = 1;
        // Refresh reloads page 1 with the existing startTime and endTime, so the period is not
        // recomputed.
        presenter.getPopular(startTime, endTime, page);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.detachView();
    }

    @Override
    public void onResultPopular(PostResult result) {
        swipeRefreshLayout.setRefreshing(false);
        // Page 1 replaces the adapter's items and shows the empty view when no pictures come back.
        // Later pages are appended.
        if (page == 1) {
            if (result.getData().getData().size() > 0) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
            }
            categoryUserAdapter.setItems(result.getData().getData());
        } else {
            categoryUserAdapter.addItems(result.getData().getData());
        }
        page++;
    }
}
