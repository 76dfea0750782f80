/*
 * Plain holder for three interstitial ad slots, named for fill, restart-tap and home-tap moments,
 * each with a getter and setter. App creates one instance in onCreate and exposes it through
 * getStorageCommon. The slots start null and nothing here loads or clears them, so readers must
 * null-check.
 */
package com.game.lormetor;

import com.google.android.gms.ads.InterstitialAd;

public class StorageCommon {

    private InterstitialAd fillInterstitialAd;
    private InterstitialAd tapRestartInterstitialAd;
    private InterstitialAd tapHomeInterstitialAd;

    public InterstitialAd getFillInterstitialAd() {
        return fillInterstitialAd;
    }

    public void setFillInterstitialAd(InterstitialAd fillInterstitialAd) {
        this.fillInterstitialAd = fillInterstitialAd;
    }

    public InterstitialAd getTapRestartInterstitialAd() {
        return tapRestartInterstitialAd;
    }

    public void setTapRestartInterstitialAd(InterstitialAd tapRestartInterstitialAd) {
        this.tapRestartInterstitialAd = tapRestartInterstitialAd;
    }

    public InterstitialAd getTapHomeInterstitialAd() {
        return tapHomeInterstitialAd;
    }

    public void setTapHomeInterstitialAd(InterstitialAd tapHomeInterstitialAd) {
        this.tapHomeInterstitialAd = tapHomeInterstitialAd;
    }


}
