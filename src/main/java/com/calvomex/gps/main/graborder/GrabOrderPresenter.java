/*
 * Drives the grab-order screen. Each public method fills a parameter map, asks DataModel for a
 * GrabOrderModel bound to an endpoint from FinalHttpUtil, and runs the matching executeN variant.
 * The callbacks pass results to the attached IGrabOrder view tagged with the caller's type, so one
 * view can tell the replies of different requests apart. Most request methods rebuild the params
 * field, so initParams must run right before getData, which consumes the currentType entry that
 * initParams leaves. getPushResourceId may wait for a location fix before it sends anything.
 */
package com.calvomex.gps.main.graborder;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.calvomex.gps.bean.CertificatePassBean;
import com.calvomex.gps.bean.GPS;
import com.calvomex.gps.bean.OrderSourceBean;
import com.calvomex.gps.bean.PersonDataBean;
import com.calvomex.gps.bean.SourceBean;
import com.calvomex.gps.mvp.base.BasePresenter;
import com.calvomex.gps.mvp.base.DataModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.LocationUtil;
import com.calvomex.gps.util.MapUtils;
import com.calvomex.gps.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class GrabOrderPresenter extends BasePresenter<IGrabOrder> {
    /**
     * This map is shared by every request method and replaced on each call. A push request
     * waiting for a location fix keeps and sends its own map when the fix arrives.
     */
    Map<String, Object> params;

    /**
     * Arguments are positional: the first four always fill fc, tc, vt and vl, the last is always
     * stored as currentType, and the argument count picks the layout in between; fewer than four
     * arguments throw.
     */
    @Override
    public void initParams(String... args) {
        super.initParams(args);
        params = new HashMap<>();
        params.put("fc", args[0]);
        params.put("tc", args[1]);
        params.put("vt", args[2]);
        params.put("vl", args[3]);
        switch (args.length) {
            // With eight arguments, e.g. (fc, tc, vt, vl, lat, lon, "2", "1"), lat and lon come
            // from indices 4 and 5, pageindex is "2" and currentType is "1".
            case 8:
                params.put("lat", args[4]);
                params.put("lon", args[5]);
                params.put("pageindex", args[6]);
                break;
            // Nine arguments put isUseVip first, name the page key pg instead of pageindex, and
            // set justLookGrabAnOrder to "true".
            case 9:
                params.put("isUseVip", args[4]);
                params.put("lat", args[5]);
                params.put("lon", args[6]);
                params.put("pg", args[7]);
                params.put("justLookGrabAnOrder", "true");
                break;

            // Ten arguments also carry SourceActive at index 5, which shifts lat, lon and pg one
            // place on, and set justLookGrabAnOrder to "false".
            case 10:
                params.put("isUseVip", args[4]);
                params.put("SourceActive", args[5]);
                params.put("lat", args[6]);
                params.put("lon", args[7]);
                params.put("pg", args[8]);
                params.put("justLookGrabAnOrder", "false");
                break;
        }
        // With any other count, only the four base keys and this entry are set.
        params.put("currentType",args[args.length - 1]);
    }

    @Override
    public void getData(final int type) {
        super.getData(type);
        // Needs initParams to have run since the last getData: the entry is removed below, so a
        // second call on the same map would parse the text "null" and throw NumberFormatException,
        // as would any non-numeric value.
        int currentType = Integer.valueOf(String.valueOf(params.get("currentType")));
        // Removed so that currentType only chooses the endpoint and is not sent to the server.
        params.remove("currentType");
        // currentType 1 queries the subscribed goods source; any other number uses the general
        // list URL.
        DataModel.<OrderSourceBean>request("com.calvomex.gps.main.graborder.GrabOrderModel")
                .setUrl(currentType == 1 ? FinalHttpUtil.qrySubscribeGoodsSource : FinalHttpUtil.urlList)
                .setParams(params)
                .execute(new ICallback<OrderSourceBean>() {
                    @Override
                    public void onOutTime(String auth) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().onOutTime(type, auth);
                        }
                    }

                    @Override
                    public void onSuccess(OrderSourceBean data) {
                        if (isViewAttached()) {
                            getView().onSuccess(data, type);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (isViewAttached()) {
                            getView().onFailure(msg, type);
                        }
                    }

                    // Transport and parse errors reach the view's onFailure, the same as a
                    // server-side failure, whereas getResouce and the later methods use the view's
                    // onError.
                    @Override
                    public void onError(String msg) {
                        if (isViewAttached()) {
                            getView().onFailure(msg, type);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Checks only that a view is present, not isViewAttached, before hiding
                        // the loading indicator.
                        if(getView() != null)
                        {
                            getView().hideLoading();
                        }
                    }
                });
    }

    //首页抢单领取红包
    public void queryLoginRedPacket(final int type) {
        // Sends an empty map; execute1 issues a GET, and on success it delivers the RedPacketId
        // text.
        this.params = new HashMap<>();
        DataModel.<String>request("com.calvomex.gps.main.graborder.GrabOrderModel")
                .setUrl(FinalHttpUtil.QryLoginRedPacket)
                .setParams(this.params)
                .execute1(new ICallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        if (isViewAttached()) {
                            getView().onSuccess(data, type);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (isViewAttached()) {
                            getView().onFailure(msg, type);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if (isViewAttached()) {
                            getView().onFailure(msg, type);
                        }
                    }

                    @Override
                    public void onOutTime(String auth) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().onOutTime(type, auth);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached() && getView() != null) {
                            getView().hideLoading();
                        }
                    }
                });
    }

    //加载个人信息
    public void initPersonData(final int type) {
        // An empty map loads the profile with no filter; getOptionsView calls the same URL with
        // paging keys.
        this.params = new HashMap<>();
        DataModel.<PersonDataBean>request("com.calvomex.gps.main.graborder.GrabOrderModel")
                .setUrl(FinalHttpUtil.URL_GET_PERSON_DATA)
                .setParams(this.params)
                .execute2(new ICallback<PersonDataBean>() {
                    @Override
                    public void onSuccess(PersonDataBean data) {
                        if (isViewAttached()) {
                            getView().onSuccess(data, type);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (isViewAttached()) {
                            getView().onFailure(msg, type);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if (isViewAttached()) {
                            getView().onFailure(msg, type);
                        }
                    }

                    @Override
                    public void onOutTime(String auth) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().onOutTime(type, auth);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached() && getView() != null) {
                            getView().hideLoading();
                        }
                    }
                });
    }

    //根据条件分页获取个人信息
    public void getOptionsView(final int type, String... args) {
        // args must hold at least three values, in this order: the driver filter, the page index
        // and the page size.
        this.params = new HashMap<>();
        this.params.put("driverInfo", args[0]);
        this.params.put("pageIndex", args[1]);
        this.params.put("pageSize", args[2]);
        DataModel.<PersonDataBean>request("com.calvomex.gps.main.graborder.GrabOrderModel")
                .setUrl(FinalHttpUtil.URL_GET_PERSON_DATA)
                .setParams(this.params)
                .execute2(new ICallback<PersonDataBean>() {
                    @Override
                    public void onSuccess(PersonDataBean data) {
                        if (isViewAttached()) {
                            getView().onSuccess(data, type);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (isViewAttached()) {
                            getView().onFailure(msg, type);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if (isViewAttached()) {
                            getView().onFailure(msg, type);
                        }
                    }

                    @Override
                    public void onOutTime(String auth) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().onOutTime(type, auth);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached() && getView() != null) {
                            getView().hideLoading();
                        }
                    }
                });

    }

    /**
     * 获取推送资源
     */
    public void getPushResourceId(final int type, String... args) {
        final Map<String, Object> pushParams = new HashMap<>();
        // The field also points at this map, but the location callback writes only to the local
        // pushParams.
        params = pushParams;
        params.put("lat", args[0]);
        params.put("lon", args[1]);
        // args needs a third element even when it is empty; SourceActive is sent only when it has
        // text.
        if (!TextUtils.isEmpty(args[2])) {
            params.put("SourceActive", args[2]);
        }
        // With no attached view, nothing is sent and no location is requested.
        if (isViewAttached()) {
            // If either coordinate is empty, a fresh location fix is taken, and the empty lat and
            // lon entries stored above are overwritten when it arrives.
            if (TextUtils.isEmpty(args[0]) || TextUtils.isEmpty(args[1])) {
                //首先去定位
                LocationUtil.getCurrentLocation(new LocationUtil.LocationCallback() {
                    @Override
                    public void locationCallBack(AMapLocation bdLocation) {

                        double theLat = bdLocation.getLatitude();
                        double theLon = bdLocation.getLongitude();

                        // The fix is converted with MapUtils.changeLatlonToBaidu, and the request
                        // then sends that GPS object's getWgLat and getWgLon values in place of
                        // the argument strings.
                        GPS latlon = MapUtils.changeLatlonToBaidu(theLat, theLon);
                        pushParams.put("lat", latlon.getWgLat());
                        pushParams.put("lon", latlon.getWgLon());

                        // The view is not checked again before sending, so the request goes out
                        // even if the view detached during the fix; the callbacks still check it.
                        getResouce(type, pushParams);
                    }

                    @Override
                    public void locationCallBackFail(String msg) {
                        // On a failed fix only a toast is shown: no request is sent, and the view
                        // gets no callback.
                        ToastUtils.show(msg);
                    }
                });
            }else {
                getResouce(type, pushParams);
            }
        }
    }

    /**
     * Sends the map it is given, so a request that waited for a location fix keeps its own.
     */
    private void getResouce(final int type, Map<String, Object> params) {
        // Uses execute3, which reports a null reply as an error and calls onComplete only on a
        // transport failure.
        DataModel.<SourceBean>request("com.calvomex.gps.main.graborder.GrabOrderModel")
                .setUrl(FinalHttpUtil.qryPushGoodsSource)
                .setParams(params)
                .execute3(new ICallback<SourceBean>() {
                    @Override
                    public void onSuccess(SourceBean data) {
                        if (isViewAttached()) {
                            getView().onSuccess(data, type);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (isViewAttached()) {
                            getView().onFailure(msg, type);
                        }
                    }

                    // Errors go to the view's onError rather than onFailure, so the view can treat
                    // transport failures and empty replies apart from a server refusal.
                    @Override
                    public void onError(String msg) {
                        if (isViewAttached()) {
                            getView().onError(msg, type);
                        }
                    }

                    // Completion is forwarded as the view's onComplete with the type, not as
                    // hideLoading.
                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            getView().onComplete(type);
                        }
                    }

                    // Unlike the other handlers in this presenter, onOutTime here does not hide
                    // the loading indicator first.
                    @Override
                    public void onOutTime(String auth) {
                        if (isViewAttached())
                            getView().onOutTime(type, auth);
                    }
                });
    }

    /**
     * Uses execute6, which raises no event at all for a null reply, so the view may not hear back
     * in that case.
     */
    public void certificatePassTip(final int type) {
        super.getData(type);
        // A local empty map is sent, so the shared params field keeps whatever the previous
        // request left in it.
        Map<String, Object> params = new HashMap<>();
        DataModel.<CertificatePassBean>request("com.calvomex.gps.main.graborder.GrabOrderModel")
                .setUrl(FinalHttpUtil.queryExpirationRemind)
                .setParams(params)
                .execute6(new ICallback<CertificatePassBean>() {
                    @Override
                    public void onSuccess(CertificatePassBean data) {
                        if (isViewAttached()) {
                            getView().onSuccess(data, type);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (isViewAttached()) {
                            getView().onFailure(msg, type);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if (isViewAttached()) {
                            getView().onError(msg, type);
                        }
                    }

                    @Override
                    public void onOutTime(String auth) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().onOutTime(type, auth);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached())
                            getView().onComplete(type);
                    }
                });
    }

    public void reportId(final int type, String id) {
        this.params = new HashMap<>();
        // The id is sent as reqId; execute5 posts it, and on status 1 it delivers the server's m
        // text to onSuccess.
        params.put("reqId", id);
        DataModel.<String>request("com.calvomex.gps.main.graborder.GrabOrderModel")
                .setUrl(FinalHttpUtil.qryRememberNextPushMsgReqid)
                .setParams(this.params)
                .execute5(new ICallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        if (isViewAttached()) {
                            getView().onSuccess(data, type);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (isViewAttached()) {
                            getView().onFailure(msg, type);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if (isViewAttached()) {
                            getView().onError(msg, type);
                        }
                    }

                    @Override
                    public void onOutTime(String auth) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().onOutTime(type, auth);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached())
                            getView().onComplete(type);
                    }
                });
    }
}
