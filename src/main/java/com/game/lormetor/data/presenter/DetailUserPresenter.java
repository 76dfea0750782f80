/*
 * Backs a user-profile screen: it uploads a new avatar file, loads a user's details and renames
 * the current user, reporting to the attached DetailUserView. The avatar file is wrapped in a
 * multipart form body before the RestAPI call. Each call sends the device id, runs on the io
 * scheduler and delivers its result on the main thread. A failed details load is only logged,
 * while failed uploads and renames call the view's failure callbacks.
 */
package com.game.lormetor.data.presenter;

import android.util.Log;

import com.game.lormetor.base.Presenter;
import com.game.lormetor.data.listioner.DetailUserView;
import com.game.lormetor.data.rest.RestAPI;
import com.game.lormetor.utils.Util;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DetailUserPresenter extends Presenter<DetailUserView> {
    CompositeSubscription compositeSubscription = new CompositeSubscription();

    @Override
    public void attachView(DetailUserView view) {
        super.attachView(view);
    }

    @Override
    public void detachView() {
        super.detachView();
        // Cancels the upload, load and rename requests still in flight; the composite then cancels
        // any new ones at once.
        compositeSubscription.unsubscribe();

    }

    /**
     * Builds a FORM multipart body with one part named file that holds the whole file, then sends
     * it; the avatar result object from the server goes to onUpdateAvatarSucces.
     */
    public void uploadAvatar(File fileUpdate) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        // The part's content type is multipart/form-data whatever the file type; OkHttp reads the
        // file when the request body is written, not here.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), fileUpdate);

        // The upload name is the current millisecond time plus the original extension, e.g.
        // 1700000000000.png from photo.png; a name without a dot gets no extension.
        String fileName = String.valueOf(System.currentTimeMillis()) + (fileUpdate.getName().lastIndexOf('.') < 0 ? "" : fileUpdate.getName().substring(fileUpdate.getName().lastIndexOf('.')));
        builder.addFormDataPart("file",
                fileName,
                requestBody);
        MultipartBody requestData = builder.build();

        compositeSubscription.add(
                RestAPI.getRestAPI().uploadAvatar(Util.getDeviceId(), requestData).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribeOn(Schedulers.io()).subscribe(
                        avatarResult -> {
                            getView().onUpdateAvatarSucces(avatarResult);
                        },
                        throwable -> {
                            Log.e("uploadAvatar", "error:" + throwable.getMessage());
                            getView().onUpdateAvatarFail();
                            throwable.printStackTrace();
                        }));
    }
    public void getInfoUserClient(String userId) {
        compositeSubscription.add(RestAPI.getRestAPI().getInfoUserClient(Util.getDeviceId(), userId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(user -> {
            getView().onResultUserClient(user);
        }, throwable -> {
            Log.e("likePost", "error:" + throwable.getMessage());
            throwable.printStackTrace();
        }));
    }
    public void putNameUser(String name) {
        compositeSubscription.add(
                RestAPI.getRestAPI().updateNameUser(Util.getDeviceId(), name).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribeOn(Schedulers.io()).subscribe(
                        model -> {
                            getView().onUpdateNameSucces();
                        },
                        throwable -> {
                            // Returns early when no view is attached, so a late error is dropped
                            // without logging.
                            if(getView() == null) {
                                return;
                            }
                            Log.e("putNameUser", "error:" + throwable.getMessage());
                            getView().onUpdateNameError();
                            throwable.printStackTrace();

                        }));

    }
}
