package com.beltara.mdp.handler;

import android.content.Context;
import android.text.TextUtils;

import com.beltara.mdp.exception.ServiceException;
import com.beltara.mdp.util.LogUtil;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public abstract class BaseAsyncHttpResponseHandler extends TextHttpResponseHandler {

    protected Context mContext;

    public BaseAsyncHttpResponseHandler(Context context) {
        mContext = context;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        if (statusCode == 200) {
            if (responseString != null) {
                onSuccess(responseString);
            }
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        int errorCode = 0;
        String errorMessage = "";
        try {
            if (!TextUtils.isEmpty(responseString)) {
                Gson gson = new Gson();
                ServiceException exceptionModel = gson.fromJson(responseString, ServiceException.class);
                errorCode = Integer.valueOf(exceptionModel.getErrorCode());
                errorMessage = exceptionModel.getErrorMessage();
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            errorMessage = responseString;
        }

        onFailure(errorCode, errorMessage);
    }

    public abstract void onSuccess(String response);

    public void onFailure(int exceptionCode, String exceptionMessage) {}

}
