/*
 * Contract that presenters use to drive a screen: loading and toast helpers, plus result callbacks
 * tagged with an int request type.
 */
package com.calvomex.gps.mvp.base;

import android.content.Context;

public interface IBaseView<T> {

    void showLoading();


    void hideLoading();


    Context getContext();


    void showToast(String msg);


    void showErr();

    void onSuccess(T data, int type);

    void onFailure(String msg, int type);

    void onError(String msg, int type);

    void onOutTime(int type, String authdes);

    void onComplete(int type);

}
