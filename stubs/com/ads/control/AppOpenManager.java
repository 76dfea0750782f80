// Stand-in for the maker's app-open ad manager: no ad is ever shown, so there is nothing to exclude.
package com.ads.control;

public class AppOpenManager {
    private static AppOpenManager instance;

    public static synchronized AppOpenManager getInstance() {
        if (instance == null) {
            instance = new AppOpenManager();
        }
        return instance;
    }

    public void disableAppResumeWithActivity(Class<?> activityClass) {
    }
}
