/*
 * Callbacks for a loaded page of comments and for the outcome of posting a comment.
 */
package com.game.lormetor.data.listioner;

import com.game.lormetor.base.BaseView;
import com.game.lormetor.data.model.ListComment;

public interface CommentView extends BaseView {
    void onResultListCmt(ListComment listComment);

    void onPutCmtError();

    void onPutCmtSucces();
}
