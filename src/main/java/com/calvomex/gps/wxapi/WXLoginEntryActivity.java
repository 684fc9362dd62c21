/*
 * Handles WeChat authorization results for the login flow. A successful response with state
 * "logonactivity" sends the auth code to the server. The states "hdcbrowseractivity" and
 * "myinfofragment" only post the code as a WeixinCodeEvent. The server reply to getAccessToken
 * picks one of three paths: open the bind screen, store the token and call GetInfoByToken, or show
 * the server message. GetInfoByToken loads the profile by token and saves it to a file and to
 * per-phone preferences. It then opens MainActivity and clears the activity stack. Only auth
 * responses are processed.
 */
package com.calvomex.gps.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.hawk.Hawk;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.calvomex.gps.R;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.LogonBean;
import com.calvomex.gps.bean.UserInfoByTokenBean;
import com.calvomex.gps.bean.WxLogonInfoBean;
import com.calvomex.gps.logon.BindweixinActivity;
import com.calvomex.gps.logon.GetUserInfoByToken;
import com.calvomex.gps.logon.LoadLogData;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.EventBusEvent;
import com.calvomex.gps.util.FileUtils;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.OkHttpUtils;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.wxapi.util.Constants;

import de.greenrobot.event.EventBus;

import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import okhttp3.Request;

public class WXLoginEntryActivity extends Activity implements IWXAPIEventHandler {

	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api;
	private Activity activity;
	private UserSharedPreferences uspf;
	private UserSharedPreferences uspf_phone;
	// 具备上下文的用户信息
	private String token, openId;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getScreenManager().pushActivity(this);
		activity = this;
		uspf = new UserSharedPreferences(activity);
		uspf_phone = new UserSharedPreferences(activity, uspf.getPhoneNum());

