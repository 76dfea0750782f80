// Stand-in for the maker's rating dialog callback.
package com.rate.control;

public interface CallbackListioner {
    void onMaybeLater();

    void onRating(float rating, String feedback);
}
