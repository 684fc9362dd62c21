/*
 * Sends the device's position fixes to the server and keeps the ones the server does not accept in
 * a local FinalDb table for a later batch upload. A fix from AMapLocation or AMapNaviLocation
 * enters through uploadPosition, which posts it; an AMapLocation without an address is first
 * reverse-geocoded. The request's callback caches the fix through apnLocation when the request
 * fails, the reply is not JSON, or its "s" field is missing or not "1". At the end of
 * uploadPosition, while the network is reported up, uploadApnData sends every cached row in one
 * gzipped, Base64 request and deletes those rows once the server answers "s" = "1". The single
 * instance shares the database handle, the phone number, the login token and the last address
 * between these paths.
 */
package com.calvomex.gps.location;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviLatLng;
import com.android.util.TimeBean;
import com.orhanobut.hawk.Hawk;
import com.calvomex.gps.application.PubParamsApplication;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.ApnLocationBean;
import com.calvomex.gps.bean.GPS;
import com.calvomex.gps.bean.UpdateResultBean;
import com.calvomex.gps.etms.dialog.MyPopupWindow;
import com.calvomex.gps.mvp.main.UpdateResultUtil;
import com.calvomex.gps.util.DateUtil;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.MapUtils;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  使用单例设计模式
 */
public class UploadLocationUtils {
	/**
	 * The one shared instance, created on the first getInstance call and kept from then on.
	 */
	private static UploadLocationUtils mInstance;
	/**
	 * Lock object guarding creation of mInstance.
	 */
	private static final Object mLock = new Object(); 
	/**
	 * Name of the local FinalDb database where fixes that failed to upload are kept as
	 * ApnLocationBean rows.
	 */
	private static final String DB_LOCATION_NAME = "HDC_APN_LAC";	
	/**
	 * Stays null if FinalDb.create throws in the constructor; the cache paths recreate it on
	 * demand, while uploadApnData returns early without it.
	 */
	private FinalDb db = null;
	/**
	 * Preferences the phone number is read from; it is reread before each request and each cache
	 * write, so a changed number is picked up.
	 */
	private UserSharedPreferences uspf = null ;
	/**
	 * Preferences keyed by the phone number at construction time; used here only to read the login
	 * token.
	 */
	private UserSharedPreferences uspf_telphone = null;
	/**
	 * Refreshed from uspf before each request and cache write, while the guards in uploadApnData
	 * and apnLocation test whatever value was last stored.
	 */
	private String phoneNum;
	/**
	 * Assigned only in the constructor, so a token stored after the singleton exists is not seen
	 * by the guards.
	 */
	private String token;
	/**
	 * Address of the latest AMapLocation upload, taken from the fix or from the reverse-geocode
	 * callback.
	 */
	private String address;
	/**
	 * If any step throws, the later steps are skipped, so db, phoneNum or token may stay null, and
	 * the error is reported through UpdateResultUtil.
	 */
	private UploadLocationUtils(Context context) {
		try {
			db = FinalDb.create(PubParamsApplication.getContext(), DB_LOCATION_NAME);
			uspf = new UserSharedPreferences(PubParamsApplication.getContext());
			uspf_telphone = new UserSharedPreferences(PubParamsApplication.getContext(), uspf.getPhoneNum());
			phoneNum = uspf.getPhoneNum();
			token = uspf_telphone.getLogonBean().getToken();
		} catch (Exception e) {
			e.printStackTrace();
			if (updateResultUtil == null) {
				updateResultUtil = new UpdateResultUtil(null);
			}
			// The -1 values fill the numeric fields of the report; the current time and the
			// exception text carry the information.
			updateResultBean = new UpdateResultBean(
					-1, -1, -1,-1, -1,
					DateUtil.getCurrentTime(),"UploadocationUtils-struc --> db-eception : "+e.toString());
			updateResultUtil.updateResult(updateResultBean,null);
		}
	}
	private UpdateResultBean updateResultBean;
	private UpdateResultUtil updateResultUtil;
	/**
	 * Creation happens under mLock, so concurrent first calls still build a single instance; every
	 * call takes the lock, even after creation.
	 */
	public static UploadLocationUtils getInstance() {
		synchronized (mLock) {
			if (mInstance == null) {
				mInstance = new UploadLocationUtils(PubParamsApplication.getContext());
			}
			return mInstance;
		}
	}

	
	/**
	 * Sent only from the catch blocks of the two uploadPosition overloads.
	 */
	protected static final int MSG_UPLOAD_LOCATION_FINISH = 0;
	/**
	 * Sent when uploadApnData finds no rows, when its request ends either way, or when building
	 * the batch throws.
	 */
	protected static final int MSG_UPLOAD_APNDATA_FINISH = 1;
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that first calls getInstance; both cases end in break, so a message causes no further action
	 * here.
	 */
	private Handler mHandler = new Handler() {  
        @Override  
        public void handleMessage(Message msg) {  
            switch (msg.what) {
            case MSG_UPLOAD_LOCATION_FINISH:
                break;
            case MSG_UPLOAD_APNDATA_FINISH:
                break;
            }
        }
    };

