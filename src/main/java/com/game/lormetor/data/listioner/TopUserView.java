/*
 * Callbacks delivering the top-users ranking page or reporting that it failed.
 */
package com.game.lormetor.data.listioner;

import com.game.lormetor.base.BaseView;
import com.game.lormetor.data.model.TopUser;

public interface TopUserView extends BaseView {
    void onResultTopUser(TopUser topUser);

    void onResultTopUserError();
}
