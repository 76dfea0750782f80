/*
 * Loads paged posts from followed users and likes posts for a UserFollowingsView. Each REST call
 * runs on the RxJava I/O scheduler, and its result is delivered on the Android main thread. Every
 * subscription is added to one CompositeSubscription, which detachView cancels so that pending
 * responses stop reaching the view.
 */
package com.game.lormetor.data.presenter;

import android.util.Log;

import com.game.lormetor.base.Presenter;
import com.game.lormetor.data.listioner.UserFollowingsView;
import com.game.lormetor.data.rest.RestAPI;
import com.game.lormetor.utils.Util;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class UserFollowingsPresenter extends Presenter<UserFollowingsView> {
    /**
     * RxJava unsubscribes anything added after this has been unsubscribed, so requests made after
     * detachView are cancelled at once.
     */
    CompositeSubscription compositeSubscription = new CompositeSubscription();

    @Override
    public void detachView() {
        super.detachView();
        compositeSubscription.unsubscribe();
    }

    public void getPostFollowings(int page) {
        compositeSubscription.add(RestAPI.getRestAPI().getListPostFollowings(Util.getDeviceId(), page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    getView().onResultPostFollowings(result);
                }, e -> {
                    Log.e("getPostFollowings", "error:" + e.getMessage());
                    e.printStackTrace();
                }));
    }

    public void likePost(String id) {
        compositeSubscription.add(RestAPI.getRestAPI().likePost(Util.getDeviceId(), id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    getView().onLikeSucces();
                }, e -> {
                    getView().onLikeError();
                    Log.e("likePost", "error:" + e.getMessage());
                    e.printStackTrace();
                }));
    }
}
