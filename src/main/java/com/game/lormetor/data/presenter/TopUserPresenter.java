/*
 * Loads one page of top users for the attached TopUserView, running the request on the io
 * scheduler and calling back on the main thread.
 */
package com.game.lormetor.data.presenter;

import android.util.Log;

import com.game.lormetor.base.Presenter;
import com.game.lormetor.data.listioner.TopUserView;
import com.game.lormetor.data.rest.RestAPI;
import com.game.lormetor.utils.Util;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class TopUserPresenter extends Presenter<TopUserView> {
    CompositeSubscription compositeSubscription = new CompositeSubscription();

    @Override
    public void attachView(TopUserView view) {
        super.attachView(view);
    }

    @Override
    public void detachView() {
        super.detachView();
        compositeSubscription.unsubscribe();

    }

    public void getTopUser(int page) {
        // page is passed through unchanged together with the device id; the response goes to
        // onResultTopUser.
        compositeSubscription.add(RestAPI.getRestAPI().getTopUser(Util.getDeviceId(), page).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(topUser -> {
            getView().onResultTopUser(topUser);
        }, throwable -> {
            // On failure the view is told first, then the error is logged under an empty tag.
            getView().onResultTopUserError();
            Log.e("", "error:" + throwable.getMessage());
            throwable.printStackTrace();

        }));
    }


}
