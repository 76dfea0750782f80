/*
 * Drives a post-detail screen: it loads the post, its comments and its author's details, and sends
 * follow and like actions, passing results to the attached DetailPictureView. Each method builds
 * one RestAPI call with the device id, subscribes on the io scheduler and handles the result on
 * the main thread. The follow and like calls report failure to the view through their error
 * callbacks, while the three loads only log errors. All subscriptions share one
 * CompositeSubscription that detachView clears.
 */
package com.game.lormetor.data.presenter;

import android.util.Log;

import com.game.lormetor.base.Presenter;
import com.game.lormetor.data.listioner.DetailPictureView;
import com.game.lormetor.data.rest.RestAPI;
import com.game.lormetor.utils.Util;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DetailPicturePresenter extends Presenter<DetailPictureView> {
    /**
     * Shared by all five requests; calls may overlap, and each result arrives through its own view
     * callback in whatever order the server answers.
     */
    CompositeSubscription compositeSubscription = new CompositeSubscription();

    @Override
    public void detachView() {
        super.detachView();
        // After this, requests added to the unsubscribed composite are cancelled immediately.
        compositeSubscription.unsubscribe();
    }

    public void getComment(String postId) {
        compositeSubscription.add(RestAPI.getRestAPI().getComment(Util.getDeviceId(), postId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(listComment -> {
            getView().onResultListCmt(listComment);
        }, throwable -> {
            Log.e("getComment", "error:" + throwable.getMessage());
            throwable.printStackTrace();
        }));
    }

    public void followUser(String userID) {
        // The response body is not read; success alone triggers onFollowSucces.
        compositeSubscription.add(RestAPI.getRestAPI().followUser(Util.getDeviceId(), userID).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(result -> {
            getView().onFollowSucces();
        }, throwable -> {
            getView().onFollowError();
            Log.e("followUser", "error:" + throwable.getMessage());
            throwable.printStackTrace();
        }));
    }

    public void likePost(String postID) {
        // As with followUser, only success or failure reaches the view, not the response.
        compositeSubscription.add(RestAPI.getRestAPI().likePost(Util.getDeviceId(), postID).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(result -> {
            getView().onLikeSucces();
        }, throwable -> {
            getView().onLikeError();
            Log.e("likePost", "error:" + throwable.getMessage());
            throwable.printStackTrace();
        }));
    }
    /**
     * Loads the given user's details; failures are only logged.
     */
    public void getInfoUserClient(String userId) {
        compositeSubscription.add(RestAPI.getRestAPI().getInfoUserClient(Util.getDeviceId(), userId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(user -> {
            getView().onResultUserClient(user);
        }, throwable -> {
            Log.e("likePost", "error:" + throwable.getMessage());
            throwable.printStackTrace();
        }));
    }
    public void getPostInfo(String postID) {
        compositeSubscription.add(RestAPI.getRestAPI().getInfoPost(Util.getDeviceId(), postID).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(post -> {
            getView().onResultPost(post);
        }, throwable -> {
            Log.e("likePost", "error:" + throwable.getMessage());
            throwable.printStackTrace();
        }));
    }
}
