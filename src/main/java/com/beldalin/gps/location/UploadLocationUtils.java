/*
 * Sends location fixes to a server one at a time and keeps failed ones in a local FinalDb table
 * for a later batch upload. uploadLocation turns a BDLocation into form fields and posts them; its
 * UploadCallback calls cacheLocation when the post fails or the reply lacks "s" = "1", and
 * cacheLocation stores one ApnLocationBean row per distinct time string. After each live attempt
 * that gets past the coordinate check, if the network is up, uploadCachedLocations reads every
 * cached row, posts them as one gzipped, Base64-encoded JSON array and deletes the sent rows once
 * the server confirms. One shared instance holds the database handle, phone number and token read
 * when it was built.
 */
package com.beldalin.gps.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.beldalin.gps.application.PubParamsApplication;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.ApnLocationBean;
import com.beldalin.gps.bean.UpdateResultBean;
import com.beldalin.gps.mvp.main.UpdateResultUtil;
import com.beldalin.gps.util.ApiUrls;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.DeviceUtil;
import com.beldalin.gps.util.LogUtil;
import com.beldalin.gps.util.NetworkUtil;
import com.beldalin.gps.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadLocationUtils {
    /* ******************************单例变量********************************* */
    private static UploadLocationUtils instance;
    /**
     * Monitor for getInstance, so two threads asking at once cannot build two instances.
     */
    private static final Object lock = new Object();

    /**
     * Null when setup failed; uploadCachedLocations then stops early, while cacheLocation creates
     * the handle itself.
     */
    private FinalDb db = null;
    private UserSession appConfig = null;
    private UserSession driverConfig = null;
    /**
     * Read once at construction, so both cache methods check the phone number and token as they
     * were when the singleton was built, not later values.
     */
    private String phoneNum;
    private String token;
    private UpdateResultUtil resultUtil;
    private UpdateResultBean resultBean;

    /**
     * 有参构造
     *
     */
    private UploadLocationUtils(Context context){
        // Any exception here is reported to the server through UpdateResultUtil with -1 fields and
        // the device id, and the instance is still built with whatever fields were set before the
        // failure.
        try {
            db = FinalDb.create(PubParamsApplication.getAppContext(),
                    "HDC_APN_LAC");
            appConfig = new UserSession(PubParamsApplication.getAppContext());
            driverConfig = new UserSession(PubParamsApplication.getAppContext(), appConfig.getPhoneNum());
            phoneNum = appConfig.getPhoneNum();
            token = driverConfig.getUserInfo().getToken();
        } catch (Exception e) {
            e.printStackTrace();
            if (resultUtil == null) {
                resultUtil = new UpdateResultUtil(null);
            }
            resultBean = new UpdateResultBean(-1, -1, -1, -1, -1, DeviceUtil.getDeviceId(), "UploadocationUtils-struc --> db-eception : " + e.toString());
            resultUtil.updateResult(resultBean, null);
        }
    }

    /**
     * 该方法为获取单例对象方法
     */
    public static UploadLocationUtils getInstance(){
        // The instance is created at most once, on the first call, and every later call returns
        // the same object.
        synchronized (lock){
            if(null == instance){
                instance = new UploadLocationUtils(PubParamsApplication.getAppContext());
            }
            return instance;
        }
    }

    /**
     * 上报位置信息
     *
     * @param location 定位结果
     * @param type 定位来源标记，追加在街道信息后
     */
    public void uploadLocation(BDLocation location, int type) {

        // A null fix sends code 0 and returns before the cached upload is tried.
        if (location == null) {
            handler.sendEmptyMessage(0);
            return;
        }

        try {
            String time = location.getTime();
            int coordinateCode = location.getLocType();// 获取定位类型、定位错误返回码，具体信息可参照类参考中BDLocation类中的说明
            double latitude = location.getLatitude();// 纬度
            double longitude = location.getLongitude();// 经度
            float radius = location.getRadius();// 获取定位精准度

            String addr = "";// 获取地址信息
            String city = location.getCity();// 获取城市信息
            String province = location.getProvince();// 获取省份

            String district = location.getDistrict();// 获取区县信息
            String street = location.getStreet();// 获取街道信息
            int der = (int) location.getDerect();// 获取定位朝向
            int mcc1 = 0;
            int mnc1 = 0;
            int cid1 = 0;
            int lac1 = 0;
            float speed = 0.0f;
            int satellitenumber = 0;// 获取用于定位的GPS卫星数
            // Only type code 61 reads speed and satellite count; only 161 fills the full address
            // string; for any other code addr stays empty and speed stays 0.
            if (coordinateCode == 61) {
                speed = location.getSpeed();// 获取速度，对于网络定位一直为0，此处只对gps有效
                satellitenumber = location.getSatelliteNumber();
            } else {
                if (location.getLocType() == 161) {
                    city = location.getCity();
                    addr = location.getAddrStr();
                }
            }
            // The source tag is appended to the street, so type 1 with street "Main" sends
            // "Main(1)"; other type values leave the street as it is.
            if (type == 0) {
                street = street + "(0)";
            } else if (type == 1) {
                street = street + "(1)";
            } else if (type == 2) {
                street = street + "(2)";
            }
            // The fix is dropped if either coordinate lies strictly between -10 and 10: lat 19.4,
            // lon -99.1 is sent, but lat 19.4, lon 5.0 returns here. This return also skips the
            // cached upload below.
            if (latitude > -10 && latitude < 10 || longitude > -10
                    && longitude < 10) {
                return;
            }
            AjaxParams params = new AjaxParams();
            params.put("m", AppInfoUtil.METHOD);
            params.put("p", appConfig.getPhoneNum());
            params.put("vc", String.valueOf(AppInfoUtil.getVersionCode()));

            // An empty driver id is sent as "0".
            String DriverId = StringUtil.isEmpty(driverConfig.getUserInfo()
                    .getDriverID()) ? "0" : driverConfig.getUserInfo()
                    .getDriverID();
            params.put("did", DriverId);

            params.put("lon", String.valueOf(longitude));
            params.put("lat", String.valueOf(latitude));
            params.put("rads", String.valueOf(radius));
            params.put("addr", addr);
            params.put("lTp", "2");
            params.put("drc", String.valueOf(der));
            String speedstring = String.valueOf(speed);
            // The speed string is sent only if AppInfoUtil accepts it as numeric; otherwise "0"
            // goes in its place.
            if (AppInfoUtil.isNumeric(speedstring)) {
                params.put("spd", speedstring);
            } else {
                params.put("spd", "0");
            }

            // Cell fields are always sent as 0, since the four values above are never changed.
            params.put("mcc", String.valueOf(mcc1));
            params.put("mnc", String.valueOf(mnc1));
            params.put("cid", String.valueOf(cid1));
            params.put("lac", String.valueOf(lac1));
            // 加入新的参数
            params.put("province", province);
            params.put("city", city);
            params.put("district", district);
            params.put("street", street);
            params.put("pkname", "com.calvomex.gps");

            FinalHttp fh = new FinalHttp();
            LogUtil.log("1位置数据locationparams--->>", params.toString());
            // The post is asynchronous; UploadCallback decides later whether this fix must be
            // cached.
            fh.post(ApiUrls.UPLOAD_LOCATION, params, new UploadCallback(location, db, handler));

        } catch (Exception e) {

            // On any exception while building the request, code 0 is sent and control still falls
            // through to the cached upload.
            handler.sendEmptyMessage(0);
        }
        //缓存数据上传
        if (NetworkUtil.isNetworkAvailable()) {
            uploadCachedLocations();
        }
    }

    /**
     * 读取缓存的组合位置数据上传
     */
    private void uploadCachedLocations() {
        try {
            // Nothing is sent when the phone number or token is empty or equals the fixed
            // placeholder string.
            if ("".equals(phoneNum) || "".equals(token) || "XXXXXXXXXXXXXXXX".equals(token)) {
                return;
            }
            List<ApnLocationBean> locations = null;

            if (db != null) {
                // Every cached row is read in one call, so one post carries the whole backlog.
                locations = db.findAll(ApnLocationBean.class);
            } else {
                System.out.println("DB为空");
                return;
            }
            if (locations != null && locations.size() > 0) {
                JSONArray jArray = new JSONArray();
                JSONObject json = null;
                ApnLocationBean apnBean = null;
                // Each row becomes one JSON object; one JSONException from any put aborts the
                // whole batch into the outer catch, which sends code 1.
                for (int i = 0; i < locations.size(); i++) {
                    apnBean = locations.get(i);
                    json = new JSONObject();

                    try {
                        String locTime = apnBean.getTime();

                        Calendar time = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss");
                        time.setTime(sdf.parse(locTime));
                        long locSecond = time.getTimeInMillis();

                        long nowSecond = System.currentTimeMillis();
                    } catch (ParseException e) {

                    }

                    json.put("tm", apnBean.getTime());
                    json.put("lon", apnBean.getLon());
                    json.put("lat", apnBean.getLat());
                    json.put("rads", apnBean.getRads());
                    json.put("addr", apnBean.getAddr());
                    json.put("lTp", "2");
                    json.put("drc", apnBean.getDer());
                    if (AppInfoUtil.isNumeric(apnBean.getSpeed())) {
                        json.put("spd", apnBean.getSpeed());
                    } else {
                        json.put("spd", "0");
                    }

                    json.put("province", apnBean.getProvince());
                    json.put("city", apnBean.getCity());
                    json.put("district", apnBean.getDistrict());
                    json.put("street", apnBean.getStreet());
                    json.put("p", apnBean.getPhoneNum());
                    // The driver id comes from the current session for every row, not from the row
                    // itself; an empty id becomes "0".
                    String DriverId = StringUtil.isEmpty(driverConfig
                            .getUserInfo()
                            .getDriverID()) ? "0"
                            : driverConfig
                            .getUserInfo().getDriverID();
                    json.put("did", DriverId);
                    jArray.put(json);

                }
                String data = jArray.toString();

                LogUtil.log("位置数据apn--->>", data);
                Log.e("DEVTAG", "离线位置数据apn--->>" + data);
                AjaxParams params = new AjaxParams();
                // The array text is gzipped and Base64-encoded into the single form field "da".
                params.put("da", gzipEncode(data));
                params.put("pkname", "com.calvomex.gps");
                FinalHttp fh = new FinalHttp();
                // The exact list read above is kept so the success handler deletes only those
                // rows.
                final List<ApnLocationBean> batch = locations;
                fh.post(ApiUrls.UPLOAD_APN_LOCATION, params, new AjaxCallBack() {
                    @Override
                    public void onSuccess(Object t) {
                        String result = (String) t;
                        LogUtil.log("位置数据apn状态返回--->>", result);
                        Log.e("位置数据apn状态返回--->>", result);
                        try {
                            JSONObject resultObj = new JSONObject(result);
                            if (resultObj.has("s")) {
                                String sFlag = resultObj.getString("s");
                                if ("1".equals(sFlag)) {
                                    // Only the rows sent in this batch are deleted, so rows saved
                                    // after the batch was read stay cached. This happens only when
                                    // the server answers "s" = "1".
                                    for (ApnLocationBean sent : batch) {
                                        db.delete(sent);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                        } finally {
                            // Code 1 is sent whether the reply parsed or not and whether rows were
                            // deleted.
                            handler.sendEmptyMessage(1);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        handler.sendEmptyMessage(1);
                        LogUtil.log("位置数据apn状态返回--->>", "失败");
                    }
                });
            } else {
                // With no cached rows, code 1 is still sent so each call ends with one message.
                handler.sendEmptyMessage(1);
            }
        } catch (JSONException e) {

            handler.sendEmptyMessage(1);
        } catch (IOException e) {
            handler.sendEmptyMessage(1);
        }

    }

    /**
     * Stores one fix as a cached row; the timestamp comes from the call below, not from the fix,
     * and the row is saved only if no row with the same time string exists.
     */
    private void cacheLocation(BDLocation location) {
        System.out.println("1进入缓存定位-->" + location.getAddrStr() + "====" + location.getLatitude());
        try {
            if ("".equals(phoneNum) || "".equals(token) || "XXXXXXXXXXXXXXXX".equals(token)) {
                return;
            }

            String time = com.android.a.c_2.b();
            ApnLocationBean apnLocation = new ApnLocationBean();

            apnLocation.setCid(0);
            apnLocation.setLac(0);
            apnLocation.setMcc(0);
            apnLocation.setMnc(0);
            // This time string is both the stored timestamp and the duplicate key used before
            // saving.
            apnLocation.setTime(time);

            int coordinateCode = location.getLocType();// 获取定位类型、定位错误返回码，具体信息可参照类参考中BDLocation类中的说明
            double latitude = location.getLatitude();// 纬度
            double longitude = location.getLongitude();// 经度
            float radius = location.getRadius();// 获取定位精准度

            String addr = "";// 获取地址信息
            String city = location.getCity();// 获取城市信息
            String province = location.getProvince();// 获取省份

            String district = location.getDistrict();// 获取区县信息
            String street = location.getStreet();// 获取街道信息

            int der = (int) location.getDerect();// 获取定位朝向

            float speed = 0.0f;
            // Speed is kept only for code 61 and only if its string form is numeric; every other
            // case stores "0.0".
            if (coordinateCode == 61) {
                if (AppInfoUtil.isNumeric(location.getSpeed() + "")) {//设置正确的速度值
                    speed = location.getSpeed();// 获取速度，对于网络定位一直为0，此处只对gps有效
                } else {
                    speed = 0;
                }

            } else {
                if (location.getLocType() == 161) {
                    city = location.getCity();

                    addr = location.getAddrStr();
                }
            }
            apnLocation.setLon(String.valueOf(longitude));
            apnLocation.setLat(String.valueOf(latitude));
            apnLocation.setRads(String.valueOf(radius));
            apnLocation.setAddr(addr);
            apnLocation.setProvince(province);
            apnLocation.setCity(city);
            apnLocation.setDistrict(district);
            apnLocation.setStreet(street);
            apnLocation.setSpeed(String.valueOf(speed));
            apnLocation.setDer(String.valueOf(der));
            apnLocation.setPhoneNum(appConfig.getPhoneNum());
            // Recreates the handle if the constructor failed, so caching can still work without
            // it.
            if (db == null) {
                db = FinalDb.create(PubParamsApplication.getAppContext(),
                        "HDC_APN_LAC");
            }
            System.out.println("1进入缓存定位-->" + time);
            // Two failed uploads that get the same time string produce one row: the second finds
            // the first here and is not saved.
            List<ApnLocationBean> location_apn = db.findAllByWhere(ApnLocationBean.class, "time= '" + time + "'");
            if (location_apn == null || location_apn.size() < 1) {
                db.save(apnLocation);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (resultUtil == null) {
                resultUtil = new UpdateResultUtil(null);
            }
            resultBean = new UpdateResultBean(-1, -1, -1, -1, -1, DeviceUtil.getDeviceId(), "UploadocationUtils-apnocation --> save-db-eception : " + e.toString());
            resultUtil.updateResult(resultBean, null);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    break;
                case 1:

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Null or empty input is returned as is, without compression or encoding.
     */
    protected String gzipEncode(String str) throws IOException {
        if (str == null || str.length() == 0) {
            return str;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(str.getBytes("UTF-8"));
        // close must come before toByteArray: it finishes the gzip stream and writes its trailer
        // into out, without which the bytes are not a complete gzip stream.
        gzip.close();
        // The finished gzip bytes go to Base64Utils.encode, and that string is the result.
        return Base64Utils.encode(out.toByteArray());
    }

    /**
     * Handles the reply for one live upload and holds the fix so it can be cached if the upload is
     * not confirmed.
     */
    public class UploadCallback extends AjaxCallBack<String> {
        private BDLocation location;
        private FinalDb db;
        private Handler handler;

        UploadCallback(BDLocation location, FinalDb db, Handler handler) {
            this.db = db;
            this.location = location;
            this.handler = handler;
        }

        /**
         * A network or HTTP failure caches the fix for the next batch upload.
         */
        @Override
        public void onFailure(Throwable t, String strMsg) {
            super.onFailure(t, strMsg);
            // 上传失败，执行本地缓存
            cacheLocation(location);
        }

        @Override
        public void onSuccess(String dataStr) {
            super.onSuccess(dataStr);
            Log.d("dev_loc", "onSuccess : " + dataStr);
            // 将数据转成json格式
            try {
                JSONObject jsonObj = new JSONObject(dataStr);
                // Only a JSON reply with "s" equal to "1" counts as accepted; any other value, a
                // missing "s" or a body that is not JSON caches the fix.
                if (jsonObj.has("s") && jsonObj.getString("s").equals("1")) {
                    // 如果上传成功,则什么都不用管
                } else {
                    // 上传失败则缓存
                    cacheLocation(location);
                }
            } catch (JSONException e) {
                cacheLocation(location);
            }
        }
    }
}
