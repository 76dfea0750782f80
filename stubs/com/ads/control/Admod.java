// Stand-in for the maker's ad wrapper: no ad is ever available; loads fail, a missing interstitial closes at once, a rewarded show fails.
package com.ads.control;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ads.control.funtion.AdCallback;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

public class Admod {
    // AdRequest.ERROR_CODE_NO_FILL
    private static final int ERROR_CODE_NO_FILL = 3;
    private static Admod instance;

    public static synchronized Admod getInstance() {
        if (instance == null) {
            instance = new Admod();
        }
        return instance;
    }

    public void setOpenActivityAfterShowInterAds(boolean openActivityAfterShowInterAds) {
    }

    public void setMaxClickAdsPerDay(int maxClickAdsPerDay) {
    }

    public void loadBanner(Activity activity, String id) {
    }

    public InterstitialAd getInterstitalAds(Context context, String id) {
        return new InterstitialAd(context);
    }

    public void loadInterstitialAds(Context context, String id, long timeOut, AdCallback adCallback) {
        new Handler(Looper.getMainLooper()).post(() -> adCallback.onAdFailedToLoad(ERROR_CODE_NO_FILL));
    }

    public void forceShowInterstitial(Context context, InterstitialAd interstitialAd, AdCallback adCallback) {
        forceShowInterstitial(context, interstitialAd, adCallback, true);
    }

    public void forceShowInterstitial(Context context, InterstitialAd interstitialAd, AdCallback adCallback, boolean shouldReload) {
        // Never loaded, so the caller goes straight on.
        adCallback.onAdClosed();
    }

    public void initVideoAds(Context context, String id) {
    }

    public void loadVideoAds(Activity activity, RewardedAdCallback rewardedAdCallback) {
        new Handler(Looper.getMainLooper()).post(() -> rewardedAdCallback.onRewardedAdFailedToShow(new AdError(ERROR_CODE_NO_FILL, "No ad to show")));
    }
}
