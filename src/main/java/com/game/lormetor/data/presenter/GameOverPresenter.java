/*
 * Publishes a finished picture as a post in two chained requests: uploadImage sends the file as
 * multipart form data, and its success callback passes the returned file reference to uploadPost
 * along with the name and description. Only uploadPost's success reaches the view, as
 * onUploadPostSucces; a failure in either step calls onUploadPostError when a view is attached.
 * putNameUser separately renames the user. All three requests send the device id, run on the io
 * scheduler, call back on the main thread and share one CompositeSubscription.
 */
package com.game.lormetor.data.presenter;

import android.util.Log;

import com.game.lormetor.base.Presenter;
import com.game.lormetor.data.listioner.GameOverView;
import com.game.lormetor.data.rest.RestAPI;
import com.game.lormetor.utils.Util;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class GameOverPresenter extends Presenter<GameOverView> {
    /**
     * Tracks the upload, the post request it triggers and any rename together.
     */
    CompositeSubscription compositeSubscription = new CompositeSubscription();

    /**
     * name and des are not sent with the file; the success callback keeps them and uses them only
     * once the upload succeeds.
     */
    public void uploadImage(File fileUpdate, String name, String des) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), fileUpdate);

        // Same naming as the avatar upload, millisecond time plus extension; a file name without a
        // dot gets no extension.
        String fileName = String.valueOf(System.currentTimeMillis()) + (fileUpdate.getName().lastIndexOf('.') < 0 ? "" : fileUpdate.getName().substring(fileUpdate.getName().lastIndexOf('.')));
        builder.addFormDataPart("file",
                fileName,
                requestBody);
        MultipartBody requestData = builder.build();

        compositeSubscription.add(
                RestAPI.getRestAPI().uploadFileImage(Util.getDeviceId(), requestData).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribeOn(Schedulers.io()).subscribe(
                        uploadImage -> {
                            // Runs on the main thread and starts the second request from there;
                            // getFile of the upload result is the image value that the post
                            // request sends.
                            uploadPost(uploadImage.getFile(), name, des);
                        },
                        throwable -> {
                            Log.e("uploadImage", "error:" + throwable.getMessage());
                            if(getView() == null){
                                return;
                            }
                            getView().onUploadPostError();
                            throwable.printStackTrace();
                        }));
    }

    /**
     * Package-private and, in this class, called only from uploadImage's success path, so image is
     * a file value returned by the server.
     */
    void uploadPost(String image, String name, String des) {
        compositeSubscription.add(
                RestAPI.getRestAPI().uploadPost(Util.getDeviceId(), image, name, des).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribeOn(Schedulers.io()).subscribe(
                        result -> {
                            getView().onUploadPostSucces();
                        },
                        throwable -> {
                            if(getView() == null){
                                return;
                            }
                            getView().onUploadPostError();
                            Log.e("uploadPost", "error:" + throwable.getMessage());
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
                            if(getView() == null){
                                return;
                            }
                            Log.e("putNameUser", "error:" + throwable.getMessage());
                            getView().onUpdateNameError();
                            throwable.printStackTrace();
                        }));
    }
}
