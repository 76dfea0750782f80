/*
 * Wraps AppDao calls in RxJava Observables through one static AppDatabase reference. initDatabase
 * must run before any returned Observable is subscribed, otherwise appDatabase is still null.
 */
package com.game.lormetor.data.database;

import android.content.Context;

import com.game.lormetor.data.model.ProgressImage;

import java.util.List;

import rx.Observable;

public class DatabaseHelper {

    private static AppDatabase appDatabase;

    public static void initDatabase(Context context) {
        appDatabase = AppDatabase.getInstance(context);
    }

    /**
     * fromCallable runs nothing until subscription, then performs the DAO call on the subscribing
     * thread and emits true once it returns. Any exception is delivered as onError. Because the
     * builder does not allow main-thread queries, subscribe on a background scheduler.
     */
    public static Observable<Boolean> insertProgressImage(ProgressImage progressImage) {
        return Observable.fromCallable(() -> {
            appDatabase.appDao().insertProgress(progressImage);
            return true;
        });
    }

    public static Observable<List<ProgressImage>> getListProgressImage(int image) {
        return Observable.fromCallable(() -> appDatabase.appDao().getProgressImage(image));
    }


    public static Observable<Boolean> deleteProgressImage(int image) {
        return Observable.fromCallable(() -> {
            appDatabase.appDao().deleteProgressImage(image);
            return true;
        });
    }

}
