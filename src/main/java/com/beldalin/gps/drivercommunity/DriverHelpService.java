/*
 * Runs a one-shot check against the server when started. It posts the driver id and the time of
 * the last check to the dynamic-count endpoint, saves a new check time, stores the returned
 * version info and broadcasts at most one notice about new activity. All work starts in onCreate,
 * and the service stops itself after the response is handled, after a request failure, or at once
 * when the stored token equals a fixed string. The app-wide session supplies the user key and
 * receives version data, and the per-user session holds the token, driver info and last check
 * time.
 */
package com.beldalin.gps.drivercommunity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.StringUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.util.DateUtil;

public class DriverHelpService extends Service {

	private Context context;
	private String dynamicCountUrl = AppConfig.getServiceUrl() + "/GetDynamicCount";
	private UserSession appPreferences, sessionPreferences;

	@Override
    public IBinder onBind(Intent intent) {
        // Returning null makes this a start-only service that clients cannot bind to.
        return null;
    }
     
    @Override
    public void onCreate() {
        super.onCreate();
        
        context = getApplicationContext();
        appPreferences = new UserSession(context);
        // The per-user session is keyed by a value read from the app-wide one, so appPreferences
        // must be created first.
        sessionPreferences = new UserSession(context, appPreferences.getUserKey());
        if(!"XXXXXXXXXXXXXXXX".equals(sessionPreferences.getUserInfo().getToken())) {
        	
        	String bTm = sessionPreferences.getLastDynamicTime();
        	// When no check time has been stored yet, the current time is sent as bTm.
        	if (StringUtil.isEmpty(bTm)) {
        		bTm = DateUtil.getCurrentTime();
        	}
        	AjaxParams params = CommonParams.getParams();
        	params.put("drId", sessionPreferences.getUserInfo().getDriverID());
        	params.put("bTm", bTm);
        	new FinalHttp().post(dynamicCountUrl, params, new AjaxCallBack() {
	      	    @Override
	      	    public void onFailure(Throwable t, String strMsg) {
	      	    	super.onFailure(t, strMsg);
	      	    	stopSelf();
	      		}

	      	    @Override
	      	    public void onSuccess(Object obj) {
	        		parseResponse((String) obj);
	      	    }

	      	  public void parseResponse(final String ret) {
	      		super.onSuccess(ret);
	             	// The check time is saved before parsing, so it advances even when the body is
	             	// not valid JSON or s is not "1".
	             	sessionPreferences.setLastDynamicTime(DateUtil.getCurrentTime());
                    try {
						JSONObject json = new JSONObject(ret);
						if ("1".equals(json.getString("s"))) {
                            appPreferences.setVersionCode(json.optInt("vc", -1));
							appPreferences.setVersionName(json.optString("vn", ""));
                            // Counts are tested in a fixed order and only the first positive one
                            // is broadcast. For example, with esct 0, topct 3 and ict 5, one
                            // intent with type "2" and newCount "3" is sent. Type "4" goes out
                            // only when all three counts are zero or absent and the user has no
                            // head URL.
                            if (json.optInt("esct",0) > 0) {
                                sendBroadcast(new Intent("com.beldalin.gps.DRIVER_HELP_NEWINTER").putExtra("newCount", AppInfoUtil.optString(json, "esct")).putExtra("type", "1"));
                            } else if (json.optInt("topct", 0) > 0) {
                                sendBroadcast(new Intent("com.beldalin.gps.DRIVER_HELP_NEWINTER").putExtra("newCount", AppInfoUtil.optString(json, "topct")).putExtra("type", "2"));
                            } else if (json.optInt("ict", 0) > 0) {
                                sendBroadcast(new Intent("com.beldalin.gps.DRIVER_HELP_NEWINTER").putExtra("newCount", AppInfoUtil.optString(json, "ict")).putExtra("type", "3"));
                            } else if (StringUtil.isEmpty(sessionPreferences.getUserInfo().getHeadUrl())) {
                                sendBroadcast(new Intent("com.beldalin.gps.DRIVER_HELP_NEWINTER").putExtra("newCount", "1").putExtra("type", "4"));
                            }
                        }
                    } catch (JSONException e) {
						e.printStackTrace();
                    } finally {
                    	// Runs after success, after a JSONException such as a missing s key, and
                    	// after any other exception, so the service stops once the response has
                    	// been handled.
                    	stopSelf();
					}
	      	  }
			});
        } else {
        	stopSelf();
        }
    }
 
    @Override
    public void onDestroy() {
    	super.onDestroy();
	}
}
