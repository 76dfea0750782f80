// Stand-in for the Google Mobile Ads reward: never granted here.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();
}
