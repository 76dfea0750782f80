/*
 * Callbacks for registration and for loading the current user's info.
 */
package com.game.lormetor.data.listioner;

import com.game.lormetor.base.BaseView;
import com.game.lormetor.data.model.User;

public interface MainView extends BaseView {

    void onRegisterSucces(User user);

    void onInfoUserError();

    void onInfoUser(User user);
}
