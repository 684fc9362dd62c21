/*
 * Result callbacks a model reports to after executing a request.
 */
package com.calvomex.gps.mvp.base;

public interface ICallback<T> {
    void onSuccess(T data);

    void onFailure(String msg);

    void onError(String msg);

    void onOutTime(String msg);

    void onComplete();
}
