package com.calvomex.gps.drivercommunity.active;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvomex.gps.application.ConfigInfoSP;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HdcUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * Fetches the community's theme activities and keeps them in the "hdc_dynamic_active.json" cache the theme tags
 * and the share templates are read from; listeners hear of it by the ACTIVE_THEME_COUNT broadcast.
 */
public class GetThemeData {

	public static void getData(final Context context) {
		FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
		fh.post(FinalHttpUtil.activityThemeList, ReqParams.getParams(), new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject obj = JSON.parseObject(t);
					if ("1".equals(obj.getString("s"))) {
						HdcUtil.writeCache(context, "hdc_dynamic_active.json", obj.getJSONArray("da").toJSONString());
						ConfigInfoSP.getInstance().setShareTemplate(null);
						context.sendBroadcast(new Intent("com.calvomex.gps.ACTIVE_THEME_COUNT"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
