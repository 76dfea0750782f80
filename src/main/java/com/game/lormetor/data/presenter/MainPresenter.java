/*
 * Fetches the current user's info and registers an account for the device, reporting to the
 * attached MainView. Both requests run on the io scheduler and call back on the main thread.
 */
package com.game.lormetor.data.presenter;

import android.util.Log;

import com.game.lormetor.base.Presenter;
import com.game.lormetor.data.listioner.MainView;
import com.game.lormetor.data.rest.RestAPI;
import com.game.lormetor.utils.Util;

import retrofit2.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MainPresenter extends Presenter<MainView> {
    CompositeSubscription compositeSubscription = new CompositeSubscription();

    @Override
    public void attachView(MainView view) {
        super.attachView(view);
    }

    @Override
    public void detachView() {
        super.detachView();
        compositeSubscription.unsubscribe();
    }

    public void getInfoUser() {
        compositeSubscription.add(RestAPI.getRestAPI().getInfoUser(Util.getDeviceId()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(infoUser -> {
            // A response whose data is null counts as a failure and goes to onInfoUserError, not
            // onInfoUser.
            if (infoUser.getData() == null) {
                getView().onInfoUserError();
            } else {
                getView().onInfoUser(infoUser);
            }
        }, throwable -> {
            // Network or HTTP errors never reach the view; for an HttpException the status code,
            // such as 404, is logged as well.
            if (throwable instanceof HttpException) {
                Log.e("HttpException", "" + ((HttpException) throwable).code());
            }
            Log.e("getInfoError", "" + throwable.getMessage());
            throwable.printStackTrace();
        }));
    }

    public void register() {
        compositeSubscription.add(RestAPI.getRestAPI().registerAcc(Util.getDeviceId()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(user -> {
            getView().onRegisterSucces(user);
        }, throwable -> {
            // Registration errors are only printed; the view gets no callback.
            throwable.printStackTrace();
        }));
    }


}
