/*
 * Callbacks a view implements to receive a category's posts and the user's list of liked posts.
 */
package com.game.lormetor.data.listioner;

import com.game.lormetor.base.BaseView;
import com.game.lormetor.data.model.PostLiked;
import com.game.lormetor.data.model.PostResult;

public interface CategoryUserView extends BaseView {
    void onResultCategoryUser(PostResult result);

    void onResultListLiked(PostLiked postLiked);
}
