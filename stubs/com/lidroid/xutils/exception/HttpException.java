package com.lidroid.xutils.exception;

/** Replacement for xutils' HttpException: why a request failed. */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
