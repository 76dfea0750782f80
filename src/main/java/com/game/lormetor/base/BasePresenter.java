package com.game.lormetor.base;

/**
 * Presenter in the MVP pattern that can be attached to and detached from a view.
 */
public interface BasePresenter<V extends BaseView> {

    /**
     * Called when the view becomes available; the presenter should not reach the view before this.
     */
    void attachView(V mvpView);

    /**
     * After this the presenter must drop its reference to the view.
     */
    void detachView();
}
