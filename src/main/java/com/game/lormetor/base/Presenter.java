package com.game.lormetor.base;

/**
 * Holds the attached view; getView returns null once detachView has run.
 */
public class Presenter<V extends BaseView> implements BasePresenter<V> {

    private V mvpView;

    @Override
    public void attachView(V mvpView) {
        // Replaces any view attached before; getView callers must still expect null after
        // detachView.
        this.mvpView = mvpView;
    }

    @Override
    public void detachView() {
        mvpView = null;
    }

    public V getView() {
        return mvpView;
    }
}
