package com.game.lormetor.view.adapter;

import android.content.Context;

/**
 * Grid of the pictures a user liked: the same tiles as CategoryUserAdapter, never sorted.
 */
public class LikedUserAdapter extends CategoryUserAdapter {

    /**
     * Only forwards the context; all binding is inherited from CategoryUserAdapter.
     */
    public LikedUserAdapter(Context context) {
        super(context);
    }
}
