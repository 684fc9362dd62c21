/*
 * Finishes a WeChat login inside the app. onResp handles only auth responses. For state
 * "logonactivity" it sends the auth code to the server's GetInfoByWeiXinCode endpoint, and for two
 * other states it posts the code on the EventBus. The server reply decides the next step: open the
 * binding screen, show a message, or store a token and call loginWithToken. loginWithToken
 * exchanges that token through LogonApi.getInfoByToken for the user profile, saves it, opens
 * MainActivity and finishes every activity in ActivityStack. The token field must be set by the
 * first response before loginWithToken reads it.
 */
package com.beldalin.gps.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.analytics.agent.AnalyticsAgent;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.LogonBean;
import com.beldalin.gps.logon.BindweixinActivity;
import com.beldalin.gps.logon.LoginStateSaver;
import com.beldalin.gps.logon.LogonApi;
import com.beldalin.gps.main.MainActivity;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.EventMessages;
import com.beldalin.gps.util.FileUtil;
import com.beldalin.gps.util.LogUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.wxapi.common.WxConstants;
import com.storage.keyvalue.KeyValueStore;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.calvomex.gps.R;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class WXLoginEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI wxApi;
	private Activity activity;
	private UserSession userSession;
	private UserSession userSessionWithKey;
	private String token;// 微信token
	private String openId;// 微信openId
	
	/** 根据微信code登录 */
	private String loginUrl 		= AppConfig.getServiceUrl() + "/GetInfoByWeiXinCode";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityStack.getInstance().addActivity(this);
		AnalyticsAgent.init(this);

		activity = this;
		userSession = new UserSession(activity);
		userSessionWithKey = new UserSession(activity, userSession.getUserKey());
		// Signature checking is on (true) for this API instance.
		wxApi = WXAPIFactory.createWXAPI(this, WxConstants.APP_ID, true);
		wxApi.handleIntent(getIntent(), this);
	}
	
	/**
	 * When an existing instance gets a new intent, the intent is replaced and passed to the SDK
	 * again, so the newer response is handled.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp baseResp) {
		//登录回调
		System.out.println("wxlogin-->呵呵");
		// Only auth responses are handled; any other type neither acts nor finishes the activity.
		switch (baseResp.getType()) {
		case ConstantsAPI.COMMAND_SENDAUTH:
			// Every error-code branch ends with finish(), so cancelled, denied and unknown results
			// simply close the screen.
			switch (baseResp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				SendAuth.Resp response = (SendAuth.Resp) baseResp;
				String code = response.code;
				String state = response.state;
				System.out.println("wxlogin2-->"+state);
				// Only "logonactivity" goes to the server. The two browser and profile states post
				// an event with the code alone, no state or action, and other states do nothing.
				if ("logonactivity".equals(state)) {
					requestTokenByCode(code);
				} else if ("hdcbrowseractivity".equals(state)) {
					EventMessages.WeixinLoginEvent weixinLoginEvent = new EventMessages.WeixinLoginEvent();
					weixinLoginEvent.setCode(code);
					EventBus.getDefault().post(weixinLoginEvent);
				} else if ("myinfofragment".equals(state)) {
					EventMessages.WeixinLoginEvent weixinLoginEvent = new EventMessages.WeixinLoginEvent();
					weixinLoginEvent.setCode(code);
					EventBus.getDefault().post(weixinLoginEvent);
				}
				// Called right after the asynchronous request is started, so the HTTP callbacks
				// below run later against this activity's fields.
				finish();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				finish();
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				finish();
				break;
			default:
				finish();
				break;
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 根据code获取openId和登录令牌
	 * 
	 * @param code
	 */
	private void requestTokenByCode(String code) {
		// Uses the cached AppInfoUtil.deviceId unless it is null or empty, in which case the id is
		// read through getDeviceId.
		String repquest_m = TextUtils.isEmpty(AppInfoUtil.deviceId) ? AppInfoUtil
				.getDeviceId(this) : AppInfoUtil.deviceId;
		FinalHttp loginHttp = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("m", repquest_m);
		params.put("vc", String.valueOf(AppInfoUtil.getVersionCode()));
		params.put("msg", AppInfoUtil.getDeviceInfo());
		params.put("pf", "0");
		params.put("code", code);
		params.put("pkname", "com.calvomex.gps");
		// The form fields carry the device id, version code, device info, platform "0", the auth
		// code and a fixed package name.
		loginHttp.post(loginUrl, new AjaxCallBack() {
			@Override
			public void onSuccess(Object t) {
				// The response body is cast to String, so the parser expects FinalHttp to deliver
				// text.
				parseLoginResponse((String) t);
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				ToastUtil.showRes(R.string.server_error);
			}

			/** 解析服务器返回的登录数据 */
			public void parseLoginResponse(String response) {
				// super.onSuccess is given the body before it is parsed.
				super.onSuccess(response);
				try {
					JSONObject obj = JSON.parseObject(response);
					// Success needs an "s" key whose value equals "1", ignoring case; otherwise
					// the server's "m" text is shown.
					if (obj.containsKey("s")
							&& obj.getString("s").equalsIgnoreCase("1")) {

						// 解析微信用户信息
						int state = obj.getIntValue("sta");
						// 微信用户的openId
						openId = obj.getString("openId");
						// "sta" picks the branch: 0 opens binding with the openId, 1 logs in with
						// the token, 2 shows "m", and any other value does nothing. fastjson's
						// getIntValue returns 0 when the key is missing, so a reply without "sta"
						// takes the binding path.
						if (state == 0) {
							// 没有绑定e6gps账号，需要绑定e6gps账号
							Intent intent = new Intent(activity,
									BindweixinActivity.class);
							intent.putExtra("openid", openId);
							startActivity(intent);
						} else if (1 == state) {
							// 已经绑定过e6gps账号，直接登录
							token = obj.getString("tk");
							// The token goes both to the key-value store under "token_key" and to
							// the field that loginWithToken reads next.
							KeyValueStore.put("token_key", token);
							Log.i("token------->wxlogon", "token updated");
							// 临时存储用户的登录账号
							userSession.setLoginAccount(obj.getString("ph"));
							loginWithToken();
						} else if(2== state){
						    String message = obj.getString("m");
						    ToastUtil.show(message);
						}
					} else {
						//服务器返回的错误信息
						String message = obj.getString("m");
					    ToastUtil.show(message);
					}
				} catch (JSONException e1) {
					// Only JSON parse errors are caught here and shown as a generic failure toast.
					ToastUtil.show(getResources().getString(R.string.opt_failed));
				}
			}
		});
	}

	/**
	 * 微信用户绑定过e6gps账号后，直接登录
	 */
	private void loginWithToken() {
		// Same device-id fallback as requestTokenByCode.
		String repquest_m = TextUtils.isEmpty(AppInfoUtil.deviceId) ? AppInfoUtil
				.getDeviceId(activity) : AppInfoUtil.deviceId;
		Log.i("token------->wxl", "login with token");
		// Sends the token stored by requestTokenByCode together with the user key of the current
		// session.
		LogonApi.getInfoByToken(activity.getApplicationContext(), repquest_m,
				userSession.getUserKey(), token, new AjaxCallBack() {
					@Override
					public void onSuccess(Object t) {
						parseTokenResponse((String) t);
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						dismissProgress();
						ToastUtil.showRes(R.string.server_error);
					}

					public void parseTokenResponse(String response) {
						super.onSuccess(response);

						// The raw reply is written to the "token_info" file before it is parsed,
						// whatever its status.
						FileUtil.write(WXLoginEntryActivity.this, "token_info",
								response);
						if (null != activity) {
							try {
								JSONObject obj = JSON.parseObject(response);
								LogUtil.debug("getinfobytoken-->>>", response);
								// Status 1 parses the "da" object into a LogonBean and saves it
								// under the session's user key. It then records login state, opens
								// MainActivity with a slide-in animation, and finishes this
								// activity and every activity in ActivityStack.
								int state = obj.getIntValue("s");
								if (state == 1) {
									JSONObject info = obj.getJSONObject("da");
									LogonBean user = LogonApi
											.parseLogonBean(info);
									Log.e("LISI", "token值发生了变化  WXLoginEntryActivity");
									new UserSession(activity, userSession
											.getUserKey()).saveLogonBean(user);
									LoginStateSaver.save(activity
											.getApplicationContext());
									activity.startActivity(new Intent(activity,
											MainActivity.class));
									activity.overridePendingTransition(
											R.anim.side_in_right,
											R.anim.empty_anim);
									activity.finish();
									ActivityStack.getInstance().finishAll();

								} else if (state == 0) {
									String message = obj.getString("m");
									ToastUtil.show(message);
								} else {
									String message = obj.getString("m");
									ToastUtil.show(message);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								ToastUtil.show(activity.getResources().getString(
										R.string.opt_failed));
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								dismissProgress();
							}

						}
					}
					
				});
	}
	
	private void dismissProgress(){
		
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("WXLoginEntryActivity");
		AnalyticsAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart("WXLoginEntryActivity");
		AnalyticsAgent.onResume(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate so finishAll does not reach a destroyed activity.
		ActivityStack.getInstance().removeActivity(this);
	}

}
