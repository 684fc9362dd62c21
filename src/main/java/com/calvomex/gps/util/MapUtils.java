/*
 * Converts points between Baidu, AMap/GCJ-02 and WGS-84 coordinates and looks up the street
 * address of a point. The Baidu-bound overloads delegate to MapUtilss.translate, and gcj02_To_Bd09
 * applies the GCJ-02 to BD-09 formula inline. getAddr checks the network through NetworkUtil, then
 * reports an address or a failure through a MyPopupWindow.CallBack.
 */
package com.calvomex.gps.util;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.calvomex.gps.application.PubParamsApplication;
import com.calvomex.gps.bean.GPS;
import com.calvomex.gps.etms.dialog.MyPopupWindow;

public class MapUtils {

    private static String TAG = MapUtils.class.getSimpleName();
    private static CoordinateConverter converter1 = null;
    private static LatLng baiduDesLatLng = null;
    private static LatLng latLng = null;
    /**
     * Every changeLatlonToBaidu call overwrites this static field with the value it returns.
     */
    private static GPS gps = null;
    /**
     * 圆周率转换量
     */
    public static double pi = Math.PI * 3000.0 / 180.0;

    /**
     * Sets the AMap converter's source type to BAIDU, then converts the single given point; a new
     * converter is built from the Context on each call.
     */
    public static DPoint changeLatlonToGaode(Context context, DPoint baiduLatLng) {
        DPoint desLatLng = null;
        CoordinateConverter coordinateConverter = new CoordinateConverter(context);
        coordinateConverter.from(CoordinateConverter.CoordType.BAIDU);
        try {
            // 待转换坐标点 DPoint类型
            coordinateConverter.coord(baiduLatLng);
            // 执行转换操作
            desLatLng = coordinateConverter.convert();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "DPoint --> lat == " + desLatLng.getLatitude() + "  lon == " + desLatLng.getLongitude());
        return desLatLng;
    }


    /**
     * 高德地图转百度地图
     */
    public static GPS changeLatlonToBaidu(NaviLatLng latlng) {
        double lat = latlng.getLatitude();
        double lon = latlng.getLongitude();
        // Passes the raw values to the double overload, so the point is treated as WGS-84 input
        // and converted to BD-09.
        return changeLatlonToBaidu(lat, lon);
    }

    /**
     * WGS-84 坐标转百度坐标
     */
    public static GPS changeLatlonToBaidu(double lat, double lon) {
        // Source code 0 and target code 4 select the WGS-84 to GCJ-02 to BD-09 path in translate,
        // which also rounds to six decimals; a null result is replaced by (0, 0).
        gps = MapUtilss.translate(0,4,lat,lon);
        if (null==gps){
            gps = new GPS(0,0);
        }
        return gps;

    }

    /**
     * 腾讯/高德坐标 ----> 百度坐标
     */
    public static GPS gcj02_To_Bd09(double gg_lat, double gg_lon) {
        double x = gg_lon, y = gg_lat;
        // Treats (lon, lat) as a planar vector. The radius gets a tiny sine correction and the
        // angle a tiny cosine correction, both scaled by pi. The point is then rebuilt from polar
        // form and shifted by 0.0065 in longitude and 0.006 in latitude.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * pi);
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new GPS(bd_lat,bd_lon);
    }


    /**
     * 反地理编码，
     */
    public static void getAddr(double theLat, double theLon, final MyPopupWindow.CallBack callBack) {
        GeocodeSearch geocoderSearch = null;
        try {
            // 隐私合规
            ServiceSettings.updatePrivacyShow(PubParamsApplication.getContext(), true, true);
            ServiceSettings.updatePrivacyAgree(PubParamsApplication.getContext(), true);
            geocoderSearch = new GeocodeSearch(PubParamsApplication.getContext());
        } catch (AMapException e) {
            e.printStackTrace();
        }
        // Offline callers get failCallBack with an empty string at once, before any query is
        // built.
        if (!NetworkUtil.isNetworkOk()) {
            callBack.failCallBack("");
            return;
        }
        // If either component is exactly 0, no query is sent and neither callback runs.
        if (theLat != 0 && theLon != 0) {
            //200米代表返回半径200米内的结果，mode指的是地理编码所使用的系统
            LatLonPoint point = new LatLonPoint(theLat, theLon);
            RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);//逆地理编码查询
            geocoderSearch.getFromLocationAsyn(query);//发起异步查询
            geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                    // An address is taken only when the code equals CODE_AMAP_SUCCESS and both the
                    // result and its address exist; every other outcome becomes null and so goes
                    // to failCallBack.
                    String formatAddress = (i == AMapException.CODE_AMAP_SUCCESS && regeocodeResult != null
                            && regeocodeResult.getRegeocodeAddress() != null)
                            ? regeocodeResult.getRegeocodeAddress().getFormatAddress() : null;

                    if (!StringUtils.isNull(formatAddress)) {
                        callBack.callBack(formatAddress);
                    } else {
                        callBack.failCallBack("");
                    }

                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                }
            });
        }

    }
}
