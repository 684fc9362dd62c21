/*
 * Plain helper, not an Android service, that runs the same one-shot high-accuracy AMap request as
 * BDLocByOneService but hands results to a listener supplied by the caller. Callers construct it,
 * call setListener, then start, and may call stop. Nothing is stored or broadcast here. Every
 * client call is wrapped so that failures are printed instead of thrown.
 */
package com.calvomex.gps.location;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.ServiceSettings;
import com.calvomex.gps.application.PubParamsApplication;

public class BDLocByOneService2 {

    private AMapLocationClient aMapLocationClient;
    private AMapLocationClientOption mLocationOption = null;
    private Context mContext;


    private AMapLocationListener aMapLocationListener;

    public BDLocByOneService2(Context context) {
        mContext = context;
        try {
            ServiceSettings.updatePrivacyShow(PubParamsApplication.getContext(),true,true);
            ServiceSettings.updatePrivacyAgree(PubParamsApplication.getContext(), true);
            // If this throws, the client stays null, and each later call fails inside its own try
            // block and only prints a stack trace.
            aMapLocationClient = new AMapLocationClient(mContext);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setListener(AMapLocationListener maMapLocationListener) {
        aMapLocationListener = maMapLocationListener;
        try {
            aMapLocationClient.setLocationListener(aMapLocationListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start() {
        try {
            // Options are rebuilt on each start, so every call issues a fresh single request.
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setOnceLocation(true);
            mLocationOption.setNeedAddress(true);
            mLocationOption.setOnceLocationLatest(true);
            mLocationOption.setNeedAddress(true);
            mLocationOption.setHttpTimeOut(20000);
            aMapLocationClient.setLocationOption(mLocationOption);
            // Stopping before starting cancels a request still running from an earlier start.
            aMapLocationClient.stopLocation();
            aMapLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        try {
            aMapLocationClient.stopLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
