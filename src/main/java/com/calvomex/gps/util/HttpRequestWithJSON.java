package com.calvomex.gps.util;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * POSTs a JSON body; the answer (read in full) or the failure reaches the callback set on the
 * shared instance, on the main thread.
 */
public class HttpRequestWithJSON {
    public static final HttpRequestWithJSON httpRequestWithJSON = new HttpRequestWithJSON();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private HttpPostCallBack httpPostCallBack;

    public interface HttpPostCallBack {
        void onOkHttpResponse(Response response);

        void onOkHttpFailer(String err);
    }

    public void setHttpPostCallBack(HttpPostCallBack callBack) {
        this.httpPostCallBack = callBack;
    }

    public void post(String url, String json) throws IOException {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> {
                    if (httpPostCallBack != null) {
                        httpPostCallBack.onOkHttpFailer(e.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                MediaType type = body == null ? null : body.contentType();
                byte[] bytes = body == null ? new byte[0] : body.bytes();
                final Response read = response.newBuilder().body(ResponseBody.create(type, bytes)).build();
                handler.post(() -> {
                    if (httpPostCallBack != null) {
                        httpPostCallBack.onOkHttpResponse(read);
                    }
                });
            }
        });
    }
}
