/*
 * Sends order detail and reward requests through HttpUtil2.post, using the url and params the
 * presenter set on the model. execute expects a typed SourceDetailBean and reads its status
 * getter. execute1 takes the raw response string and parses the status itself with fastjson. Both
 * report onComplete before any other outcome.
 */
package com.beldalin.gps.mvp.orderdetail;

import httpclient.HttpCall;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.bean.SourceDetailBean;
import com.beldalin.gps.mvp.base.BaseModel;
import com.beldalin.gps.mvp.base.ICallback;
import com.beldalin.gps.util.HttpUtil2;
import com.beldalin.gps.util.StringUtil;

/**
 * @description : 货源详情model实现子类
 */
public class GrabOrderDetailModel extends BaseModel {

    @Override
    public void execute(ICallback callback) {
        System.out.println("货源列表-->" + mParams.toString());
        HttpUtil2.post(url, mParams, new HttpUtil2.ResponseCallback<SourceDetailBean>() {

            @Override
            public void onError(HttpCall call, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(SourceDetailBean bean) {
                callback.onComplete();
                // A null bean ends with onComplete alone and no result callback.
                if (bean != null) {
                    // status 1: success, 2: timed out, otherwise failure with message
                    if (1 == bean.getS()) {
                        callback.onSuccess(bean);
                    } else if (2 == bean.getS()) {
                        callback.onOutTime();
                    } else {
                        callback.onFailure(bean.getM());
                    }
                }
            }



        });
    }

    @Override
    public void execute1(ICallback callback) {

        System.out.println("红包params-->" + mParams.toString());

        HttpUtil2.post(url, mParams, new HttpUtil2.ResponseCallback<String>() {

            @Override
            public void onError(HttpCall call, Exception e) {
                callback.onComplete();
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(String bean) {
                callback.onComplete();
                if (bean != null) {
                    try {
                        // A blank body is reported as an error before parsing, since it has no
                        // status to read.
                        if(StringUtil.isEmpty(bean)){
                            callback.onError("接口响应异常，请重试");
                            return;
                        }
                        JSONObject jsons= JSON.parseObject(bean);
                        // The status is read as a string, so a JSON number 1 and a string "1" both
                        // match. For example, {"s":1} gives getString("s") as "1" and reaches
                        // onSuccess with the raw body, not a parsed object.
                        if ("1".equals(jsons.getString("s"))) {
                            callback.onSuccess(bean);
                        } else if ("2".equals(jsons.getString("s"))) {
                            callback.onOutTime();
                        } else {
                            // Falls back to a fixed retry message when the server sends no m field
                            // or an empty one.
                            String message = StringUtil.isEmpty(jsons.getString("m")) ? "领取失败，请稍后重试"
                                    : jsons.getString("m");
                            callback.onFailure(message);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(e.toString());
                    }

                }
            }

        });
    }
}