	/**
	 * The coordinates are captured as finals because the reverse-geocode callback may run after
	 * this method returns; any exception sends MSG_UPLOAD_LOCATION_FINISH and still reaches the
	 * batch upload below.
	 */
	public void uploadPosition(final AMapLocation location, final int source) {
		try {
			location.getLocationType();// 获取当前定位结果来源，如网络定位结果，详见定位类型表
			final double lat = location.getLatitude();// 获取纬度
			final double lon = location.getLongitude();// 获取经度
			address = "";
			address = location.getAddress(); 
			LogUtil.printd("1位置数据locationparams--->>", "----"+address+"");
			
			// With no address on the fix, the upload waits for the reverse geocode; if that fails,
			// the position is sent with an empty address.
			if(StringUtils.isNull(address)){
				MapUtils.getAddr(lat, lon,new MyPopupWindow.CallBack() {
					
					@Override
					public void failCallBack(String... tip) {
						uploadPos(lat, lon, "", location, source);
						
					}
					
					@Override
					public void callBack(String... addr) {
						address = addr[0];
						uploadPos(lat, lon, address, location, source);
					}
				});
			}else{
				uploadPos(lat, lon, address, location, source);
			}
		} catch (Exception e) {
			mHandler.sendEmptyMessage(MSG_UPLOAD_LOCATION_FINISH);
		}
		
		// Does not wait for the position request or the address lookup to finish, so a fix cached
		// because this upload failed goes out with a later batch.
		if (NetworkUtil.isNetworkOk())
			uploadApnData();
	}

	/**
	 * The coordinates sent are the ones returned by MapUtils.changeLatlonToBaidu, read through
	 * getWgLon and getWgLat.
	 */
	private void uploadPos(double lat, double lon, String address, AMapLocation location, int source) {
		GPS gps =    MapUtils.changeLatlonToBaidu(new NaviLatLng(lat,lon)); 
		float radius = location.getAccuracy();// 获取定位精度，默认值为0.0f
		float speed = 0.0f;
		String city = location.getCity();// 城市信息
		String prov = location.getProvince();// 省信息
		String district = location.getDistrict();// 城区信息
		String street = location.getStreet();// 街道信息
		int der = (int) location.getBearing();// 方向角
		// Sources 0, 1 and 2 tag the street, e.g. "Main St" with source 1 becomes "Main St(1)";
		// any other source leaves it unchanged, and a null street becomes "null(1)".
		if (source == 0) {
			street += "(0)";
		} else if (source == 1) {
			street += "(1)";
		} else if (source == 2) {
			street += "(2)";
		}

		// Drops the fix, without caching it, when either raw coordinate lies strictly between -10
		// and 10: a fix at (0, 0) or at latitude 9.5 returns here, while latitude 10.0 with
		// longitude 100.0 passes. The check uses the unconverted lat and lon.
		if ((lat > -10 && lat < 10) || (lon > -10 && lon < 10)) {
			return;
		}
		// The cell fields are sent as 0 on every request built here.
		int cid = 0;
		int lac = 0;
		int mcc = 0;
		int mnc = 0;
			phoneNum = uspf.getPhoneNum();
		AjaxParams params = ReqParams.getParams();
		// Hawk.get returns phoneNum when "phone_key" is absent, and an empty stored alias also
		// falls back to phoneNum.
		String alias =  Hawk.get("phone_key", phoneNum);
		params.put("p", TextUtils.isEmpty(alias) ? phoneNum :alias);
		params.put("lon", String.valueOf(gps.getWgLon()));
		params.put("lat", String.valueOf(gps.getWgLat()));
		params.put("rads", String.valueOf(radius));
		params.put("addr", address);
		// "lTp" is fixed at "2" here, in the navigation overload and in every cached row.
		params.put("lTp", "2");
		params.put("drc", String.valueOf(der));// 方向角
		String speedLog  = String.valueOf(speed);
		// speed is fixed at 0.0f, giving "0.0"; the "0" fallback applies only when HdcUtil rejects
		// that text.
		if(HdcUtil.isDoubleOrFloat(speedLog)){
			params.put("spd", speedLog);
		}else{
			params.put("spd", "0");
		}
		params.put("mcc", String.valueOf(mcc));
		params.put("mnc", String.valueOf(mnc));
		params.put("cid", String.valueOf(cid));
		params.put("lac", String.valueOf(lac));
		params.put("province", prov);
		params.put("city", city);
		params.put("district", district);
		params.put("street", street);
		
		FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
		LogUtil.printd("1位置数据locationparams--->>", params.toString());
		// The callback keeps the original fix so a failed upload can be cached from it.
		fh.post(FinalHttpUtil.urlUpdateLocation, params, new UploadCallback(location, db, mHandler));
	}
	
