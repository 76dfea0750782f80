/*
 * Shows a shop screen with a header counting available VIP unlocks and a vertical list of three
 * fixed offers. onCreate binds the views and logs the screen, then runs initData before initView,
 * because the adapter is built over the shopItems list that initData fills. The adapter reports
 * taps back through onClick by row position, so the order in which initData adds items decides
 * what each tap does. Only the first row does more than analytics: it loads a rewarded video,
 * gated by appIsRunning, which onResume and onStop toggle.
 */
package com.game.lormetor.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ads.control.Admod;
import com.ads.control.Purchase;
import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.firebase.FirebaseAnalyticsUtils;
import com.game.lormetor.model.ShopItem;
import com.game.lormetor.utils.SharePreferencesManager;
import com.game.lormetor.utils.Util;
import com.game.lormetor.view.adapter.ShopAdapter;
import com.game.lormetor.view.base.BaseActivity;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

import java.util.ArrayList;
import java.util.List;

public class ShopActivity extends BaseActivity implements ShopAdapter.ItemClickListener {

    /**
     * Preference key whose int value is read into unlockAvailable and shown in the header.
     */
    public static String KEY_UNLOCK = "key_unlock";
    public static String Key_ADS = "key_ads";

    @BindView(R.id.toolbarShop)
    Toolbar toolbarShop;
    @BindView(R.id.txtUnlockVipAvailable)
    TextView txtUnlockVipAvailable;
    @BindView(R.id.shop_recycler)
    RecyclerView shopRecycler;

    ShopAdapter shopAdapter;

    /**
     * Read from preferences once in initData and not re-read while this screen stays open.
     */
    int unlockAvailable;
    List<ShopItem> shopItems = new ArrayList<>();
    /**
     * Starts true and is true again from each onResume until onStop, so the activity still counts
     * as running while it is only paused; showAds skips loading when it is false.
     */
    boolean appIsRunning = true;

    /**
     * Launches the shop with a plain explicit Intent that carries no extras.
     */
    public static void onStart(Context context) {
        Intent starter = new Intent(context, ShopActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        ButterKnife.bind(this);
        setSupportActionBar(toolbarShop);
        FirebaseAnalyticsUtils.setLogScreen(getClass().getSimpleName(), getClass().getSimpleName());
        initData();
        initView();
    }

    /**
     * Builds the rows in a fixed order: index 0 is the watch-ad offer priced "0", index 1 is
     * remove-ads at Purchase's current price, and index 2 is the tips bundle at Purchase's old
     * price. onClick relies on these indexes.
     */
    private void initData() {
        unlockAvailable = SharePreferencesManager.getInstance().getIntValue(KEY_UNLOCK);
        ShopItem shopItemAds = new ShopItem();
        ShopItem shop1 = new ShopItem();
        shop1.setTitle(getString(R.string.watch_ads_increase_one_unlock));
        shop1.setAction(getString(R.string.view));
        shop1.setMoney("0");
        shopItems.add(shop1);
        shop1 = new ShopItem();
        shop1.setTitle(getString(R.string.remove_ads));
        shop1.setAction(getString(R.string.buy));
        shop1.setMoney(Purchase.getInstance().getPrice());
        shopItems.add(shop1);
        shop1 = new ShopItem();
        shop1.setTitle("+1000 TIPS AND +1000 FILL NUMBER");
        shop1.setAction(getString(R.string.buy));
        shop1.setMoney(Purchase.getInstance().getOldPrice());
        shopItems.add(shop1);
    }

    private void initView() {
        // The count is appended straight after the resource text with no separator, so a count of
        // 3 shows as that text immediately followed by 3.
        txtUnlockVipAvailable.setText(getString(R.string.unlock_vip_avaiable) + unlockAvailable);
        shopRecycler.setLayoutManager(new LinearLayoutManager(this));
        shopAdapter = new ShopAdapter(shopItems, this);
        shopRecycler.setAdapter(shopAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        appIsRunning = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        appIsRunning = false;
    }

    @Override
    public void onClick(int pos) {
        if (pos == 0) {
            FirebaseAnalyticsUtils.setLogSelectItemPromo("Watch ads shop");
            showAds();
        } else if (pos == 1) {
            FirebaseAnalyticsUtils.setLogSelectItemPromo("Buy items");
        } else if (pos == 2) {
            FirebaseAnalyticsUtils.setLogSelectItemPromo("Buy items");
        }
    }

    /**
     * Nothing is loaded while the activity is stopped. The reward granted through Util does not
     * depend on the amount in rewardItem, which is only logged.
     */
    private void showAds() {
        if (appIsRunning) {
            Admod.getInstance().loadVideoAds(ShopActivity.this, new RewardedAdCallback() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    Log.e("onUserEarnedReward", "" + rewardItem.getAmount());
                    // Reward: 5 fill numbers and 5 tips
                    Util.addFillNumber(5);
                    Util.addTips(5);
                }

                @Override
                public void onRewardedAdClosed() {
                    super.onRewardedAdClosed();
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes the shop, and the event is still passed to super
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates, because this screen handles no result codes itself.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
