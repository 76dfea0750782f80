/*
 * Base for the view models. It exposes isLoading and isError flags for data binding, which start
 * as loading with no error, and one CompositeSubscription that gathers subscriptions so
 * unsubscribe() ends them all together.
 */
package com.game.lormetor.viewmodel;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.ViewModel;

import rx.subscriptions.CompositeSubscription;

public class BaseViewModel extends ViewModel {

    public ObservableBoolean isLoading = new ObservableBoolean(true);

    public ObservableBoolean isError = new ObservableBoolean(false);


    public CompositeSubscription getCompositeSubscription() {
        return compositeSubscription;
    }


    private final CompositeSubscription compositeSubscription = new CompositeSubscription();


    public void unsubscribe() {
        compositeSubscription.unsubscribe();
    }

}
