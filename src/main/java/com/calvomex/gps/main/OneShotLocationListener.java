package com.calvomex.gps.main;

import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.calvomex.gps.location.BDLocByOneService2;

/**
 * One-shot listener: it stops the location service on the first valid fix, uploads that fix with type 0,
 * and then fills in the address.
 */
class OneShotLocationListener implements AMapLocationListener {
    final HomePageFragmentNew fragment;
    final BDLocByOneService2 locationService;

    OneShotLocationListener(HomePageFragmentNew fragment, BDLocByOneService2 service) {
        this.fragment = fragment;
        this.locationService = service;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation.getErrorCode() != 0) {
            return;
        }
        // The service is stopped first so later fixes do not upload again.
        locationService.stop();
        fragment.uploadLocationUtils.uploadPosition(aMapLocation, 0);
        String theAddr = aMapLocation.getAddress();
        Log.d("loc------", "--" + theAddr);
        fragment.initAddress(aMapLocation);
    }
}
