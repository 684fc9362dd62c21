package net.tsz.afinal;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpTransfer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

/**
 * Replacement for afinal's FinalHttp: real HTTP(S) requests through HttpURLConnection on a
 * background thread, with the callbacks on the main thread.
 */
public class FinalHttp {
    private static final Map<String, String> NO_HEADERS = Collections.emptyMap();
    private int timeout = 30 * 1000;
    private int retries;
    private SSLSocketFactory sslSocketFactory;

    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void configRequestExecutionRetryCount(int count) {
        this.retries = count;
    }

    public void configSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    public <T> void get(String url, AjaxCallBack<T> callBack) {
        get(url, null, callBack);
    }

    public <T> void get(String url, AjaxParams params, AjaxCallBack<T> callBack) {
        request("GET", url, params, null, callBack);
    }

    public <T> void post(String url, AjaxCallBack<T> callBack) {
        post(url, null, callBack);
    }

    public <T> void post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
        request("POST", url, params, null, callBack);
    }

    /** Downloads url into the file at target; onSuccess gets that File. */
    public void download(String url, String target, AjaxCallBack<File> callBack) {
        request("GET", url, null, new File(target), callBack);
    }

    /** Posts on the calling thread; the answer's text, or null when the request failed. */
    public Object postSync(String url, AjaxParams params) {
        try {
            return HttpTransfer.send("POST", url, entries(params), NO_HEADERS, timeout, sslSocketFactory, null, retries, null).body;
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private <T> void request(String method, String url, AjaxParams params, File target, AjaxCallBack<T> callBack) {
        final List<Object[]> entries = entries(params);
        HttpTransfer.main(() -> {
            if (callBack != null) {
                callBack.onStart();
            }
        });
        HttpTransfer.background(() -> {
            try {
                HttpTransfer.Answer answer = HttpTransfer.send(method, url, entries, NO_HEADERS, timeout, sslSocketFactory, target, retries,
                        (total, current, uploading) -> HttpTransfer.main(() -> {
                            if (callBack != null) {
                                callBack.onLoading(total, current);
                            }
                        }));
                HttpTransfer.main(() -> {
                    if (callBack != null) {
                        callBack.onSuccess((T) answer.body);
                    }
                });
            } catch (Exception e) {
                HttpTransfer.main(() -> {
                    if (callBack != null) {
                        callBack.onFailure(e, HttpTransfer.message(e));
                    }
                });
            }
        });
    }

    private static List<Object[]> entries(AjaxParams params) {
        return params == null ? new ArrayList<>() : params.entries();
    }
}
