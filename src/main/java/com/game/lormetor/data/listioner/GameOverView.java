/*
 * Callbacks reporting success or error of uploading a finished post and of updating the user name.
 */
package com.game.lormetor.data.listioner;

import com.game.lormetor.base.BaseView;

public interface GameOverView extends BaseView {

    void onUploadPostSucces();

    void onUploadPostError();

    void onUpdateNameSucces();

    void onUpdateNameError();
}
