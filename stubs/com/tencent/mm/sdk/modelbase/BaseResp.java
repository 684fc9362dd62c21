package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/**
 * Stand-in for the old WeChat SDK's response. A response travels to the app's entry activity as intent
 * extras: toBundle writes them (a test can so play WeChat's part), IWXAPI.handleIntent reads them.
 */
public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt("wx_resp_type", getType());
        bundle.putInt("wx_resp_errcode", errCode);
        bundle.putString("wx_resp_errstr", errStr);
        bundle.putString("wx_resp_transaction", transaction);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("wx_resp_errcode");
        errStr = bundle.getString("wx_resp_errstr");
        transaction = bundle.getString("wx_resp_transaction");
    }
}