	/**
	 * Builds the same request as uploadPos for a navigation fix, but with no address lookup:
	 * address, province, city and district are empty, and the street holds only the source tag
	 * such as "(2)". Its parameters start from ReqParams.getParams1 instead of getParams.
	 */
	public void uploadPosition(final AMapNaviLocation location, final int source) {
		try {
		location.getLocationType();// 获取当前定位结果来源，如网络定位结果，详见定位类型表
		double lat = location.getCoord().getLatitude();// 获取纬度
		double lon = location.getCoord().getLongitude();// 获取经度
		GPS gps =    MapUtils.changeLatlonToBaidu(new NaviLatLng(lat,lon)); 
		float radius = location.getAccuracy();// 获取定位精度，默认值为0.0f
		float speed = 0.0f;
		String city = "";// 城市信息
		String prov = "";// 省信息
		String district = "";// 城区信息
		String street = "";// 街道信息
		int der = (int) location.getBearing();// 方向角
		if (source == 0) {
			street += "(0)";
		} else if (source == 1) {
			street += "(1)";
		} else if (source == 2) {
			street += "(2)";
		}

		// Unlike the check in uploadPos, this return leaves uploadPosition itself, so a rejected
		// navigation fix also skips the batch upload below.
		if ((lat > -10 && lat < 10) || (lon > -10 && lon < 10)) {
			return;
		}
		int cid = 0;
		int lac = 0;
		int mcc = 0;
		int mnc = 0;
			phoneNum = uspf.getPhoneNum();
		AjaxParams params = ReqParams.getParams1();
		String alias =  Hawk.get("phone_key", phoneNum);
		params.put("p", TextUtils.isEmpty(alias) ? phoneNum :alias);
		params.put("lon", String.valueOf(gps.getWgLon()));
		params.put("lat", String.valueOf(gps.getWgLat()));
		params.put("rads", String.valueOf(radius));
		params.put("addr", "");
		params.put("lTp", "2");
		params.put("drc", String.valueOf(der));// 方向角
		String speedLog  = String.valueOf(speed);
		if(HdcUtil.isDoubleOrFloat(speedLog)){
			params.put("spd", speedLog);
		}else{
			params.put("spd", "0");
		}
		params.put("mcc", String.valueOf(mcc));
		params.put("mnc", String.valueOf(mnc));
		params.put("cid", String.valueOf(cid));
		params.put("lac", String.valueOf(lac));
		params.put("province", prov);
		params.put("city", city);
		params.put("district", district);
		params.put("street", street);
		
		FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
		LogUtil.printd("1位置数据locationparams--->>", params.toString());
		fh.post(FinalHttpUtil.urlUpdateLocation, params, new UploadAMapCallback(location, db, mHandler));
		} catch (Exception e) {
			// An exception while building or posting skips the post but still goes on to the batch
			// upload.
			mHandler.sendEmptyMessage(MSG_UPLOAD_LOCATION_FINISH);
		}
		if (NetworkUtil.isNetworkOk())
			uploadApnData();
	}
	
	// 得到网络定位位置并缓存
	public class UploadCallback extends AjaxCallBack<String> {
		private FinalDb db;
		private AMapLocation location;
		private Handler handler;

