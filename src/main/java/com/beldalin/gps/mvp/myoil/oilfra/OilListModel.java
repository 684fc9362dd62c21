/*
 * Runs the network requests behind the oil list screen. Each of the four execute variants sends
 * the url and mParams held by BaseModel through HttpUtil2 and parses the reply into a different
 * bean: station list, card list, condition or nearby stations. On both the error and the response
 * path, onComplete reaches the caller's callback first. After that, a non-null bean is routed by
 * its getS status to one outcome callback, and transport exceptions go to onError as their
 * toString text. The caller sets url and params before calling an execute method, as the presenter
 * does through setUrl and setParams.
 */
package com.beldalin.gps.mvp.myoil.oilfra;

import b.aa;

import com.beldalin.gps.bean.NearlyOilStationBean;
import com.beldalin.gps.bean.OilCardListBean;
import com.beldalin.gps.bean.OilConditionBean;
import com.beldalin.gps.bean.OilStationListBean;
import com.beldalin.gps.mvp.base.BaseModel;
import com.beldalin.gps.mvp.base.ICallback;
import com.beldalin.gps.util.HttpUtil2;

public class OilListModel extends BaseModel {
    @Override
    public void execute(final ICallback callback) {
        HttpUtil2.request(url, mParams, new HttpUtil2.ResponseCallback<OilStationListBean>() {
            @Override
            public void onError(aa call, Exception e) {
                // onComplete goes out before the outcome on every path, so the view's
                // onComplete(type) always arrives ahead of onError, onSuccess, onFailure or
                // onOutTime.
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(OilStationListBean bean) {
                callback.onComplete();
                // A null bean produces only the onComplete above, and no outcome callback follows.
                if (bean != null) {
                    // Status routing: 1 sends the parsed bean to onSuccess, 2 calls onOutTime, 4
                    // sends a fixed signature-failure message, and any other value passes the
                    // server's getM text to onFailure. For example, a reply with s = 3 ends in
                    // onFailure(bean.getM()).
                    if (1 == bean.getS()) {
                        callback.onSuccess(bean);
                    } else if (2 == bean.getS()) {
                        callback.onOutTime();
                    } else if (4 == bean.getS()) {
                        callback.onFailure("验签失败");
                    } else {
                        //数据提示
                        callback.onFailure(bean.getM());
                    }
                }
            }
        });
    }

    @Override
    public void execute1(final ICallback callback) {
        // Works like execute, but calls the base execute1 before sending, and parses the reply as
        // OilCardListBean.
        super.execute1(callback);
        HttpUtil2.request(url, mParams, new HttpUtil2.ResponseCallback<OilCardListBean>() {
            @Override
            public void onError(aa call, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(OilCardListBean bean) {
                callback.onComplete();
                if (bean != null) {
                    if (1 == bean.getS()) {
                        callback.onSuccess(bean);
                    } else if (2 == bean.getS()) {
                        callback.onOutTime();
                    } else if (4 == bean.getS()) {
                        callback.onFailure("验签失败");
                    } else {
                        //数据提示
                        callback.onFailure(bean.getM());
                    }
                }
            }
        });
    }

    @Override
    public void execute2(final ICallback callback) {
        super.execute2(callback);
        HttpUtil2.request(url, mParams, new HttpUtil2.ResponseCallback<OilConditionBean>() {
            @Override
            public void onError(aa call, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(OilConditionBean bean) {
                callback.onComplete();
                if (bean != null) {
                    // Unlike the station and card lists, the condition reply has no case for
                    // status 4, so a 4 falls through to onFailure with the server's getM text.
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

    @Override
    public void execute3(final ICallback callback) {
        super.execute3(callback);
        HttpUtil2.request(url, mParams, new HttpUtil2.ResponseCallback<NearlyOilStationBean>() {
            @Override
            public void onError(aa call, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(NearlyOilStationBean bean) {
                callback.onComplete();
                if (bean != null) {
                    // Status 4 here also reaches onFailure(bean.getM()) instead of the fixed
                    // signature-failure text used by execute and execute1.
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
