package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.tsz.afinal.http.HttpTransfer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

/**
 * Replacement for xutils' HttpUtils: real HTTP(S) requests (through the afinal replacement's
 * HttpURLConnection transfer) on a background thread, with the callbacks on the main thread.
 */
public class HttpUtils {
    private int timeout = 15 * 1000;
    private SSLSocketFactory sslSocketFactory;

    public HttpUtils configTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public HttpUtils configSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        final List<Object[]> entries = params == null ? new ArrayList<>() : params.entries();
        HttpTransfer.main(() -> {
            if (callBack != null) {
                callBack.onStart();
            }
        });
        HttpTransfer.background(() -> {
            try {
                HttpTransfer.Answer answer = HttpTransfer.send(method.name(), url, entries, Collections.emptyMap(), timeout,
                        sslSocketFactory, null, 0, (total, current, uploading) -> HttpTransfer.main(() -> {
                            if (callBack != null) {
                                callBack.onLoading(total, current, uploading);
                            }
                        }));
                HttpTransfer.main(() -> {
                    if (callBack != null) {
                        callBack.onSuccess(new ResponseInfo<>(answer.status, (T) answer.body));
                    }
                });
            } catch (Exception e) {
                HttpTransfer.main(() -> {
                    if (callBack != null) {
                        callBack.onFailure(new HttpException(e), HttpTransfer.message(e));
                    }
                });
            }
        });
    }
}
