/*
 * Loads and deletes the stored progress records of one image id through DatabaseHelper, running
 * each query on an io thread and reporting completion through two LiveData flags. fetchProgress
 * refills progressImages before it posts isLoadedProgress, so an observer of that flag can then
 * read the list through getProgressImages. deleteProgress posts isDeletedSuccess once the delete
 * emits. Both subscriptions join the shared CompositeSubscription, so unsubscribe cancels any that
 * are still pending.
 */
package com.game.lormetor.viewmodel;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.game.lormetor.data.database.DatabaseHelper;
import com.game.lormetor.data.model.ProgressImage;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class GameOverViewModel extends BaseViewModel {


    private final MutableLiveData<Boolean> isLoadedProgress;
    private final MutableLiveData<Boolean> isDeletedSuccess;
    private final List<ProgressImage> progressImages = new ArrayList<>();

    public GameOverViewModel() {
        // Both flags start false and nothing here resets them, so once one is posted true, an
        // observer added later receives true at once.
        isLoadedProgress = new MutableLiveData<>(false);
        isDeletedSuccess = new MutableLiveData<>(false);
    }

    public void removeObservers(LifecycleOwner owner) {
        isDeletedSuccess.removeObservers(owner);
        isLoadedProgress.removeObservers(owner);
    }


    public void fetchProgress(int imageId) {
        getCompositeSubscription().add(
                DatabaseHelper
                        .getListProgressImage(imageId)
                        .observeOn(Schedulers.newThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(progresses -> {
                            // Clearing first makes the list hold only the latest query result
                            // instead of adding to rows from an earlier call.
                            progressImages.clear();
                            progressImages.addAll(progresses);
                            // postValue is used because this runs on a new background thread, not
                            // the main thread.
                            isLoadedProgress.postValue(true);
                        }, Throwable::printStackTrace));
    }

    public void deleteProgress(int imageId) {
        getCompositeSubscription().add(
                DatabaseHelper
                        .deleteProgressImage(imageId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.newThread())
                        .subscribe(result -> isDeletedSuccess.postValue(true), Throwable::printStackTrace)
        );
    }

    public List<ProgressImage> getProgressImages() {
        return progressImages;
    }

    public MutableLiveData<Boolean> getIsLoadedProgress() {
        return isLoadedProgress;
    }

    public MutableLiveData<Boolean> getIsDeletedSuccess() {
        return isDeletedSuccess;
    }

}
