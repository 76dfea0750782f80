/*
 * Declares a callback that receives the product id of a completed purchase.
 */
package com.ads.control.funtion;

public interface PurchaseListioner {
    public void onProductPurchased(String productId);
}
