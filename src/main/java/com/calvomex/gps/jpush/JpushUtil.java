/*
 * Wraps JPush calls around one stored Context. It resumes the service, registers builder id 1 as a
 * notification style that cancels on tap and plays the default sound, and sets an alias that is
 * retried until it succeeds.
 */
package com.calvomex.gps.jpush;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.calvomex.gps.R;
import com.calvomex.gps.util.ToastUtils;

import java.util.Set;

public class JpushUtil {

	private Context context;

	public JpushUtil(Context context){
		this.context=context;
	}

	public void resumePush(){
		JPushInterface.resumePush(context.getApplicationContext());
	}

	/**
	 * 设置通知样式
	 */
	public void setNoticeStyle(){
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);  
		builder.statusBarDrawable = R.mipmap.notice;
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
		builder.notificationDefaults = Notification.DEFAULT_SOUND;
		JPushInterface.setPushNotificationBuilder(1, builder); 
	}

	public void setAlia(final String alia){
		JPushInterface.setAlias(context, alia, new TagAliasCallback() {
			@Override
			public void gotResult(int status, String s, Set<String> set) {
				// A non-zero status schedules the same alias again after 1000 ms with no retry
				// limit, so repeated failures keep rescheduling. Status 0 shows a toast with the
				// alias.
				if(status!=0){//不成功，1秒后重试
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							setAlia(alia);
						}
					}, 1000);
				}else{
					ToastUtils.show("极光注册成功:"+alia);
				}
			}
		});
	}
}
