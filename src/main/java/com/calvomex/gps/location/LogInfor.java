/*
 * Posts a diagnostic log to the server for the logged-in user, adding the app version code, the
 * numeric type and the message to the common request parameters. Nothing is sent when the phone
 * number, password or saved token is missing.
 */
package com.calvomex.gps.location;

import android.content.Context;

import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.StringUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class LogInfor {

	/**
	 * 上传错误日志
	 * 
	 * @param type
	 *            1:服务器返回码 ，0：代码错误
	 * @param msg
	 *            服务器错误码，或错误文字信息
	 */
	public static void upload(Context activity, int type, String msg) {
		UserSharedPreferences uspf = new UserSharedPreferences(activity);
		UserSharedPreferences uspf_telphone = new UserSharedPreferences(activity,uspf.getPhoneNum());
		// All three values must be present; any missing one returns silently without a request.
		if (StringUtils.isNull(uspf.getPhoneNum())
				|| StringUtils.isNull(uspf.getPassword())
				|| StringUtils.isNull(uspf_telphone.getLogonBean().getToken()))
			return;
		AjaxParams params = ReqParams.getParams();
		params.put("cv",HdcUtil.getVersionCode()+"");
		params.put("tp",String.valueOf(type));
		params.put("msg",msg);
		FinalHttp fh=FinalHttpUtil.getSSLFinalClinet();
		// The callback only defers to the default handlers, so the outcome is ignored and callers
		// receive no result.
		fh.post(FinalHttpUtil.LogInforMsg, params, new AjaxCallBack<String>() {
			
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
			}
			
			@Override
			public void onFailure(Throwable error, String errorMsg) {
				super.onFailure(error, errorMsg);
			}
			
		});
	}
}
