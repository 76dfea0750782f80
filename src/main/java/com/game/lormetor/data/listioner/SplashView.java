/*
 * Callbacks for startup data: the DataUpdate payload or a failure.
 */
package com.game.lormetor.data.listioner;

import com.game.lormetor.base.BaseView;
import com.game.lormetor.data.model.DataUpdate;

public interface SplashView extends BaseView {

    void onResultData(DataUpdate result);

    void onResultDataFail();
}
