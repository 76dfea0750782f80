/*
 * Fills one tab of the home pager with a two-column grid, either of local pixel images or of
 * server-paged color-by-number images, chosen by the type argument. In Pixel mode, initData parses
 * data_pixel.json from assets into groups, and readJson flattens the group at index posPixel into
 * listPixel. In other modes, page 1 is requested from HomePresenter at once and further pages as
 * the endless scroll listener fires. onImageResult appends each page to listColorNumber and
 * advances page. A tap checks the network, shows an interstitial or a rewarded video, and then
 * opens either the finished-image screen or the play screen, depending on whether DatabaseHelper
 * marks the image done.
 */
package com.game.lormetor.view.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ads.control.Admod;
import com.ads.control.funtion.AdCallback;
import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.AnalyticsSender;
import com.game.lormetor.App;
import com.game.lormetor.custom.EndlessRecyclerOnScrollListener;
import com.game.lormetor.data.model.Category;
import com.game.lormetor.data.model.ImageItem;
import com.game.lormetor.data.rest.exception.NetworkUtil;
import com.game.lormetor.firebase.FirebaseAnalyticsUtils;
import com.game.lormetor.model.ImageHash;
import com.game.lormetor.model.Item;
import com.game.lormetor.model.Modal;
import com.game.lormetor.utils.CommonUtils;
import com.game.lormetor.utils.DatabaseHelper;
import com.game.lormetor.utils.ImageUtils;
import com.game.lormetor.view.activity.GameOverActivity;
import com.game.lormetor.view.activity.MainPlayActivity;
import com.game.lormetor.view.activity.PixelGameOverActivity;
import com.game.lormetor.view.activity.PlayActivity;
import com.game.lormetor.view.adapter.ImageAdapter;
import com.game.lormetor.view.adapter.RVAdapter;
import com.game.lormetor.view.base.BaseFragment;
import com.game.lormetor.view.fragment.LoadDataFrg;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HomeChildFragment extends BaseFragment implements HomeView, RVAdapter.ItemClickListener {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_child;
    }

    public static final String TAG = LoadDataFrg.class.getName();
    private RecyclerView rv;
    private LinearLayout errorLayout;
    private TextView btnRetry;
    /**
     * Each tab has its own presenter. It is attached in onAttach, so its results come back to
     * onImageResult and onImageError here.
     */
    HomePresenter homePresenter = new HomePresenter();
    List<ImageItem.Items> listColorNumber = new ArrayList<>();
    /**
     * The next server page to request. It starts at 1 and grows only after a non-null result, so a
     * failed page is asked for again by retry or by scrolling.
     */
    int page = 1;
    private ImageAdapter adapter;
    private RVAdapter adapterPixel;
    int idCate;
    /**
     * The group index in data_pixel.json that this tab shows. It is read only in Pixel mode.
     */
    int posPixel = 0;
    String type;
    EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;

    private List<Item> items;
    private List<Modal> modals;
    private List<Item> listPixel;

    /**
     * Packs the category id, type and pixel group index into arguments, so they survive the
     * fragment being recreated. onCreate reads them back.
     */
    public static HomeChildFragment getInstance(Category.Items categoryItem, int pos) {
        HomeChildFragment fragment = new HomeChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", categoryItem.getId());
        bundle.putString("type", categoryItem.getType());
        bundle.putInt("pos", pos);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Gives the presenter this fragment as its view, which its result and error callbacks
        // call.
        homePresenter.attachView(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            idCate = getArguments().getInt("id");
            type = getArguments().getString("type");
            posPixel = getArguments().getInt("pos");
        }
    }

    @Override
    protected void initView() {
        rv = findViewById(R.id.rv_category);
        errorLayout = findViewById(R.id.errorLayout);
        btnRetry = findViewById(R.id.btnRetry);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        rv.setLayoutManager(gridLayoutManager);
        rv.setHasFixedSize(true);
        // The type must be non-null here; a category without a type argument would throw. This
        // match is case-sensitive, as in onItemClick and HomeViewPagerAdapter.
        if (type.equals("Pixel")) {
            // initData must run first, because readJson indexes the items list it builds.
            initData();
            readJson();
            // Pixel tabs load all their images at once from assets, so no paging or scroll
            // listener is set up.
            adapterPixel = new RVAdapter(getContext(), listPixel, false);
            adapterPixel.setmClickListener(this);
            rv.setAdapter(adapterPixel);
        } else {
            endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(rv.getLayoutManager()) {
                @Override
                public void onLoadMore(int currentPage) {
                    homePresenter.getListImage(idCate, page);
                }
            };
            // Requests the first page. Its result arrives on the main thread in onImageResult.
            homePresenter.getListImage(idCate, page);
            // The adapter starts with listColorNumber, the same list that onImageResult appends
            // to.
            adapter = new ImageAdapter(listColorNumber, false, getContext());
            adapter.setmClickListener(this);
            rv.setAdapter(adapter);
            rv.addOnScrollListener(endlessRecyclerOnScrollListener);
        }

        btnRetry.setOnClickListener((v) -> {
            rv.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            // Retry asks again for the page that failed, and the result is appended to
            // listColorNumber.
            homePresenter.getListImage(idCate, page);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the grid when the fragment returns to the foreground. Only the adapter for this
        // tab's mode is non-null.
        if (adapterPixel != null) {
            adapterPixel.notifyDataSetChanged();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds items with one entry per group in data_pixel.json. It copies type, name, images and
     * vip, marks each entry as not URL-based, and turns the sticker string into three flags; for
     * example, sticker "new" sets only _new. If reading or parsing throws, the error is logged and
     * items keeps whatever groups were added before the failure.
     */
    private void initData() {
        items = new ArrayList<>();
        Gson gson = new Gson();
        try {
            Type type = new TypeToken<List<Modal>>() {
            }.getType();
            modals = gson.fromJson(CommonUtils.getInstance().readFileFromAssets("data_pixel.json"), type);
            // If the JSON text is empty, Gson returns null, size() throws, and the catch below
            // leaves items empty.
            Log.d(TAG, "readJson: " + modals.size());
            for (int i = 0; i < modals.size(); i++) {
                Item item = new Item();
                item.type = modals.get(i).type;
                item.name = modals.get(i).name;
                item.images = modals.get(i).images;
                item.vip = modals.get(i).vip;
                item.isUrl = false;
                // Putting the literal first makes a null sticker give false rather than throw.
                item._upd = "upd".equals(modals.get(i).sticker);
                item._new = "new".equals(modals.get(i).sticker);
                item._ngm = "ngm".equals(modals.get(i).sticker);
                items.add(item);
            }
            Log.d(TAG, "initData: " + items.size());
        } catch (Exception e) {
            Log.d(TAG, "readJsonError: " + e.toString());
            e.printStackTrace();
        }
    }

    private void readJson() {
        listPixel = new ArrayList<>();
        try {
            // If the group index is past the parsed groups, the grid stays empty; for example,
            // posPixel 3 with only 2 groups.
            if (posPixel >= items.size())
                return;
            // Each image in the group becomes one Item with type 0 and its hash as imageId.
            // onItemClick tracks that id, and onSelectPixelItem looks it up in the database.
            for (ImageHash imageHash : items.get(posPixel).images) {
                Item item = new Item();
                item.outlineImage = imageHash.outlineImage;
                item.colorImage = imageHash.colorImage;
                item.originImage = imageHash.originImage;
                item.svgImage = imageHash.svgImage;
                item.data = imageHash.data;
                item.name = imageHash.name;
                item.imageId = imageHash.hash;
                item.type = 0;
                listPixel.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The category callbacks come from HomeView, but only HomeFragment acts on them. Here both do
     * nothing.
     */
    @Override
    public void onCategoryResult(List<Category.Items> category) {
    }

    @Override
    public void onCategoryError() {
    }

    @Override
    public void onImageResult(List<ImageItem.Items> list) {
        // Any reply, even a null one, hides the error layout and shows the grid.
        rv.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        // A null list leaves page unchanged, so the next scroll asks for the same page again.
        if (list == null) {
            return;
        }
        Log.e("onImageResult", "page:" + page + "   size:" + list.size());
        listColorNumber.addAll(list);
        // Passes the whole accumulated list, not just the new page.
        adapter.setItems(listColorNumber);
        // For example, once pages 1 and 2 have arrived, page is 3 and the next load requests page
        // 3.
        page++;
    }

    @Override
    public void onImageError() {
        // Hides the grid. The retry button shows it again.
        rv.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Offline taps stop here, before any ad is shown or any screen opens.
        if (!NetworkUtil.isOnline()) {
            Toast.makeText(context, R.string.network_offline, Toast.LENGTH_SHORT).show();
            return;
        }
        // A negative adapter position is ignored.
        if (position < 0) return;
        if (type.equals("Pixel")) {
            AnalyticsSender.track("home_screen_choice_image_pixel",listPixel.get(position).imageId);
            // The pixel image opens only from onAdClosed, so play always starts after the
            // interstitial finishes.
            Admod.getInstance().forceShowInterstitial(getContext(), App.getInstance().getStorageCommon().getFillInterstitialAd(), new AdCallback() {
                @Override
                public void onAdClosed() {
                    // listPixel is not changed after readJson, so the captured position still
                    // points to the same item when the ad closes.
                    onSelectPixelItem(listPixel.get(position));
                }
            });
        } else {
            final ImageItem.Items colorItem = listColorNumber.get(position);
            AnalyticsSender.track("home_screen_choice_image_color",colorItem.getName());
            // For adReward items (case ignored), a progress of -1 counts as locked and needs a
            // rewarded video. Any other progress value takes the interstitial path.
            if (colorItem.getSpecialType().equalsIgnoreCase("adReward")) {
                if (ImageUtils.getProgressImage(colorItem.getId()) != -1) {
                    Admod.getInstance().forceShowInterstitial(getContext(), App.getInstance().getStorageCommon().getFillInterstitialAd(), new AdCallback() {
                        @Override
                        public void onAdClosed() {
                            onSelectNumberItem(colorItem);
                        }
                    });
                } else {
                    Admod.getInstance().loadVideoAds(getActivity(), new RewardedAdCallback() {
                        // Earning the reward sets progress to 0, which unlocks the image for this
                        // tap and for later ones.
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem item) {
                            /*
                            init progress
                             */
                            ImageUtils.setProgressImage(colorItem.getId(), 0);
                        }

                        @Override
                        public void onRewardedAdClosed() {
                            super.onRewardedAdClosed();
                            // Sets up the reward ad unit again for the next request.
                            Admod.getInstance().initVideoAds(getContext(), getString(R.string.find_reward_id));
                            // If the video is closed without earning the reward, progress stays -1
                            // and nothing opens.
                            if (ImageUtils.getProgressImage(colorItem.getId()) != -1) {
                                onSelectNumberItem(colorItem);
                            }
                        }

                        @Override
                        public void onRewardedAdFailedToShow(int i) {
                            // A failed show leaves the image locked and only shows a toast. Both
                            // overloads behave the same.
                            super.onRewardedAdFailedToShow(i);
                            Toast.makeText(getContext(), "Reward isn't ready", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onRewardedAdFailedToShow(AdError adError) {
                            super.onRewardedAdFailedToShow(adError);
                            Toast.makeText(getContext(), "Reward isn't ready", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } else {
                // Ordinary images go through the interstitial and then open.
                Admod.getInstance().forceShowInterstitial(getContext(), App.getInstance().getStorageCommon().getFillInterstitialAd(), new AdCallback() {
                    @Override
                    public void onAdClosed() {
                        onSelectNumberItem(colorItem);
                    }
                });
            }

        }

    }

    /**
     * Finished pixel images open the game-over screen with their id and name. Others are saved as
     * in progress and opened in PlayActivity, keyed by the hash id.
     */
    private void onSelectPixelItem(Item item) {
        if (DatabaseHelper.isDone(getContext(), item.imageId)) {
            Intent intent = new Intent(getContext(), PixelGameOverActivity.class);
            intent.putExtra("ex image id", item.imageId);
            intent.putExtra("ex image name", item.name);
            startActivity(intent);
        } else {
            FirebaseAnalyticsUtils.setLogSelectItem(item.name, "Pokepix");
            DatabaseHelper.saveInprogress(getContext(), item);
            Intent intent = new Intent();
            intent.setClass(getContext(), PlayActivity.class);
            intent.putExtra("color image ID", item.imageId);
            intent.putExtra("color image NAME", item.name);
            startActivity(intent);
        }
    }

    /**
     * Works like onSelectPixelItem but for number images. Unfinished items are passed whole as a
     * Parcelable, so ImageItem.Items must implement Parcelable or the cast throws
     * ClassCastException.
     */
    private void onSelectNumberItem(ImageItem.Items clItem) {
        if (DatabaseHelper.isImageDone(getContext(), clItem.getId())) {
            Intent intent = new Intent(getContext(), GameOverActivity.class);
            intent.putExtra("ex image id", clItem.getId());
            intent.putExtra("ex image name", clItem.getName());
            startActivity(intent);
        } else {
            FirebaseAnalyticsUtils.setLogSelectItem(clItem.name, "ColorNumber");
            DatabaseHelper.saveInprogress(getContext(), clItem);
            Intent intent = new Intent();
            intent.setClass(getContext(), MainPlayActivity.class);
            intent.putExtra("EX_IMAGE_ITEM", (Parcelable) clItem);
            startActivity(intent);
        }
    }

    @Override
    public boolean onLongClick(View view, int position) {
        // Returns false, so long presses are reported as not handled.
        return false;
    }
}
