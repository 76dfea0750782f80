// Stand-in for the Google Mobile Ads interstitial: never loads.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public boolean isLoaded() {
        // Always false here. The real ad reports true after a successful load.
        return false;
    }

    public boolean isLoading() {
        return false;
    }
}
