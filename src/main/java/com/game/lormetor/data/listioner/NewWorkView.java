/*
 * Callback delivering a page of the newest posts.
 */
package com.game.lormetor.data.listioner;

import com.game.lormetor.base.BaseView;
import com.game.lormetor.data.model.PostResult;

public interface NewWorkView extends BaseView {
    void onResultPostNews(PostResult data);
}
