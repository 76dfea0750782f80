/*
 * Callback that receives the star count of a review.
 */
package com.game.lormetor.fivestarslibrary;

public interface ReviewListener {
    void onReview(int stars);
}
