package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AMap location client (no location service here). The device's position is a
 * setting: setDeviceLocation(...) from a test, or the system property amap.location="lat,lon[,address]".
 * startLocation() hands one fix to the listener registered at delivery time, posted on the main looper;
 * with no position set the fix carries error code 12 and no coordinates.
 */
public class AMapLocationClient {

    private static AMapLocation deviceLocation;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            AMapLocation fix = currentFix();
            if (!option.isNeedAddress()) {
                fix.setAddress(null);
            }
            if (listener != null) {
                listener.onLocationChanged(fix);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    /** Sets where the device is (null: nowhere). */
    public static void setDeviceLocation(AMapLocation location) {
        deviceLocation = location == null ? null : new AMapLocation(location);
    }

    public static void setDeviceLocation(double latitude, double longitude, String address) {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAddress(address);
        location.setLocationType(1);
        setDeviceLocation(location);
    }

    /** The set position (from setDeviceLocation, else from -Damap.location), or null. */
    public static AMapLocation getDeviceLocation() {
        if (deviceLocation != null) {
            return new AMapLocation(deviceLocation);
        }
        String property = System.getProperty("amap.location");
        if (property == null || property.trim().isEmpty()) {
            return null;
        }
        String[] parts = property.split(",", 3);
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(Double.parseDouble(parts[0].trim()));
        location.setLongitude(Double.parseDouble(parts[1].trim()));
        location.setAddress(parts.length > 2 ? parts[2].trim() : "");
        location.setLocationType(1);
        return location;
    }

    /** A fresh fix of the set position, or an error fix when none is set. */
    public static AMapLocation currentFix() {
        AMapLocation fix = getDeviceLocation();
        if (fix == null) {
            fix = new AMapLocation("lbs");
            fix.setErrorCode(AMapLocation.ERROR_NO_SOURCE);
            fix.setErrorInfo("no location source");
        }
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stopLocation() {
        handler.removeCallbacks(deliver);
    }

    public void onDestroy() {
        handler.removeCallbacks(deliver);
        listener = null;
    }
}
