/*
 * Started service that makes one request for new activity counts in driver help, sends at most one
 * broadcast, and then stops itself. onCreate reads the phone-scoped preferences and posts the
 * driver id with the last check time. On a reply, it stores the new check time and version info
 * before choosing which broadcast to send. Each path ends in stopSelf: the fixed-token case, a
 * failed request, and the finally block after parsing.
 */
package com.calvomex.gps.drivercommunity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.android.util.TimeBean;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.StringUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行车互助的service
 * @ClassName DriverHelpService
 */
public class DriverHelpService extends Service {
	private Context mContext;
	private UserSharedPreferences uspf;
	/**
	 * Preferences scoped by the phone number read from uspf; they hold the logon data and the last
	 * check time.
	 */
	private UserSharedPreferences uspf_telphone;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		uspf = new UserSharedPreferences(mContext);
		uspf_telphone = new UserSharedPreferences(mContext, uspf.getPhoneNum());
		// When the stored token equals this fixed literal, the service stops without making a
		// request.
		if ("XXXXXXXXXXXXXXXX".equals(uspf_telphone.getLogonBean().getToken())) {
			stopSelf();
		} else {
			String btm = uspf_telphone.getLastDynamicTime();
			// With no earlier check time, the current time is sent as the start of the range.
			if (StringUtils.isNull(btm)) {
				btm = TimeBean.getCurrentTime();
			}

			AjaxParams params = ReqParams.getParams();
			params.put("drId", uspf_telphone.getLogonBean().getDriverID());
			params.put("bTm", btm);

			FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
			fh.post(FinalHttpUtil.getDynamicCount, params, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					// Saved before parsing, so the next run starts from now even if the reply has
					// a bad status or fails to parse; onFailure skips this, so the old time is
					// reused.
					uspf_telphone.setLastDynamicTime(TimeBean.getCurrentTime());
					try {
						JSONObject obj = new JSONObject(t);
						// A missing "s" key makes getString throw; the catch prints the error and
						// finally still stops the service.
						if ("1".equals(obj.getString("s"))) {
							uspf.setNewVersionCode(obj.optInt("vc", -1));
							uspf.setNewVersionName(obj.optString("vn", ""));

							// Only the first positive count in the order esct, topct, ict is
							// broadcast, as type 1, 2 or 3. For example, esct 0, topct 5 and ict 2
							// sends only type 2 with the topct value.
							if (obj.optInt("esct", 0)>0) {
								sendBroadcast(new Intent("com.calvomex.gps.DRIVER_HELP_NEWINTER")
										.putExtra("newCount", HdcUtil.getJsonVal(obj, "esct"))
										.putExtra("type", "1"));
							} else if (obj.optInt("topct", 0)>0) {
								sendBroadcast(new Intent("com.calvomex.gps.DRIVER_HELP_NEWINTER")
										.putExtra("newCount", HdcUtil.getJsonVal(obj, "topct"))
										.putExtra("type", "2"));
							} else if (obj.optInt("ict", 0)>0) {
								sendBroadcast(new Intent("com.calvomex.gps.DRIVER_HELP_NEWINTER")
										.putExtra("newCount", HdcUtil.getJsonVal(obj, "ict"))
										.putExtra("type", "3"));
							} else {
								// Type 4 with count "1" goes out only when all three counts are
								// zero or absent and the user has no head image URL.
								if (StringUtils.isNull(uspf_telphone.getLogonBean().getHeadUrl())) {
									sendBroadcast(new Intent("com.calvomex.gps.DRIVER_HELP_NEWINTER")
											.putExtra("newCount", "1")
											.putExtra("type", "4"));
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} finally {
						stopSelf();
					}
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
					stopSelf();
				}
			});

		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound; it runs only when started.
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
