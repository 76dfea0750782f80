// Stand-in for the maker's app-open ad manager: records the excluded activities; no ad is ever shown.
package com.ads.control;

import java.util.ArrayList;
import java.util.List;

public class AppOpenManager {
    private static AppOpenManager instance;
    private final List<Class<?>> disabledAppOpenList = new ArrayList<>();

    public static synchronized AppOpenManager getInstance() {
        if (instance == null) {
            instance = new AppOpenManager();
        }
        return instance;
    }

    public void disableAppResumeWithActivity(Class<?> activityClass) {
        disabledAppOpenList.add(activityClass);
    }
}
