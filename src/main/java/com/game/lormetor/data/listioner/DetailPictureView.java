/*
 * Callbacks for a picture detail screen: its comments, the post itself, the viewing user, and
 * success or error of liking or following.
 */
package com.game.lormetor.data.listioner;

import com.game.lormetor.base.BaseView;
import com.game.lormetor.data.model.ListComment;
import com.game.lormetor.data.model.Post;
import com.game.lormetor.data.model.User;

public interface DetailPictureView extends BaseView {

    void onResultListCmt(ListComment listComment);

    void onResultPost(Post result);

    void onResultUserClient(User userClient);

    void onLikeSucces();

    void onLikeError();

    void onFollowError();

    void onFollowSucces();

}
