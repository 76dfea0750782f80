/*
 * Callback that receives a star count for a negative review.
 */
package com.game.lormetor.fivestarslibrary;

public interface NegativeReviewListener {
    void onNegativeReview(int stars);
}
