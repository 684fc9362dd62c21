/*
 * Receives the WeChat SDK's result for a login or share request, passes it to any share callback
 * that is registered, and turns some login, cancel and share results into a WeixinCodeEvent posted
 * on the EventBus. onCreate builds the IWXAPI and hands it the launching intent, which the SDK
 * dispatches to onReq or onResp on this activity. onResp finishes the activity at its end, so the
 * activity only lives long enough to dispatch one result. The screen manager gets this activity on
 * create and drops it again on destroy.
 */
package com.calvomex.gps.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.Constant;
import com.calvomex.gps.util.EventBusEvent;
import com.calvomex.gps.util.ShareToWx;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.wxapi.util.ShareUtils;
import com.calvomex.gps.wxapi.util.WxShareCallBack;

import de.greenrobot.event.EventBus;

/**
 * 微信api回调activity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api;
	private Activity activity;
	
	private UserSharedPreferences uspf;
	private UserSharedPreferences uspf_phone;
	private WxShareCallBack callBack;
	private String openId;
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getScreenManager().pushActivity(this);
		activity = this;
		
		uspf=new UserSharedPreferences(activity);
		uspf_phone=new UserSharedPreferences(activity,uspf.getPhoneNum());
		
		// The third argument is false here, while the login entry activity passes true with a
		// different app id constant.
		api = WXAPIFactory.createWXAPI(this, Constant.WXID, false);
		api.handleIntent(getIntent(), this);
	}


	@Override
	public void onReq(BaseReq req) {

	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到这个方法里
	@Override
	public void onResp(BaseResp resp) {
		//点击分享或者登录得到的回调
		callBack= ShareToWx.getInstence().getCallBack();
		
		// The callback sees every response, errors included, before the error code switch below.
		if(null!=callBack){
			callBack.onResp(resp);
		}
		// One event is built per response, but it is only posted in the branches that call post.
		EventBusEvent.WeixinCodeEvent event = new EventBusEvent.WeixinCodeEvent();
		
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			break;
		// A cancelled auth posts the literal code "cancle" only when the state is
		// "hdcbrowseractivity". In that case no name or action is set on the event.
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			switch(resp.getType()){
			case ConstantsAPI.COMMAND_SENDAUTH:
				SendAuth.Resp r = (SendAuth.Resp) resp;
				String code = "cancle";
				String state = r.state;
				if("hdcbrowseractivity".equals(state)){
					event.setCode(code);
					EventBus.getDefault().post(event);
				}
			}
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			break;
		case BaseResp.ErrCode.ERR_OK:
			switch (resp.getType()) {
			case ConstantsAPI.COMMAND_SENDAUTH:
				// The action is set before the state check, so it only reaches subscribers when
				// one of the state branches below posts the event.
				event.setAction("com.calvomex.gps.ACTION_WX_LOGIN");
				SendAuth.Resp  respp = (SendAuth.Resp) resp;
				String code = respp.code;
				String state = respp.state;
				System.out.println("state-->" + state);
				// The state is the tag the auth request carried. Each of the five recognised
				// states posts the auth code with the name set to that state, and any other state
				// posts nothing. For example, state "BindWeixin" gives code = respp.code, name =
				// "BindWeixin" and the login action.
				if ("logonactivity".equals(state)) {
					System.out.println("state-->" + state);
					event.setCode(code);
					event.setName(state);
					EventBus.getDefault().post(event);
				} else if ("hdcbrowseractivity".equals(state)) {
					event.setCode(code);
					event.setName(state);
					EventBus.getDefault().post(event);
				} else if ("E6ActivitySetting".equals(state)) {
					event.setCode(code);
					event.setName(state);
					EventBus.getDefault().post(event);
				}else if ("BindWeixin".equals(state)) {
					event.setCode(code);
					event.setName(state);
					EventBus.getDefault().post(event);
				}else if ("myinfofragment".equals(state)) {
					event.setCode(code);
					event.setName(state);
					EventBus.getDefault().post(event);
				}
				break;
			// A successful share shows a toast, uploads the share result and posts an event that
			// carries only the share action, with no code.
			case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
				ToastUtils.show("分享成功");
				ShareUtils.uploadShareRqsult();
				event.setAction("com.calvomex.gps.ACTION_WX_SHARE");
				EventBus.getDefault().post(event);
				break;
			default:
				break;
			}
			break;
		}
		// This runs for every error code, including codes with no case above.
		finish();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManager.getScreenManager().popActivity(this);
	}
	
}
