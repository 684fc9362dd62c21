package com.calvomex.gps.util;

import com.amap.api.location.AMapLocation;
import com.calvomex.gps.application.PubParamsApplication;
import com.calvomex.gps.location.BDLocByOneService2;

/**
 * One location fix, handed to the callback.
 */
public class LocationUtil {

    public interface LocationCallback {
        void locationCallBack(AMapLocation location);

        void locationCallBackFail(String msg);
    }

    public static void getCurrentLocation(final LocationCallback callback) {
        final BDLocByOneService2 location = new BDLocByOneService2(PubParamsApplication.getContext());
        location.setListener(aMapLocation -> {
            location.stop();
            if (aMapLocation.getErrorCode() != 0) {
                callback.locationCallBackFail(aMapLocation.getErrorInfo());
                return;
            }
            callback.locationCallBack(aMapLocation);
        });
        location.start();
    }
}
