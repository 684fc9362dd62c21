package net.tsz.afinal.http;

/**
 * Replacement for afinal's AjaxCallBack: what a request reports, always on the main thread.
 * onSuccess gets the answer's text, or the written File for a download.
 */
public abstract class AjaxCallBack<T> {

    public void onStart() {
    }

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, String strMsg) {
    }
}
