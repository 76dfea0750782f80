/*
 * Fetches the comments of a post and sends a new comment, reporting to the attached CommentView.
 * Requests take the device id, run on the io scheduler and call back on the main thread. A failed
 * fetch is only logged, while a failed send also calls onPutCmtError so the view can react.
 */
package com.game.lormetor.data.presenter;

import android.util.Log;

import com.game.lormetor.base.Presenter;
import com.game.lormetor.data.listioner.CommentView;
import com.game.lormetor.data.rest.RestAPI;
import com.game.lormetor.utils.Util;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the comment requests; detaching the view unsubscribes them, so no callback arrives after
 * the view detaches.
 */
public class CommentPresenter extends Presenter<CommentView> {

    /**
     * After unsubscribe in detachView, anything added to this composite is unsubscribed at once,
     * so the presenter works only until it is detached.
     */
    CompositeSubscription compositeSubscription = new CompositeSubscription();

    @Override
    public void detachView() {
        super.detachView();
        compositeSubscription.unsubscribe();
    }

    public void getComment(String postID) {
        // The comment list goes to onResultListCmt unchanged.
        compositeSubscription.add(RestAPI.getRestAPI().getComment(Util.getDeviceId(), postID).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(listComment -> {
            getView().onResultListCmt(listComment);
        }, throwable -> {
            Log.e("getComment", "error:" + throwable.getMessage());
            throwable.printStackTrace();
        }));
    }
    /**
     * On success the response is ignored; only onPutCmtSucces is called.
     */
    public void putComment(String postID, String msg) {
        compositeSubscription.add(RestAPI.getRestAPI().putComment(Util.getDeviceId(), postID,msg).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(result -> {
            getView().onPutCmtSucces();
        }, throwable -> {
            getView().onPutCmtError();
            Log.e("getComment", "error:" + throwable.getMessage());
            throwable.printStackTrace();
        }));
    }
}
