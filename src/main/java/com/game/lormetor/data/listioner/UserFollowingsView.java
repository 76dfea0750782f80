/*
 * Callbacks for posts from followed users and for the result of a like.
 */
package com.game.lormetor.data.listioner;

import com.game.lormetor.base.BaseView;
import com.game.lormetor.data.model.PostResult;

public interface UserFollowingsView extends BaseView {
    void onLikeSucces();

    void onLikeError();

    void onResultPostFollowings(PostResult postResult);
}
