/*
 * Loads one page of new posts for the attached NewWorkView, running the request with the device id
 * on the io scheduler and handing the result to onResultPostNews on the main thread. Errors are
 * only logged.
 */
package com.game.lormetor.data.presenter;

import android.util.Log;

import com.game.lormetor.base.Presenter;
import com.game.lormetor.data.listioner.NewWorkView;
import com.game.lormetor.data.rest.RestAPI;
import com.game.lormetor.utils.Util;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class NewWorkPresenter extends Presenter<NewWorkView> {
    CompositeSubscription compositeSubscription = new CompositeSubscription();

    @Override
    public void detachView() {
        super.detachView();
        // Drops any pending page request; the composite cancels later additions at once.
        compositeSubscription.unsubscribe();
    }

    public void getPostNews(int page) {
        compositeSubscription.add(RestAPI.getRestAPI().getPostNews(Util.getDeviceId(), page).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(listPostResult -> {
            getView().onResultPostNews(listPostResult);
        }, throwable -> {
            Log.e("getPostNews", "error:" + throwable.getMessage());
            throwable.printStackTrace();
        }));
    }
}
