/*
 * Sends the station detail request with the url and params set on the model, and parses the reply
 * as OilStationDetailBean. onComplete always arrives first. After it, a non-null bean goes to
 * onSuccess for status 1, onOutTime for status 2, and onFailure with the server text for any other
 * value, including 4. Transport errors reach onError as the exception's text.
 */
package com.beldalin.gps.mvp.myoil.oilstationdetail;

import b.aa;

import com.beldalin.gps.bean.OilStationDetailBean;
import com.beldalin.gps.mvp.base.BaseModel;
import com.beldalin.gps.mvp.base.ICallback;
import com.beldalin.gps.util.HttpUtil2;

public class OilStationDetailModel  extends BaseModel {

    @Override
    public void execute(final ICallback callback) {
        HttpUtil2.request(url, mParams, new HttpUtil2.ResponseCallback<OilStationDetailBean>() {
            @Override
            public void onError(aa call, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(OilStationDetailBean bean) {
                callback.onComplete();
                // A null bean produces only onComplete.
                if (bean != null) {
                    if (1 == bean.getS()) {
                        callback.onSuccess(bean);
                    } else if (2 == bean.getS()) {
                        callback.onOutTime();
                    } else {
                        //数据提示
                        callback.onFailure(bean.getM());
                    }
                }
            }
        });
    }
}
