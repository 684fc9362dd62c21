/*
 * Drives the home screen's requests. It builds request parameters, fetches the device location
 * first where needed, runs the request through one shared HomeModel, and forwards every model
 * callback to the attached view tagged with the caller's type number. The model is created lazily
 * from its class name on first use and then reused, so each request sets its url and params on it
 * immediately before its execute call. The params field is shared by initParams, getData,
 * getPushResourceId, getResouce and reportId, while the other requests build local maps. Every
 * callback checks isViewAttached because replies arrive after the network call, when the view may
 * be gone. Banner data comes from stored preferences rather than the network.
 */
package com.calvomex.gps.mvp.homeFra;

import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.calvomex.gps.application.ConfigInfoSP;
import com.calvomex.gps.bean.BannerBean;
import com.calvomex.gps.bean.BroadMsgBean;
import com.calvomex.gps.bean.CertificatePassBean;
import com.calvomex.gps.bean.GPS;
import com.calvomex.gps.bean.SourceBean;
import com.calvomex.gps.bean.SourceDetailBean;
import com.calvomex.gps.mvp.base.BaseModel;
import com.calvomex.gps.mvp.base.BasePresenter;
import com.calvomex.gps.mvp.base.DataModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.LocationUtil;
import com.calvomex.gps.util.MapUtils;
import com.calvomex.gps.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HomePresenter extends BasePresenter{

    /**
     * Created by whichever request method runs first; every later request reuses it and overwrites
     * its url and params.
     */
    private BaseModel homeModel;
    /**
     * Replaced by initParams, getPushResourceId and reportId; getData's location callback adds lat
     * and lon to whatever map it holds at that moment.
     */
    private Map<String, Object> params;


    @Override
    public void initParams(String... otherParams) {
        super.initParams(otherParams);
        // getData needs this map to exist because its location callback writes into it; calling
        // getData before initParams would hit a null map.
        params = new HashMap<>();
        System.out.println("货源列表-->" + params.toString());
    }

    @Override
    public void getData(final int type) {
        super.getData(type);

        if (homeModel == null) {
            // DataModel.request builds the model from the class name given here, and the instance
            // is kept for all later calls.
            homeModel = DataModel.request("com.calvomex.gps.mvp.homeFra.HomeModel");
        }
        // Nothing is requested when no view is attached. Otherwise the location fix comes first,
        // and the list request runs only from its success callback.
        if (isViewAttached()){
            LocationUtil.getCurrentLocation(new LocationUtil.LocationCallback() {
                @Override
                public void locationCallBack(AMapLocation bdLocation) {
                    double theLat = bdLocation.getLatitude();
                    double theLon = bdLocation.getLongitude();
                    // The raw fix is converted by MapUtils, and the converted GPS values are what
                    // the server receives.
                    GPS latlon = MapUtils.changeLatlonToBaidu(theLat, theLon);
                    params.put("lat", latlon.getWgLat());
                    params.put("lon", latlon.getWgLon());
                    goHttp(type);
                }

                @Override
                public void locationCallBackFail(String msg) {
                    // On a failed fix the list request is never sent; the user only sees the
                    // message.
                    ToastUtils.show(msg);
                }
            });

        }
    }

    /**
     * Posts the shared params to the home source list endpoint and passes each outcome to the view
     * with the same type, so the view can tell which request answered.
     */
    private void goHttp(final int type) {

        homeModel.setUrl(FinalHttpUtil.homesourceList)
                .setParams(params)
                .execute(new ICallback<SourceBean>() {
                    @Override
                    public void onSuccess(SourceBean data) {
                        // The attachment check is repeated in each callback because the reply can
                        // arrive after the view has detached.
                        if (isViewAttached())
                            getView().onSuccess(data,type);
                    }

                    @Override
                    public void onFailure(String failureMsg) {
                        if (isViewAttached())
                            getView().onFailure(failureMsg,type);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (isViewAttached())
                            getView().onError(errorMsg,type);
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached())
                            getView().onComplete(type);
                    }

                    @Override
                    public void onOutTime(String auth) {
                        if (isViewAttached())
                            getView().onOutTime(type,auth);
                    }
                });
    }

    public void getBroadMsg(final int type, String... otherParams) {

        // An empty local map, so this request carries no parameters; otherParams is not read.
        Map<String, Object> params = new HashMap<>();

        if (homeModel == null) {
            homeModel = DataModel.request("com.calvomex.gps.mvp.homeFra.HomeModel");
        }
        homeModel.setUrl(FinalHttpUtil.homeBroadMessage)
                .setParams(params)
                .execute1(new ICallback<BroadMsgBean>() {
                    @Override
                    public void onSuccess(BroadMsgBean data) {
                        if (isViewAttached()) {
                            // The view receives only the message list taken from the bean, not the
                            // whole bean.
                            List<String> msgs = data.getDa();
                            getView().onSuccess(msgs, type);
                        }
                    }

                    @Override
                    public void onFailure(String failureMsg) {
                        if (isViewAttached())
                            getView().onFailure(failureMsg,type);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (isViewAttached())
                            getView().onError(errorMsg,type);
                    }

                    @Override
                    public void onComplete() {
                        // Completion here hides the loading indicator rather than calling the
                        // view's onComplete with the type.
                        if (isViewAttached())
                            getView().hideLoading();
                    }

                    @Override
                    public void onOutTime(String auth) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().onOutTime(type, auth);
                        }
                    }
                });

    }


    /**
     * 查询是否有队列信息
     */
    public void qryMsg(final int type, String... otherParams) {

        // Parameters are empty as well; on success the view receives the reply's ct field as JSON
        // text, quotes included for a string value.
        Map<String, Object> params = new HashMap<>();

        if (homeModel == null) {
            homeModel = DataModel.request("com.calvomex.gps.mvp.homeFra.HomeModel");
        }
        homeModel.setUrl(FinalHttpUtil.homeQryMsg)
                .setParams(params)
                .execute2(new ICallback<String>() {
                    @Override
                    public void onSuccess(final String data) {
                        if (isViewAttached())
                            getView().onSuccess(data, type);
                    }

                    @Override
                    public void onFailure(String failureMsg) {
                        if (isViewAttached())
                            getView().onFailure(failureMsg, type);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (isViewAttached())
                            getView().onError(errorMsg, type);
                    }

                    @Override
                    public void onComplete() {
                        // As in getBroadMsg, completion only hides the loader.
                        if (isViewAttached())
                            getView().hideLoading();
                    }

                    @Override
                    public void onOutTime(String auth) {
                        if (isViewAttached())
                            getView().onOutTime(type, auth);
                    }
                });

    }



    /**
     * Loads banners from the JSON stored in ConfigInfoSP. While nothing is stored, it retries
     * every 5 seconds until data appears or the view is no longer attached when the timer fires.
     */
    public void getBanner(final int type){

        // 首先获取存储在SharePreference中的 banner 数据
        String bannerSource = ConfigInfoSP.getInstance().getBannerSource();
        Log.d("banner read :  ", bannerSource);
        if (TextUtils.isEmpty(bannerSource)){
            Log.d("HomePresenter", "banner资源获取失败");
            // A fresh one-shot Timer is created for each attempt; it fires once after 5000 ms and
            // is cancelled from the UI-thread runnable after the retry has run.
            final Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    Log.d("HomePresenter", "banner资源重新获取中");
                    if (isViewAttached()) {
                        ((HomeFragment) getView()).getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // If the stored data is still empty, this call schedules a new
                                // timer of its own, which is what makes the retry repeat.
                                getBanner(type);
                                timer.cancel();
                            }
                        });
                    }
                }
            };
            timer.schedule(timerTask, 5000);
        }else {
            Gson gson = new Gson();
            List<BannerBean> bannerBeans = new ArrayList<>();
            try {
                // The stored text must be a JSON array, and each element becomes one BannerBean in
                // order; an array of three objects yields a list of three beans.
                JsonArray jsonArray = new JsonParser().parse(bannerSource).getAsJsonArray();
                for (JsonElement jsonElement : jsonArray) {
                    BannerBean bannerBean = gson.fromJson(jsonElement, BannerBean.class);
                    bannerBeans.add(bannerBean);
                }

                if (isViewAttached())
                    getView().onSuccess(bannerBeans, type);
            }catch (JsonSyntaxException e){
                // Malformed JSON is reported to the view through onError with the parser's
                // message.
                e.printStackTrace();
                if (isViewAttached())
                    getView().onError(e.getMessage(),type);
            }
        }
    }

    /**
     * Requests the pushed source list. It uses the given coordinates when both are present and a
     * fresh location fix otherwise. otherParams must hold at least three entries: lat, lon and
     * SourceActive.
     */
    public void getPushResourceId(final int type, String... otherParams){

        // Replaces the shared params field, which getResouce then sends.
        params = new HashMap<>();
        params.put("lat", otherParams[0]);
        params.put("lon", otherParams[1]);
        // SourceActive is sent only when non-empty, so an empty third argument leaves the key out
        // entirely.
        if (!TextUtils.isEmpty(otherParams[2]))
            params.put("SourceActive", otherParams[2]);

        if (isViewAttached()) {
            // For example, ("", "116.3", "1") has no latitude, so the location path runs and its
            // converted values overwrite both lat and lon.
            if (!TextUtils.isEmpty(otherParams[0]) && !TextUtils.isEmpty(otherParams[1])) {
                getResouce(type);
            } else {
                LocationUtil.getCurrentLocation(new LocationUtil.LocationCallback() {
                    @Override
                    public void locationCallBack(AMapLocation bdLocation) {
                        double theLat = bdLocation.getLatitude();
                        double theLon = bdLocation.getLongitude();
                        GPS latlon = MapUtils.changeLatlonToBaidu(theLat, theLon);
                        params.put("lat", latlon.getWgLat());
                        params.put("lon", latlon.getWgLon());
                        getResouce(type);
                    }

                    @Override
                    public void locationCallBackFail(String msg) {
                        ToastUtils.show(msg);
                    }
                });
            }
        }
    }

    /**
     * Requests one pushed source's details. otherParams must hold four entries: id, lat, lon and
     * SourceActive.
     */
    public void getPushResourceData(final int type, String... otherParams){

        super.getData(type);
        // A local map, so this request leaves the shared params field alone; it is final so the
        // location callback can fill it.
        final Map<String, Object> params = new HashMap<>();
        params.put("id", otherParams[0]);
        params.put("lat", otherParams[1]);
        params.put("lon", otherParams[2]);
        params.put("SourceActive", otherParams[3]);

        if (homeModel == null) {
            homeModel = DataModel.request("com.calvomex.gps.mvp.homeFra.HomeModel");
        }
        if (isViewAttached()) {
            LocationUtil.getCurrentLocation(new LocationUtil.LocationCallback() {
                @Override
                public void locationCallBack(AMapLocation bdLocation) {
                    double theLat = bdLocation.getLatitude();
                    double theLon = bdLocation.getLongitude();
                    GPS latlon = MapUtils.changeLatlonToBaidu(theLat, theLon);
                    // The lat and lon passed in are always replaced here, because getResouceData
                    // runs only after a successful fix; if the fix fails, no request is sent.
                    params.put("lat", latlon.getWgLat());
                    params.put("lon", latlon.getWgLon());
                    getResouceData(type, params);
                }

                @Override
                public void locationCallBackFail(String msg) {
                    ToastUtils.show(msg);
                }
            });

        }
    }


    /**
     * Sends the shared params field, so it relies on getPushResourceId having filled the field
     * just before. Through execute3, a null reply reaches the view as onError.
     */
    private void getResouce(final int type) {
        if (homeModel == null) {
            homeModel = DataModel.request("com.calvomex.gps.mvp.homeFra.HomeModel");
        }
        homeModel.setUrl(FinalHttpUtil.qryPushGoodsSource)
                .setParams(params)
                .execute3(new ICallback<SourceBean>() {
                    @Override
                    public void onSuccess(SourceBean data) {
                        if (isViewAttached()) {
                            getView().onSuccess(data,type);
                        }
                    }

                    @Override
                    public void onFailure(String failureMsg) {
                        if (isViewAttached()) {
                            getView().onFailure(failureMsg,type);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (isViewAttached()) {
                            getView().onError(errorMsg,type);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            getView().onComplete(type);
                        }
                    }

                    @Override
                    public void onOutTime(String auth) {
                        if (isViewAttached()) {
                            getView().onOutTime(type,auth);
                        }
                    }
                });

    }


    /**
     * Takes its map as an argument instead of reading the field, so the detail request sends
     * exactly the map built by getPushResourceData.
     */
    private void getResouceData(final int type, Map<String, Object> params){

        if (homeModel == null) {
            homeModel = DataModel.request("com.calvomex.gps.mvp.homeFra.HomeModel");
        }
        homeModel.setUrl(FinalHttpUtil.QueryGrabGoodSourceById)
                .setParams(params)
                .execute4(new ICallback<SourceDetailBean>() {
                    @Override
                    public void onSuccess(SourceDetailBean data) {
                        if (isViewAttached())
                            getView().onSuccess(data,type);
                    }

                    @Override
                    public void onFailure(String failureMsg) {
                        if (isViewAttached())
                            getView().onFailure(failureMsg,type);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (isViewAttached())
                            getView().onError(errorMsg,type);
                    }

                    @Override
                    public void onOutTime(String auth) {
                        if (isViewAttached())
                            getView().onOutTime(type,auth);
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached())
                            getView().onComplete(type);
                    }
                });

    }


    /**
     *上报推送过来的id
     */
    public void reportId(final int type, String id){

        // Replaces the shared params field with a map holding only reqId. A later getResouce, or a
        // getData without initParams, would send this map unless it is replaced first.
        params = new HashMap<>();
        params.put("reqId", id);

        if (homeModel == null) {
            homeModel = DataModel.request("com.calvomex.gps.mvp.homeFra.HomeModel");
        }
        homeModel.setUrl(FinalHttpUtil.qryRememberNextPushMsgReqid)
                .setParams(params)
                .execute5(new ICallback<String>() {
                    @Override
                    public void onSuccess(final String data) {
                        if (isViewAttached())
                            getView().onSuccess(data, type);
                    }

                    @Override
                    public void onFailure(String failureMsg) {
                        if (isViewAttached())
                            getView().onFailure(failureMsg, type);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (isViewAttached())
                            getView().onError(errorMsg, type);
                    }

                    @Override
                    public void onOutTime(String auth) {
                        // The loader is hidden and the timeout reported only while a view is
                        // attached.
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


    /**
     * 凭证过期信息
     */
    public void certificatePassTip(final int type) {
        super.getData(type);
        // The map stays empty, and setUrl below repeats the endpoint that execute6 already posts
        // to directly.
        Map<String, Object> params = new HashMap<>();

        if (homeModel == null) {
            homeModel = DataModel.request("com.calvomex.gps.mvp.homeFra.HomeModel");
        }
        homeModel.setUrl(FinalHttpUtil.queryExpirationRemind)
                .setParams(params)
                .execute6(new ICallback<CertificatePassBean>() {
                    @Override
                    public void onSuccess(CertificatePassBean data) {
                        if (isViewAttached())
                            getView().onSuccess(data, type);
                    }

                    @Override
                    public void onFailure(String failureMsg) {
                        if (isViewAttached())
                            getView().onFailure(failureMsg, type);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (isViewAttached())
                            getView().onError(errorMsg, type);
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
