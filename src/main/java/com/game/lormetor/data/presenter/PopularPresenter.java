/*
 * Requests pages of popular posts for a date range on the io scheduler and gives each page to the
 * attached PopularView on the main thread.
 */
package com.game.lormetor.data.presenter;

import android.util.Log;

import com.game.lormetor.base.Presenter;
import com.game.lormetor.data.listioner.PopularView;
import com.game.lormetor.data.rest.RestAPI;
import com.game.lormetor.utils.Util;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PopularPresenter extends Presenter<PopularView>{
    /**
     * Every getPopular call adds its subscription here, so several pages can be in flight;
     * detachView cancels them all.
     */
    CompositeSubscription compositeSubscription = new CompositeSubscription();

    @Override
    public void detachView() {
        super.detachView();
        compositeSubscription.unsubscribe();
    }

    /**
     * Fetches one page of posts popular between the two dates; errors are only logged.
     */
    public void getPopular(String startDate,String endDate, int page) {
        // startDate and endDate go to the server as given, with no parsing or checking here.
        compositeSubscription.add(RestAPI.getRestAPI().getPopular(Util.getDeviceId(), startDate,endDate, page).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(listPostResult -> {
            getView().onResultPopular(listPostResult);
        }, throwable -> {
            Log.e("getPopular", "error:" + throwable.getMessage());
            throwable.printStackTrace();
        }));
    }
}
