/*
 * Callback delivering a page of popular posts.
 */
package com.game.lormetor.data.listioner;

import com.game.lormetor.base.BaseView;
import com.game.lormetor.data.model.PostResult;

public interface PopularView extends BaseView {
    void onResultPopular(PostResult result);
}
