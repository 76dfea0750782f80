package com.game.lormetor.utils;

import com.game.lormetor.App;

public class CommonUtils {
    private static CommonUtils instance;

    /**
     * Created on the first call. It has no fields, so every instance behaves the same.
     */
    public static CommonUtils getInstance() {
        if (instance == null) {
            instance = new CommonUtils();
        }
        return instance;
    }

    /**
     * Whole text of an asset file, or null when it cannot be read.
     */
    public String readFileFromAssets(String fileName) {
        return Util.getStringFromAssetFile(App.getInstance(), fileName);
    }
}
