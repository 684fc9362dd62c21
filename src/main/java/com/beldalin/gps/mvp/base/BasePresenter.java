/*
 * Generic presenter holding one IBaseView. attachView ignores null, detachView clears the view,
 * and getData shows the view's loading dialog only while a view is attached.
 */
package com.beldalin.gps.mvp.base;

import com.beldalin.gps.bean.CarInfoBean;

public class BasePresenter<V extends IBaseView> {
    private V mvpView;

    public V getView() {
        return mvpView;
    }

    public void attachView(V mvpView) {
        if (null != mvpView) {
            this.mvpView = mvpView;
        }
    }

    public void detachView() {
        mvpView = null;
    }

    public boolean isViewAttached() {
        return mvpView != null;
    }

    public void getData(int type) {
        if (isViewAttached()) mvpView.showLoading();
    }

    public void getData() {
        // The no-argument form passes -1 as the type.
        getData(-1);
    }

    public void initParams(CarInfoBean carInfoBean) {

    }

    public void initParams(String... params) {

    }

}