		UploadCallback(AMapLocation location, FinalDb db, Handler handler) {
			this.db = db;
			this.location = location;
			this.handler = handler;
		}

		/**
		 * A transport failure caches the fix for the next batch.
		 */
		@Override
		public void onFailure(Throwable t, String strMsg) {
			super.onFailure(t, strMsg);
			apnLocation(location);
		}

		/**
		 * Only a JSON reply whose "s" reads "1" counts as accepted; a different value, a missing
		 * "s" or text that is not JSON caches the fix through apnLocation.
		 */
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			Log.d("yln_loc", "onSuccess : " + t);
			
			try {
				JSONObject jObj = new JSONObject(t);
				if (jObj.has("s")) {
					String res = jObj.getString("s");
					if (res.equals("1")) {
					} else {
						apnLocation(location);
					}
				} else
					apnLocation(location);
			} catch (JSONException e) {
				apnLocation(location);
			}
		}
	}
	
	/**
	 * Applies the same reply rule as UploadCallback, but routes navigation fixes to the
	 * AMapNaviLocation overload of apnLocation, which caches without an address lookup.
	 */
	public class UploadAMapCallback extends AjaxCallBack<String> {
		private FinalDb db;
		private AMapNaviLocation location;
		private Handler handler;

		UploadAMapCallback(AMapNaviLocation location, FinalDb db, Handler handler) {
			this.db = db;
			this.location = location;
			this.handler = handler;
		}

		@Override
		public void onFailure(Throwable t, String strMsg) {
			super.onFailure(t, strMsg);
			apnLocation(location);
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			Log.d("yln_loc", "onSuccess : " + t);
			
			try {
				JSONObject jObj = new JSONObject(t);
				if (jObj.has("s")) {
					String res = jObj.getString("s");
					if (res.equals("1")) {
					} else {
						apnLocation(location);
					}
				} else
					apnLocation(location);
			} catch (JSONException e) {
				apnLocation(location);
			}
		}
	}

	// 上传网络定位缓存的数据
	private void uploadApnData() {
		try {
			// Returns without a completion message when the number or token is empty or equals the
			// fixed literal; a null value passes this check because "".equals(null) is false.
			if ("".equals(phoneNum) || "".equals(token) || "XXXXXXXXXXXXXXXX".equals(token)) {
				return;
			}
			if (db == null) {
				System.out.println("DB为空");
				return;
			}
			// Every cached row is read and goes into one request.
			final List<ApnLocationBean> list = db.findAll(ApnLocationBean.class);
			if (list == null || list.size() <= 0) {
				mHandler.sendEmptyMessage(MSG_UPLOAD_APNDATA_FINISH);
				return;
			}
			
			JSONArray arr = new JSONArray();
			for (int i = 0; i < list.size(); i++) {
				ApnLocationBean apb = list.get(i);

				JSONObject obj = new JSONObject();
				// A time that fails to parse is ignored, and the row is still sent with its stored
				// text.
				try {
					String time = apb.getTime();
					Calendar c = Calendar.getInstance();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
					Date endDate = sdf.parse(time);
					c.setTime(endDate);
				} catch (ParseException e) {
				}
				// Each row becomes one object, so two cached rows give a two-element array; the
				// number stored with the row is sent as "p", not the current one.
				obj.put("tm", apb.getTime());
				obj.put("lon", apb.getLon());
				obj.put("lat", apb.getLat());
				obj.put("rads", apb.getRads());
				obj.put("addr", apb.getAddr());
				obj.put("lTp", "2");
				obj.put("drc", apb.getDer());
				// A row whose stored speed text fails HdcUtil's check is sent with "0".
				if (HdcUtil.isDoubleOrFloat(apb.getSpeed())) {
					obj.put("spd", apb.getSpeed());
				} else {
					obj.put("spd", "0");
				}

				obj.put("province", apb.getProvince());
				obj.put("city", apb.getCity());
				obj.put("district", apb.getDistrict());
				obj.put("street", apb.getStreet());
				obj.put("p", apb.getPhoneNum());
				arr.put(obj);
			}
			String apnStr = arr.toString();
			LogUtil.printd("位置数据apn--->>", apnStr);
			Log.e("DEVTAG", "离线位置数据apn--->>" + apnStr);
			AjaxParams params = new AjaxParams();
			// The array text is gzipped and Base64-encoded by compress and sent as the single "da"
			// field.
			params.put("da", compress(apnStr));
			params.put("pkname", "com.calvomex.gps");

			FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
			fh.post(FinalHttpUtil.urlUploadApnData, params, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					LogUtil.printd("位置数据apn状态返回--->>", t);
					Log.e("位置数据apn状态返回--->>", t);
					try {
						JSONObject obj = new JSONObject(t);
						if (obj.has("s") && "1".equals(obj.getString("s"))) {
							// Only the rows sent in this batch are deleted; rows cached while
							// this request was in flight stay for the next upload.
							for (ApnLocationBean sent : list) {
								db.delete(sent);
							}
						}
					} catch (JSONException e) {
					} finally {
						// The completion message follows every reply, whether or not the rows were
						// deleted.
						mHandler.sendEmptyMessage(MSG_UPLOAD_APNDATA_FINISH);
					}

				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					// The rows stay cached and are sent again by a later call.
					mHandler.sendEmptyMessage(MSG_UPLOAD_APNDATA_FINISH);
					LogUtil.printd("位置数据apn状态返回--->>", "失败");
				}
			});
		} catch (JSONException e) {
			// Building the JSON or compressing failed; nothing is posted and the rows stay cached.
			mHandler.sendEmptyMessage(MSG_UPLOAD_APNDATA_FINISH);
			
		} catch (IOException e) {
			mHandler.sendEmptyMessage(MSG_UPLOAD_APNDATA_FINISH);
		}
	}

	// 缓存网络定位的位置
	private void apnLocation(final AMapLocation location) {
		System.out.println( "1进入缓存定位-->"+location.getAddress()+"===="+location.getLatitude());
		try {
			// Uses the same guard as uploadApnData, so nothing is cached without a usable number
			// and token.
			if ("".equals(phoneNum) || "".equals(token) || "XXXXXXXXXXXXXXXX".equals(token))
				return;

			// One timestamp serves both as the stored time and as the duplicate key checked in
			// upCachePos.
			final String time = TimeBean.getCurrentTime();
			// Final so the geocode callbacks can finish this bean later.
			final ApnLocationBean apnBean = new ApnLocationBean();
			apnBean.setCid(0);
			apnBean.setLac(0);
			apnBean.setMcc(0);
			apnBean.setMnc(0);
			apnBean.setTime(time);

			location.getLocationType();
			final double lat = location.getLatitude();
			final double lon = location.getLongitude();
			// Coordinates and accuracy are filled now; the remaining fields wait for the address
			// lookup to answer.
			GPS gps =    MapUtils.changeLatlonToBaidu(new NaviLatLng(lat,lon)); 
			float radius = location.getAccuracy();
			apnBean.setLon(String.valueOf(gps.getWgLon()));
			apnBean.setLat(String.valueOf(gps.getWgLat()));
			apnBean.setRads(String.valueOf(radius));
			
			// isNull of an empty string is taken as true, so the address is always looked up and
			// the else branch with "" is the fallback form only; if the lookup fails, the row is
			// saved with an empty address.
			if(StringUtils.isNull("")){
				MapUtils.getAddr(lat, lon,new MyPopupWindow.CallBack() {
					
					@Override
					public void failCallBack(String... tip) {
						upCachePos(apnBean, location, time, "");
						
					}
					
					@Override
					public void callBack(String... addr) {
						upCachePos(apnBean,location,time,addr[0]);
					}
				});
			}else{
				upCachePos(apnBean, location, time,"");
			}
		} catch (Exception e) {
			// An exception before the lookup is started is reported through UpdateResultUtil, and
			// nothing is cached.
			e.printStackTrace();
			if (updateResultUtil == null) {
				updateResultUtil = new UpdateResultUtil(null);
			}
			updateResultBean = new UpdateResultBean(
					-1, -1, -1,-1, -1,
					DateUtil.getCurrentTime(),"UploadocationUtils-apnocation --> save-db-eception : "+e.toString());
			updateResultUtil.updateResult(updateResultBean,null);
		}
	}

	/**
	 * Speed is stored as "0.0" and the bearing is cut to an int, e.g. 87.9 is stored as "87".
	 */
	private void upCachePos(ApnLocationBean apnBean, AMapLocation location, String time,String addr) {
		String city = location.getCity();// 城市信息
		String prov = location.getProvince();// 省信息
		String district = location.getDistrict();// 城区信息
		String street = location.getStreet();// 街道信息
		float speed =  0.0f;
		int der = (int) location.getBearing();
		apnBean.setAddr(addr);
		apnBean.setProvince(prov);
		apnBean.setCity(city);
		apnBean.setDistrict(district);
		apnBean.setStreet(street);
		apnBean.setSpeed(String.valueOf(speed));
		apnBean.setDer(String.valueOf(der));

			phoneNum = uspf.getPhoneNum();
		String alias =  Hawk.get("phone_key", phoneNum);
		apnBean.setPhoneNum(TextUtils.isEmpty(alias) ? phoneNum :alias);
		// Recreated here so a failed constructor does not stop caching.
		if (db == null) {
			db = FinalDb.create(PubParamsApplication.getContext(), DB_LOCATION_NAME);
		}
		System.out.println( "1进入缓存定位-->"+time);
		// A row is saved only when no cached row already has the same time string, so two fixes
		// cached under one timestamp keep only the first.
		List<ApnLocationBean> temp = db.findAllByWhere(ApnLocationBean.class, "time= '" + time + "'");
		if (temp == null || temp.size() < 1) {
			db.save(apnBean);
		}
	}

	
	// 缓存网络定位的位置
		private void apnLocation(AMapNaviLocation location) {
			try {
				if ("".equals(phoneNum) || "".equals(token) || "XXXXXXXXXXXXXXXX".equals(token))
					return;

				String time = TimeBean.getCurrentTime();
				ApnLocationBean apnBean = new ApnLocationBean();
				apnBean.setCid(0);
				apnBean.setLac(0);
				apnBean.setMcc(0);
				apnBean.setMnc(0);
				apnBean.setTime(time);

				location.getLocationType();
				double lat = location.getCoord().getLatitude();
				double lon = location.getCoord().getLongitude();
				GPS gps =    MapUtils.changeLatlonToBaidu(new NaviLatLng(lat,lon)); 
				float radius = location.getAccuracy();
				float speed =  0.0f;
				int der = (int) location.getBearing();
				
					String address = "";
					String city = "";// 城市信息
					String prov = "";// 省信息
					String district = "";// 城区信息
				
				apnBean.setLon(String.valueOf(gps.getWgLon()));
				apnBean.setLat(String.valueOf(gps.getWgLat()));
				apnBean.setRads(String.valueOf(radius));
				apnBean.setAddr(address);
				apnBean.setProvince(prov);
				apnBean.setCity(city);
				apnBean.setDistrict(district);
				apnBean.setStreet("");
				apnBean.setSpeed(String.valueOf(speed));
				apnBean.setDer(String.valueOf(der));

					phoneNum = uspf.getPhoneNum();
				String alias =  Hawk.get("phone_key", phoneNum);
				apnBean.setPhoneNum(TextUtils.isEmpty(alias) ? phoneNum :alias);
				if (db == null) {
					db = FinalDb.create(PubParamsApplication.getContext(), DB_LOCATION_NAME);
				}
				System.out.println( "1进入缓存定位-->"+time);
				// Uses the same timestamp de-duplication as upCachePos.
				List<ApnLocationBean> temp = db.findAllByWhere(ApnLocationBean.class, "time= '" + time + "'");
				if (temp == null || temp.size() < 1) {
					db.save(apnBean);
				}
			} catch (Exception e) {
				// Any failure here, including the save, is reported through UpdateResultUtil.
				e.printStackTrace();
				if (updateResultUtil == null) {
					updateResultUtil = new UpdateResultUtil(null);
				}
				updateResultBean = new UpdateResultBean(
						-1, -1, -1,-1, -1,
						DateUtil.getCurrentTime(),"UploadocationUtils-apnocation --> save-db-eception : "+e.toString());
				updateResultUtil.updateResult(updateResultBean,null);
			}
		}

		
	/**
	 * Returns null or an empty string unchanged; otherwise the UTF-8 bytes are gzipped and
	 * returned as Base64 text, e.g. the whole batch array becomes one "da" string.
	 */
	protected String compress(String str) throws IOException {
		if (str == null || str.length() == 0) {
			return str;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(str.getBytes("UTF-8"));
		// Closing the stream first writes the gzip trailer, so the bytes read on the next line
		// form a complete gzip stream.
		gzip.close();
		return Base64Encoder.encode(out.toByteArray());
	}
}
