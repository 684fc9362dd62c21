/*
 * Drives the home screen's network calls: a location-based source list, broadcast and message
 * queries, cached banners, pushed resources and their details, request-id reports and a
 * certificate tip. Every remote call goes through one lazily created HomeModel held in homeModel,
 * which gets its URL and parameters set just before executing. Each callback is forwarded to the
 * view with the caller's type code, but only while the view is attached. The params field is
 * shared state: initParams, getPushResourceId and reportId each replace it, and getData and
 * getPushResourceId write lat and lon into whatever map it then holds. Location-based calls go
 * through LocationHelper and start the request only from the location callback.
 */
package com.beldalin.gps.mvp.homeFra;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.beldalin.gps.application.AppConfig2;
import com.beldalin.gps.bean.BannerBean;
import com.beldalin.gps.bean.BroadMsgBean;
import com.beldalin.gps.bean.CertificatePassBean;
import com.beldalin.gps.bean.SourceBean;
import com.beldalin.gps.bean.SourceDetailBean;
import com.beldalin.gps.mvp.base.BaseModel;
import com.beldalin.gps.mvp.base.BasePresenter;
import com.beldalin.gps.mvp.base.DataModel;
import com.beldalin.gps.mvp.base.ICallback;
import com.beldalin.gps.util.ApiUrls;
import com.beldalin.gps.util.LocationHelper;
import com.beldalin.gps.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HomePresenter extends BasePresenter{
    /**
     * Request parameters shared by getData, getResouce and reportId; whichever method replaced the
     * map last decides what the next of those requests sends.
     */
    private Map<String,Object> params;
    /**
     * Created on first use by any request method and reused afterwards, so each call overwrites
     * its url and params.
     */
    private BaseModel homeModel;

    @Override
    public void initParams(String... params) {
        super.initParams(params);
        // Starts as an empty map that getData fills with lat and lon once a location arrives.
        this.params = new HashMap<>();
        System.out.println("货源列表-->"+this.params.toString());
    }

    @Override
    public void getData(final int type) {
        super.getData(type);
        if (homeModel==null){
            homeModel = DataModel.request(HomeModel.class.getName());
        }
        if (isViewAttached()){
            // Nothing is requested when the view is detached. On a location fix the coordinates
            // are written as strings, e.g. 31.2 and 121.5 become "31.2" and "121.5", into the
            // shared params map before goHttp sends it; if initParams never ran, that map is null.
            // On failure only a toast is shown and the view receives no callback.
            LocationHelper.requestLocation(getView().getContext(), new LocationHelper.LocationCallback() {
                @Override
                public void locationCallBack(BDLocation bdLocation) {
                    String currentLat = bdLocation.getLatitude()+"";
                    String currentLon = bdLocation.getLongitude()+"";
                    HomePresenter.this.params.put("lat",currentLat);
                    HomePresenter.this.params.put("lon",currentLon);
                    goHttp(type);
                }

                @Override
                public void locationCallBackFail(String msg) {
                    ToastUtil.show(msg);
                }
            });
        }
    }

    private void goHttp(final int type){
        // Uses execute, which fires onComplete before the result, so the view sees
        // onComplete(type) ahead of onSuccess, onFailure or onOutTime.
        homeModel.setUrl(ApiUrls.SOURCE_LIST_URL).setParams(params).execute(new ICallback<SourceBean>() {
            @Override
            public void onSuccess(SourceBean data) {
                if (isViewAttached()){
                    getView().onSuccess(data,type);
                }
            }

            @Override
            public void onFailure(String error) {
                if (isViewAttached()){
                    getView().onFailure(error,type);
                }
            }

            @Override
            public void onError(String error) {
                if (isViewAttached()){
                    getView().onError(error,type);
                }
            }

            @Override
            public void onComplete() {
                if (isViewAttached()){
                    getView().onComplete(type);
                }
            }

            @Override
            public void onOutTime() {
                if (isViewAttached()){
                    getView().onOutTime(type);
                }
            }
        });
    }

    //获取广播消息
    public void getBroadMsg(final int type, String... params){
        // The request carries an empty parameter map, built fresh so the shared params field is
        // left untouched.
        Map<String,Object> params2 = new HashMap<>();
        if (homeModel==null){
            homeModel = DataModel.request(HomeModel.class.getName());
        }
        homeModel.setUrl(ApiUrls.BROAD_MSG_URL).setParams(params2).execute1(new ICallback<BroadMsgBean>() {
            @Override
            public void onSuccess(BroadMsgBean data) {
                if (isViewAttached()){
                    // Only the list from getDa reaches the view, not the whole BroadMsgBean.
                    List<String> stringList = data.getDa();
                    getView().onSuccess(stringList,type);
                }
            }

            @Override
            public void onFailure(String error) {
                if (isViewAttached()){
                    getView().onFailure(error,type);
                }
            }

            @Override
            public void onError(String error) {
                if (isViewAttached()){
                    getView().onError(error,type);
                }
            }

            @Override
            public void onComplete() {
                // Completion and timeout only hide loading here; neither forwards the type code.
                if (isViewAttached()){
                    getView().hideLoading();
                }
            }

            @Override
            public void onOutTime() {
                if (isViewAttached()){
                    getView().hideLoading();
                }
            }
        });
    }

    //查询消息
    public void qryMsg(final int type, String... params){
        Map<String,Object> params2 = new HashMap<>();
        if (homeModel==null){
            homeModel = DataModel.request(HomeModel.class.getName());
        }
        // execute2 parses the raw body, so data in onSuccess is the string in the reply's ct
        // field.
        homeModel.setUrl(ApiUrls.QRY_MSG_URL).setParams(params2).execute2(new ICallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (isViewAttached()){
                    getView().onSuccess(data,type);
                }
            }

            @Override
            public void onFailure(String error) {
                if (isViewAttached()){
                    getView().onFailure(error,type);
                }
            }

            @Override
            public void onError(String error) {
                if (isViewAttached()){
                    getView().onError(error,type);
                }
            }

            @Override
            public void onComplete() {
                if (isViewAttached()){
                    getView().hideLoading();
                }
            }

            @Override
            public void onOutTime() {
                if (isViewAttached()){
                    getView().hideLoading();
                }
            }
        });
    }


    //获取Banner
    public void getBanner(final int type){
        // Banners come from a local cache, not from the network; an empty or null cache triggers a
        // retry.
        String resourceStr =  AppConfig2.getInstance().getBannerCache();
        Log.d("banner read :  ",resourceStr);
        if (TextUtils.isEmpty(resourceStr)) {
            Log.d("HomePresenter", "banner资源获取失败");
            // Retries by scheduling a single run after 5000 ms on a Timer thread, then switching
            // to the UI thread through the view's activity, which requires the view to be a
            // HomeFragment. The retry calls getBanner again, which schedules another 5-second wait
            // while the cache stays empty, so attempts repeat until data appears or the view
            // detaches.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Log.d("HomePresenter", "banner资源重新获取中");
                    if (isViewAttached()){
                        ((HomeFragment)getView()).getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getBanner(type);
                                // Cancelling ends this timer once its single task has run; each
                                // retry creates its own Timer.
                                timer.cancel();
                            }
                        });
                    }
                }
            },5000);
        } else {
            Gson gson = new Gson();
            List<BannerBean> bannerBeanList = new ArrayList<>();
            try {
                JsonParser parser = new JsonParser();
                // The cache must hold a JSON array; each element becomes one BannerBean, so an
                // array of two objects yields a list of two beans.
                JsonArray array = parser.parse(resourceStr).getAsJsonArray();
                for (JsonElement jsonElement : array) {
                    BannerBean bannerBean = gson.fromJson(jsonElement, BannerBean.class);
                    bannerBeanList.add(bannerBean);
                }
                if (isViewAttached()){
                    getView().onSuccess(bannerBeanList,type);
                }
            } catch (JsonSyntaxException e) {
                // Malformed JSON is reported to the view through onError with the parser's
                // message.
                e.printStackTrace();
                if (isViewAttached()){
                    getView().onError(e.getMessage(),type);
                }
            }
        }
    }

    //获取推送资源
    public void getPushResourceId(final int type, String... params){
        // Replaces the shared params map. At least three values are needed: lat, lon and a
        // SourceActive value that is sent only when non-empty.
        this.params = new HashMap<>();
        this.params.put("lat",params[0]);
        this.params.put("lon",params[1]);
        if (!TextUtils.isEmpty(params[2])) {
            this.params.put("SourceActive", params[2]);
        }
        if (isViewAttached()){
            // Device location is used only when either given coordinate is empty; e.g. ("", "",
            // "1") locates first and overwrites lat and lon, while ("30.1", "120.2", "") requests
            // at once with just lat and lon. When the view is detached nothing is requested.
            if (TextUtils.isEmpty(params[0])||TextUtils.isEmpty(params[1])) {
                LocationHelper.requestLocation(getView().getContext(), new LocationHelper.LocationCallback() {
                    @Override
                    public void locationCallBack(BDLocation bdLocation) {
                        String currentLat = bdLocation.getLatitude() + "";
                        String currentLon = bdLocation.getLongitude() + "";
                        HomePresenter.this.params.put("lat", currentLat);
                        HomePresenter.this.params.put("lon", currentLon);
                        getResouce(type);
                    }

                    @Override
                    public void locationCallBackFail(String msg) {
                        ToastUtil.show(msg);
                    }
                });
            }else {
                getResouce(type);
            }
        }
    }

    //获取推送资源详情
    public void getPushResourceData(final int type, String... params){
        super.getData(type);
        // Built as a local map captured by the location callback, so this call never touches the
        // shared params field. Four values are required: id, lat, lon and SourceActive.
        final Map<String,Object> params2 = new HashMap<>();
        params2.put("id",params[0]);
        params2.put("lat",params[1]);
        params2.put("lon",params[2]);
        params2.put("SourceActive",params[3]);
        if (homeModel==null){
            homeModel = DataModel.request(HomeModel.class.getName());
        }
        if (isViewAttached()){
            // Location is always requested here, so the lat and lon passed in are replaced by the
            // fix before sending; on failure only a toast appears and no request is made.
            LocationHelper.requestLocation(getView().getContext(), new LocationHelper.LocationCallback() {
                @Override
                public void locationCallBack(BDLocation bdLocation) {
                    String currentLat = bdLocation.getLatitude()+"";
                    String currentLon = bdLocation.getLongitude()+"";
                    params2.put("lat",currentLat);
                    params2.put("lon",currentLon);
                    getResouceData(type,params2);
                }

                @Override
                public void locationCallBackFail(String msg) {
                    ToastUtil.show(msg);
                }
            });
        }
    }

    //获取资源列表
    private void getResouce(final int type){
        if (homeModel == null){
            homeModel = DataModel.request(HomeModel.class.getName());
        }
        // execute3 always posts to RESOURCE_URL and reports a null response through onError; it
        // does not call onComplete on a response, so onComplete(type) arrives only after a
        // transport error.
        homeModel.setUrl(ApiUrls.RESOURCE_URL).setParams(this.params).execute3(new ICallback<SourceBean>() {
            @Override
            public void onSuccess(SourceBean data) {
                if (isViewAttached()){
                    getView().onSuccess(data,type);
                }
            }

            @Override
            public void onFailure(String error) {
                if (isViewAttached()){
                    getView().onFailure(error,type);
                }
            }

            @Override
            public void onError(String error) {
                if (isViewAttached()){
                    getView().onError(error,type);
                }
            }

            @Override
            public void onComplete() {
                if (isViewAttached()){
                    getView().onComplete(type);
                }
            }
            @Override
            public void onOutTime() {
                // A timeout hides loading without forwarding the type code.
                if (isViewAttached()){
                    getView().hideLoading();
                }
            }
        });
    }

    //获取资源详情
    private void getResouceData(final int type, final Map<String,Object> params2){
        if (homeModel == null){
            homeModel = DataModel.request(HomeModel.class.getName());
        }
        // execute4 posts to RESOURCE_DETAIL_URL; as with the list request, onComplete reaches the
        // view only after a transport error.
        homeModel.setUrl(ApiUrls.RESOURCE_DETAIL_URL).setParams(params2).execute4(new ICallback<SourceDetailBean>() {
            @Override
            public void onSuccess(SourceDetailBean data) {
                if (isViewAttached()){
                    getView().onSuccess(data,type);
                }
            }

            @Override
            public void onFailure(String error) {
                if (isViewAttached()){
                    getView().onFailure(error,type);
                }
            }

            @Override
            public void onError(String error) {
                if (isViewAttached()){
                    getView().onError(error,type);
                }
            }

            @Override
            public void onOutTime() {
                if (isViewAttached()){
                    getView().hideLoading();
                }
            }

            @Override
            public void onComplete() {
                if (isViewAttached()){
                    getView().onComplete(type);
                }
            }
        });
    }

    //上报RequestId
    public void reportId(final int type, String reqId){
        // Replaces the shared params map with reqId alone, so a later getData without initParams
        // would add lat and lon to this map.
        params = new HashMap<>();
        params.put("reqId",reqId);
        if (homeModel == null){
            homeModel = DataModel.request(HomeModel.class.getName());
        }
        // execute5 hands the reply's m field to onSuccess, so data is the server's message string
        // rather than a bean.
        homeModel.setUrl(ApiUrls.REPORT_ID_URL).setParams(this.params).execute5(new ICallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (isViewAttached()){
                    getView().onSuccess(data,type);
                }
            }

            @Override
            public void onFailure(String error) {
                if (isViewAttached()){
                    getView().onFailure(error,type);
                }
            }

            @Override
            public void onError(String error) {
                if (isViewAttached()){
                    getView().onError(error,type);
                }
            }

            @Override
            public void onOutTime() {
                // Here a timeout both hides loading and reports onOutTime(type), unlike the
                // resource requests.
                if (isViewAttached()){
                    getView().hideLoading();
                    getView().onOutTime(type);
                }
            }

            @Override
            public void onComplete() {
                if (isViewAttached()){
                    getView().onComplete(type);
                }
            }
        });
    }

    //资质提示接口
    public void certificatePassTip(final int type){
        super.getData(type);
        // Sends an empty parameter map; execute6 posts to CERTIFICATE_PASS_URL and reaches
        // onComplete only on a transport error, not on a response.
        Map<String,Object> params2 = new HashMap<>();
        if (homeModel == null){
            homeModel = DataModel.request(HomeModel.class.getName());
        }
        homeModel.setUrl(ApiUrls.CERTIFICATE_PASS_URL).setParams(params2).execute6(new ICallback<CertificatePassBean>() {
            @Override
            public void onSuccess(CertificatePassBean data) {
                if (isViewAttached()){
                    getView().onSuccess(data,type);
                }
            }

            @Override
            public void onFailure(String error) {
                if (isViewAttached()){
                    getView().onFailure(error,type);
                }
            }

            @Override
            public void onError(String error) {
                if (isViewAttached()){
                    getView().onError(error,type);
                }
            }

            @Override
            public void onOutTime() {
                if (isViewAttached()){
                    getView().hideLoading();
                    getView().onOutTime(type);
                }
            }

            @Override
            public void onComplete() {
                if (isViewAttached()){
                    getView().onComplete(type);
                }
            }
        });
    }
}