		api = WXAPIFactory.createWXAPI(this, Constants.appId, true);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent. Dispatching it again lets a
		// result delivered to an existing instance still reach onResp.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到这个方法里
	@Override
	public void onResp(BaseResp resp) {
		System.out.println("wxlogin-->呵呵");
		// 微信登录的回调
		if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
			// Denied, cancelled and unknown codes just close the activity. Responses of other
			// types neither post an event nor finish here.
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				finish();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				finish();
				break;
			case BaseResp.ErrCode.ERR_OK:
				SendAuth.Resp respp = (SendAuth.Resp) resp;
				String code = respp.code;
				String state = respp.state;
				System.out.println("wxlogin2-->" + state);
				// "logonactivity" starts the asynchronous server exchange, and finish below runs
				// right after it starts. So the network callbacks run after this activity has
				// begun finishing.
				if ("logonactivity".equals(state)) {
					getAccessToken(code);
				} else if ("hdcbrowseractivity".equals(state)) {
					EventBusEvent.WeixinCodeEvent event = new EventBusEvent.WeixinCodeEvent();
					event.setCode(code);
					EventBus.getDefault().post(event);
				}else if ("myinfofragment".equals(state)) {
					EventBusEvent.WeixinCodeEvent event = new EventBusEvent.WeixinCodeEvent();
					event.setCode(code);
					EventBus.getDefault().post(event);
				}
				finish();
				break;
			default:
				finish();
				break;
			}
		}
	}

	// 获取access_token
	private void getAccessToken(String code) {
		String imei;
		// The IMEI is cached in HdcUtil.IMEI and is only read from the phone when that cache is
		// empty.
		if (TextUtils.isEmpty(HdcUtil.IMEI)) {
			imei = HdcUtil.getUserPhoneIMIE(this);
		} else {
			imei = HdcUtil.IMEI;
		}
		FinalHttpUtil.getSSLFinalClinet();
		// The base parameters come from getParams4, then msg, pf "0" and the auth code are added.
		Map<String, Object> map = ReqParams.getParams4();
		// 添加msg,获取手机信息
		map.put("msg", HdcUtil.getPhoneInfo());
		map.put("pf", "0");
		map.put("code", code);
		OkHttpUtils.postDataAsync(FinalHttpUtil.getInfoByWeiXinCode, map,
				new OkHttpUtils.ResultCallback<WxLogonInfoBean>(){
			@Override
			public void onError(Request request, Exception e) {
				ToastUtils.show(R.string.server_error);
			}

			@Override
			public void onResponse(WxLogonInfoBean response) {
				WxLogonInfoBean wlib = response;
				// The reply counts as accepted only when s equals "1", ignoring case. For example,
				// s = "0" shows message m and stops there.
				if (TextUtils.isEmpty(wlib.getS())
						|| !wlib.getS().equalsIgnoreCase("1")) {
					ToastUtils.show(wlib.getM());
					return;
				}
				// sta is expected to be a decimal integer string. 0 opens binding with the openid,
				// 1 logs in by token, 2 shows the message, and any other value does nothing.
				int status = Integer.parseInt(wlib.getSta());
				openId = wlib.getOpenId();
				if (status == 0) {
					// 没有绑定过,跳转到绑定页面
					Intent in = new Intent(activity,
							BindweixinActivity.class);
					in.putExtra("openid", openId);
					startActivity(in);
				} else if (1 == status) {
					token = wlib.getTk();
					Hawk.put("token_key",token);
					// The phone number is saved before GetInfoByToken because that method reads
					// uspf.getPhoneNum() for the request and for the per-phone preferences.
					uspf.setPhoneNum(wlib.getPh());
					uspf.saveAppsecurity(wlib.getAppsecurity());
					uspf.saveSendercode(wlib.getSendercode());
					GetInfoByToken();
				} else if (2 == status) {
					// 0，账号没有绑定手机或验证码登陆过, 1，代表存在用户走token登陆
					ToastUtils.show(wlib.getM());
				}
			}
		});
	}

	// token登录
	private void GetInfoByToken() {
		String imei;
		if (TextUtils.isEmpty(HdcUtil.IMEI)) {
			imei = HdcUtil.getUserPhoneIMIE(activity);
		} else {
			imei = HdcUtil.IMEI;
		}
		// The request uses the token field set just before this call, and the phone number is read
		// again from preferences.
		GetUserInfoByToken.GetInfoByToken(
				activity.getApplicationContext(), imei, uspf.getPhoneNum(),
				token, new AjaxCallBack<String>() {

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						endLogin();
						ToastUtils.show(R.string.server_error);
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						//把登录获得的用户信息保存为文件作为后台从启动时重新登录用的信息
						FileUtils.write(WXLoginEntryActivity.this, "token_info", t);
						if (null != activity) {
							try {
								UserInfoByTokenBean userInfoByTokenBean = new Gson()
										.fromJson(t, UserInfoByTokenBean.class);
								LogUtil.printd("getinfobytoken-->>>", t);
								// Only status 1 logs in. Status 0 and every other value show the
								// server message m.
								int status = userInfoByTokenBean.getS();
								if (status == 1) {

									LogonBean lb = GetUserInfoByToken
											.parseLogin(userInfoByTokenBean);
									Log.e("TANGJIAN","token值发生了变化  WXLoginEntryActivity");
									// This local instance shadows the field. It is keyed by the
									// phone number just saved, not the number read in onCreate, so
									// the LogonBean is stored under the account that logged in.
									UserSharedPreferences uspf_phone = new UserSharedPreferences(
											activity, uspf.getPhoneNum());
									uspf_phone.setLogonBean(lb);
									// 加载头像和用户信息
									LoadLogData.load(activity
											.getApplicationContext());
									// MainActivity is started before popAllActivity clears the
									// stack, so the app keeps a screen to show.
									activity.startActivity(new Intent(
											activity, MainActivity.class));
									activity.overridePendingTransition(
											R.anim.side_in_right,
											R.anim.empty_anim);
									activity.finish();
									ActivityManager.getScreenManager()
											.popAllActivity();
								} else if (status == 0) {
									ToastUtils.show(userInfoByTokenBean.getM());
								} else {
									ToastUtils.show(userInfoByTokenBean.getM());
								}
							} catch (JsonSyntaxException e) {
							// Malformed JSON only prints a stack trace, and the user sees no
							// message.
							e.printStackTrace();
							}
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManager.getScreenManager().popActivity(this);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void endLogin(){
	}
}
