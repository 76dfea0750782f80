// Stand-in for the maker's ad wrapper callback: empty hooks the callers override.
package com.ads.control.funtion;

import com.google.android.gms.ads.InterstitialAd;

public class AdCallback {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int i) {
    }

    public void onInterstitialLoad(InterstitialAd interstitialAd) {
    }
}
