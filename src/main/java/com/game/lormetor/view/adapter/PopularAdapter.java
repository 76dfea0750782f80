package com.game.lormetor.view.adapter;

import android.view.View;

/**
 * Only the click contract of the popular grids is used; the grids themselves use
 * CategoryUserAdapter.
 */
public class PopularAdapter {

    public interface ItemClickListener {
        /**
         * Receives the tapped view together with its position.
         */
        void onClick(View view, int position);
    }
}
