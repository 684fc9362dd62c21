package com.lidroid.xutils.http;

/** Replacement for xutils' ResponseInfo: the answer's status code and text. */
public final class ResponseInfo<T> {
    public final int statusCode;
    public final T result;

    public ResponseInfo(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }
}
