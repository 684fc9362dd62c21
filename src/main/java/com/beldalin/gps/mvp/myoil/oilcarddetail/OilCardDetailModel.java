package com.beldalin.gps.mvp.myoil.oilcarddetail;

import com.beldalin.gps.bean.SourceBean;
import com.beldalin.gps.mvp.base.BaseModel;
import com.beldalin.gps.mvp.base.ICallback;
import com.beldalin.gps.util.HttpUtil2;
import com.beldalin.gps.util.HttpUtil2.ResponseCallback;

import network.HttpCall;

public class OilCardDetailModel extends BaseModel {

    @Override
    public void execute(ICallback callback) {
        // onComplete is always sent before the result, so a view can end its loading state first.
        HttpUtil2.request(url, mParams, new ResponseCallback<SourceBean>() {
            @Override
            public void onError(HttpCall call, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(SourceBean sourceBean) {
                callback.onComplete();
                // A null body gets only onComplete with no success or failure call.
                if (sourceBean != null) {
                    // Status 1 means success, 2 leads to onOutTime, and any other value passes the
                    // message from getM to onFailure.
                    if (1 == sourceBean.getS()) {
                        callback.onSuccess(sourceBean);
                    } else if (2 == sourceBean.getS()) {
                        callback.onOutTime();
                    } else {
                        callback.onFailure(sourceBean.getM());
                    }
                }
            }
        });
    }
}
