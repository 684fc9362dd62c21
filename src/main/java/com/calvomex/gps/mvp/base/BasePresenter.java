/*
 * Holds the current view for a presenter; subclasses attach a view, check isViewAttached before
 * calling back, and detach when the screen goes away.
 */
package com.calvomex.gps.mvp.base;

import com.calvomex.gps.bean.CarInfoBean;

public class BasePresenter<V extends IBaseView> {

    //MVP模式中的 V层
    private V mvpView;


    public V getView() {
        return mvpView;
    }


    public void attachView(V mvpView) {
        // A null argument is ignored and leaves any earlier view attached; detachView is the way
        // to clear it.
        if (mvpView != null) {
            this.mvpView = mvpView;
        }
    }

    public void detachView() {
        this.mvpView = null;
    }

    public boolean isViewAttached() {
        return mvpView != null;
    }


    public void initParams(String... str) {

    }


    public void getData(int type) {
        if (mvpView != null) {
            mvpView.showLoading();
        }
    }

    /**
     * Passes -1 as the type.
     */
    public void getData() {
        getData(-1);
    }

    public void initParams(CarInfoBean carInfoBean) {

    }
}
