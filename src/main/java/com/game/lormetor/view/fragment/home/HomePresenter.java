/*
 * Wraps the two home-screen REST calls. Each runs on the io scheduler, delivers on the main
 * thread, and passes the unwrapped data or a failure to the attached HomeView. Every request is
 * added to one CompositeSubscription, which detachView unsubscribes.
 */
package com.game.lormetor.view.fragment.home;

import android.util.Log;

import com.game.lormetor.base.Presenter;
import com.game.lormetor.data.model.Category;
import com.game.lormetor.data.model.ImageItem;
import com.game.lormetor.data.rest.RestAPI;
import com.game.lormetor.utils.Util;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class HomePresenter extends Presenter<HomeView> {
    /**
     * Holds every request from this presenter. Once unsubscribed, a CompositeSubscription
     * unsubscribes anything added later right away, so requests made after detachView never
     * deliver.
     */
    CompositeSubscription compositeSubscription = new CompositeSubscription();

    @Override
    public void detachView() {
        super.detachView();
        // Stops callbacks that would otherwise call getView() after the view has gone.
        compositeSubscription.unsubscribe();
    }

    public void getListCategory() {
        // On success, passes category.getData(), which may be null. HomeFragment shows its error
        // layout for null.
        compositeSubscription.add(RestAPI.getRestAPI().getListCategory(Util.getDeviceId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(category -> getView().onCategoryResult(category.getData())
                        , error -> {
                            Log.e("getListCategory", "error:" + error.getMessage());
                            error.printStackTrace();
                            // Errors are logged first, then reported to the view.
                            getView().onCategoryError();
                        }));
    }

    public void getListImage(int categoryId, int page) {
        // The response is unwrapped twice, item.getData().getData(), before reaching
        // onImageResult. The page number is sent exactly as given.
        compositeSubscription.add(RestAPI.getRestAPI().getImageInCategory(Util.getDeviceId(), categoryId,page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(item -> getView().onImageResult(item.getData().getData())
                        , error -> {
                            Log.e("getListImage", "error:" + error.getMessage());
                            error.printStackTrace();
                            getView().onImageError();
                        }));
    }
}
