// Stand-in for the maker's billing wrapper: billing never connects, so nothing is bought and no price is known.
package com.ads.control;

import android.content.Context;

public class Purchase {
    private static Purchase instance;

    public static synchronized Purchase getInstance() {
        if (instance == null) {
            instance = new Purchase();
        }
        return instance;
    }

    public void initBilling(Context context) {
    }

    public void setProductId(String productId) {
    }

    public void setDiscount(double discount) {
    }

    public String getPrice() {
        return "";
    }

    public String getOldPrice() {
        return "";
    }
}
