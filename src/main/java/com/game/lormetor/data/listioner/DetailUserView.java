/*
 * Callbacks for a user profile screen: the loaded user and success or failure of name and avatar
 * updates.
 */
package com.game.lormetor.data.listioner;

import com.game.lormetor.base.BaseView;
import com.game.lormetor.data.model.AvatarResult;
import com.game.lormetor.data.model.User;

public interface DetailUserView extends BaseView {

    void onUpdateNameSucces();

    void onUpdateNameError();

    void onResultUserClient(User userClient);

    /**
     * Receives the server's AvatarResult, which carries the new avatar path.
     */
    void onUpdateAvatarSucces(AvatarResult result);

    void onUpdateAvatarFail();
}
