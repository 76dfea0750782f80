/*
 * Fetches the app's data for the splash screen on the io scheduler and reports either the result
 * or a failure to the attached SplashView on the main thread.
 */
package com.game.lormetor.data.presenter;

import android.util.Log;

import com.game.lormetor.base.Presenter;
import com.game.lormetor.data.listioner.SplashView;
import com.game.lormetor.data.rest.RestAPI;
import com.game.lormetor.utils.Util;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SplashPresenter extends Presenter<SplashView> {

    CompositeSubscription compositeSubscription = new CompositeSubscription();

    @Override
    public void attachView(SplashView view) {
        super.attachView(view);

    }

    @Override
    public void detachView() {
        super.detachView();
        // Stops a pending data request.
        compositeSubscription.unsubscribe();
    }

    public void getData() {
        compositeSubscription.add(RestAPI.getRestAPI().getData(Util.getDeviceId()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(dataUpdate -> {
            getView().onResultData(dataUpdate);
        }, throwable -> {
            // A failure reaches the view through onResultDataFail before it is logged, so the
            // screen learns the outcome either way.
            getView().onResultDataFail();
            Log.e("getData", "error:" + throwable.getMessage());
            throwable.printStackTrace();

        }));
    }
}
