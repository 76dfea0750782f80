/*
 * Loads pages of a user's own posts and of posts that user liked, and passes each result to the
 * attached CategoryUserView. Each request is a RestAPI observable that carries the device id, runs
 * on the io scheduler and delivers its result on the main thread. Every subscription goes into one
 * CompositeSubscription, which detachView unsubscribes.
 */
package com.game.lormetor.data.presenter;

import android.util.Log;

import com.game.lormetor.base.Presenter;
import com.game.lormetor.data.listioner.CategoryUserView;
import com.game.lormetor.data.rest.RestAPI;
import com.game.lormetor.utils.Util;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CategoryUserPresenter extends Presenter<CategoryUserView> {
    /**
     * Once unsubscribed, an RxJava CompositeSubscription unsubscribes anything added later
     * straight away, so after detachView this instance cannot complete new requests.
     */
    CompositeSubscription compositeSubscription = new CompositeSubscription();

    @Override
    public void detachView() {
        super.detachView();
        // Unsubscribing keeps the callbacks of pending requests from reaching the view.
        compositeSubscription.unsubscribe();
    }

    /**
     * Requests one page of the given user's posts; results are delivered on the main thread.
     */
    public void getPostUser(String userId, int page) {
        compositeSubscription.add(RestAPI.getRestAPI().getListPostUser(Util.getDeviceId(), userId, page).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(listPostResult -> {
            getView().onResultCategoryUser(listPostResult);
        }, throwable -> {
            Log.e("getPostUser", "error:" + throwable.getMessage());
            throwable.printStackTrace();
        }));
    }
    /**
     * Same as getPostUser but for posts the given user liked; errors are only logged.
     */
    public void getPostLike(String userId, int page) {
        compositeSubscription.add(RestAPI.getRestAPI().getListPostLiked(Util.getDeviceId(), userId,page).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(listPostResult -> {
            getView().onResultListLiked(listPostResult);
        }, throwable -> {
            Log.e("getPostUser", "error:" + throwable.getMessage());
            throwable.printStackTrace();
        }));
    }

}
