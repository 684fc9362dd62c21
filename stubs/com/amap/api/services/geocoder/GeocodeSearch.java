package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.AMapException;

/**
 * Stand-in for the AMap geocoder (no map data here). Reverse geocoding answers, on the main looper, from
 * the one place it knows: the device position set on AMapLocationClient. A query point within the query's
 * radius of it gets its address; any other point gets an empty address. Result code 1000 means answered.
 */
public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                RegeocodeResult result = new RegeocodeResult(query, new RegeocodeAddress(addressNear(query)));
                if (listener != null) {
                    listener.onRegeocodeSearched(result, 1000);
                }
            }
        });
    }

    private static String addressNear(RegeocodeQuery query) {
        AMapLocation known = AMapLocationClient.getDeviceLocation();
        if (known == null || query.getPoint() == null) {
            return "";
        }
        float[] meters = new float[1];
        Location.distanceBetween(query.getPoint().getLatitude(), query.getPoint().getLongitude(),
                known.getLatitude(), known.getLongitude(), meters);
        return meters[0] <= query.getRadius() ? known.getAddress() : "";
    }
}
