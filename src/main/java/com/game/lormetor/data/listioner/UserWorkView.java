/*
 * Callbacks for a user's posts and for success or error of like and follow actions.
 */
package com.game.lormetor.data.listioner;

import com.game.lormetor.base.BaseView;
import com.game.lormetor.data.model.PostResult;

public interface UserWorkView extends BaseView {
    void onResultPostNews(PostResult postResult);

    void onLikeSucces();

    void onLikeError();

    void onFollowSucces();

    void onFollowError();
}
