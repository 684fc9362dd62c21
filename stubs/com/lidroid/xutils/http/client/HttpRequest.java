package com.lidroid.xutils.http.client;

/** Replacement for xutils' HttpRequest: only its HttpMethod names, used with HttpUtils.send. */
public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
