/*
 * Backs a UserWorkView with three REST actions: loading a page of news posts, following a user and
 * liking a post. Each call sends the device id and runs on the RxJava I/O scheduler, and its
 * callbacks run on the Android main thread. Follow and like report success or failure to the view,
 * while news loading only logs its failures. All subscriptions share one CompositeSubscription, so
 * detachView cancels every one still in flight.
 */
package com.game.lormetor.data.presenter;

import android.util.Log;

import com.game.lormetor.base.Presenter;
import com.game.lormetor.data.listioner.UserWorkView;
import com.game.lormetor.data.rest.RestAPI;
import com.game.lormetor.utils.Util;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class UserWorkPresenter extends Presenter<UserWorkView> {
    /**
     * Once detachView has unsubscribed this, RxJava cancels each later add immediately, so a
     * detached presenter cannot start new requests.
     */
    CompositeSubscription compositeSubscription = new CompositeSubscription();

    @Override
    public void detachView() {
        super.detachView();
        compositeSubscription.unsubscribe();
    }

    public void getPostNews(int page) {
        compositeSubscription.add(RestAPI.getRestAPI().getPostNews(Util.getDeviceId(), page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    getView().onResultPostNews(result);
                }, e -> {
                    // Only logs the failure, so the view keeps whatever page it last showed and
                    // gets no error callback.
                    Log.e("getPostNews", "error:" + e.getMessage());
                    e.printStackTrace();
                }));
    }

    public void followUser(String id) {
        compositeSubscription.add(RestAPI.getRestAPI().followUser(Util.getDeviceId(), id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    getView().onFollowSucces();
                }, e -> {
                    // The view is told of the failure before logging, so the UI can react even if
                    // the message is null.
                    getView().onFollowError();
                    Log.e("followUser", "error:" + e.getMessage());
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
