/*
 * Turns JPush delivery on or off. Turning it on resumes the push service, installs the
 * notification style and registers the alias, in that order, and any exception is logged instead
 * of thrown.
 */
package com.calvomex.gps.jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

public class JPushSetting {

	/**
	 * 
	 * @param activity
	 * @param alias  alias = 手机号码
	 */
	public static void setJpushOn(Context activity,String alias){
		try {
			JpushUtil jpushUtil=new JpushUtil(activity);
			jpushUtil.resumePush();//恢复极光活动
			jpushUtil.setNoticeStyle();//设置通知栏样式
			jpushUtil.setAlia(alias);//设置别名
		} catch (Exception e) {
			Log.d("jpushError", e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * 极光推送，阻止后台服务活动
	 */
	public static void setJpushOff(Context activity) {
		JPushInterface.stopPush(activity.getApplicationContext());
	}
}
