// Stand-in for the maker's ad wrapper's Application: declares the ad hooks the app fills in; no ad is set up.
package com.ads.control;

import android.app.Application;

import java.util.List;

public abstract class AdsApplication extends Application {

    public abstract List<String> getListTestDeviceId();

    public abstract String getOpenAppAdId();

    public abstract boolean enableAdsResume();
}
