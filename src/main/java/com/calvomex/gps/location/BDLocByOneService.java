/*
 * Service that takes one high-accuracy AMap location fix, stores it converted under the logged-in
 * phone number, then announces completion by broadcast and stops itself. onCreate builds the
 * client and starts the request. onStartCommand records the caller's "type" extra, which the
 * listener later uses to pick the broadcast action. The listener stops the client and saves the
 * fix only when the error code is 0, but it always broadcasts. Receivers must therefore reread the
 * stored LocBean rather than expect location data in the intent.
 */
package com.calvomex.gps.location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.ServiceSettings;
import com.calvomex.gps.application.PubParamsApplication;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.GPS;
import com.calvomex.gps.bean.LocBean;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.MapUtilss;

public class BDLocByOneService extends Service {

	private AMapLocationClient aMapLocationClient;
	private MyLocationListener myListener = null;
	private AMapLocationClientOption mLocationOption;
	private Context mContext;
	private UserSharedPreferences uspf;
	private UserSharedPreferences uspf_telphone;
	/**
	 * Empty by default, which selects the LOC_ONCE_OK action in the listener.
	 */
	private String castType = "";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (aMapLocationClient != null) {
			aMapLocationClient.stopLocation();
			aMapLocationClient.onDestroy();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A restarted service can receive a null intent, so it is checked here.
		castType = intent != null ? intent.getStringExtra("type") : "";
		LogUtil.printd("bdservice--->>", castType);
		// Sends a start log through LogInfor, which posts nothing unless a user is logged in.
		LogInfor.upload(getApplicationContext(), 1, "location service start ||| " + HdcUtil.getLocErrorMsg(BDLocByOneService.this.getApplicationContext(), -999));
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// Runs before the client is built, so privacy consent is already recorded when the
			// location SDK starts.
			ServiceSettings.updatePrivacyShow(PubParamsApplication.getContext(),true,true);
			ServiceSettings.updatePrivacyAgree(PubParamsApplication.getContext(), true);
			mContext = getApplicationContext();
			uspf = new UserSharedPreferences(mContext);
			// Preferences keyed by the stored phone number; the successful fix is written here.
			uspf_telphone = new UserSharedPreferences(mContext, uspf.getPhoneNum());
			myListener = new MyLocationListener();
			aMapLocationClient = new AMapLocationClient(mContext);
			aMapLocationClient.setLocationListener(myListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// One-shot request that asks for the most recent fix with an address, with network lookups
		// timing out after 20000 ms.
		mLocationOption = new AMapLocationClientOption();
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mLocationOption.setOnceLocation(true);
		mLocationOption.setNeedAddress(true);
		mLocationOption.setOnceLocationLatest(true);
		mLocationOption.setNeedAddress(true);
		mLocationOption.setHttpTimeOut(20000);
		aMapLocationClient.setLocationOption(mLocationOption);
		// Stopping first clears any request already running before the new one begins.
		aMapLocationClient.stopLocation();
		aMapLocationClient.startLocation();
	}


	private class MyLocationListener implements AMapLocationListener {

		@Override
		public void onLocationChanged(AMapLocation location) {
			// The client is stopped on every result, including errors, because only one answer is
			// wanted.
			aMapLocationClient.stopLocation();
			if (location != null) {
				LogUtil.printd("locdata-->", "type=" + location.getLocationType() + "==addr-->" + location.getAddress());
				if (location.getErrorCode() == 0) {// 定位成功
					// Updates the stored LocBean in place, so fields other than position and
					// address keep their values.
					LocBean loc=uspf_telphone.getLocBean();
					// The converted point's WGS longitude and latitude are stored as strings.
					GPS gps = MapUtilss.translate(0, 4, location.getLatitude(), location.getLongitude());
					loc.setLon(gps.getWgLon()+"");
					loc.setLat(gps.getWgLat()+"");
					loc.setAdress(location.getAddress());
					uspf_telphone.setLocBean(loc);
				}
			   }
			// Runs whether or not the fix succeeded. A null or unknown type, for example an intent
			// without the extra, falls through to LOC_ONCE_OK.
			if("mappoint".equals(castType))
				sendBroadcast(new Intent("com.calvomex.gps.mappoint"));
			else if("imagegrid".equals(castType))
				sendBroadcast(new Intent("com.calvomex.gps.imagegrid"));
			else if("showposition".equals(castType))
				sendBroadcast(new Intent("com.calvomex.gps.showposition"));
			else
				sendBroadcast(new Intent("com.calvomex.gps.LOC_ONCE_OK"));
			// The service ends after one result, so a later fix needs a new start, which runs
			// onCreate again.
			BDLocByOneService.this.stopSelf();
		}
	}

	/**
	 * Replacing MyLocationListener means fixes are no longer saved or broadcast and the service no
	 * longer stops itself.
	 */
	public void setListener(AMapLocationListener listener) {
		aMapLocationClient.setLocationListener(listener);
	}
}
