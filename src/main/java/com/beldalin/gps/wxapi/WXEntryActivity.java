/*
 * Relays WeChat SDK responses to the rest of the app and then closes itself. onCreate builds the
 * SDK API and passes it the launching intent, and the SDK then calls onResp on this activity.
 * onResp first hands the raw response to whatever listener WxRespRegistry holds. It then turns
 * successful auth and share results, and one kind of cancelled auth, into WeixinLoginEvent posts
 * on the default EventBus. The activity joins ActivityStack on create and leaves it on destroy,
 * and it marks analytics page start and end around resume and pause.
 */
package com.beldalin.gps.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.analytics.agent.AnalyticsAgent;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.EventMessages;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.util.WxShareConfig;
import com.beldalin.gps.wxapi.common.ShareStatistics;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.wxsdk.callback.core.listener.WxRespListener;
import com.wxsdk.callback.core.registry.holder.WxRespRegistry;

import de.greenrobot.event.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI wxApi;
	private Activity context;
	/**
	 * Fetched again from the registry on every response, so it holds only the latest listener.
	 */
	private WxRespListener pendingCallback;
	private UserSession userApi;
	private UserSession userApiWithKey;
	
	private String loginUrl = AppConfig.getServiceUrl() + "/GetInfoByWeiXinCode";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityStack.getInstance().addActivity(this);
		AnalyticsAgent.init(this);

		context = this;
		userApi = new UserSession(context);
		userApiWithKey = new UserSession(context, userApi.getUserKey());
		
		// Signature checking is off (false); handleIntent reads the SDK data from the intent and
		// calls back onReq or onResp on this handler.
		wxApi = WXAPIFactory.createWXAPI(this, WxShareConfig.APP_ID, false);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp baseResp) {
		// The registered listener sees every response, of any type or error code, before the event
		// handling below.
		pendingCallback = WxRespRegistry.getInstance().getListener();
		if (pendingCallback != null)
			pendingCallback.onResp(baseResp);

		EventMessages.WeixinLoginEvent weixinLoginEvent = new EventMessages.WeixinLoginEvent();
		// The outer switch picks by error code and the inner one by request type; other codes,
		// such as auth denied, post nothing but still reach finish().
		switch (baseResp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			switch (baseResp.getType()) {
			// The state string set by whoever started the auth request chooses the event. Each of
			// the four known states posts the code and state; any other state posts nothing.
			case ConstantsAPI.COMMAND_SENDAUTH:
				weixinLoginEvent.setAction("com.beldalin.gps.ACTION_WX_LOGIN");
				// The cast holds because the type was checked as COMMAND_SENDAUTH.
				SendAuth.Resp response = (SendAuth.Resp) baseResp;
				String code = response.code;
				String state = response.state;
				System.out.println("state-->" + state + "==code" + code);
				if ("logonactivity".equals(state)) {

					System.out.println("state-->" + state + "==code" + code);

					weixinLoginEvent.setCode(code);
					weixinLoginEvent.setState(state);
					EventBus.getDefault().post(weixinLoginEvent);
				} else if ("hdcbrowseractivity".equals(state)) {

					weixinLoginEvent.setCode(code);
					weixinLoginEvent.setState(state);
					EventBus.getDefault().post(weixinLoginEvent);

				} else if ("E6ActivitySetting".equals(state)) {
					weixinLoginEvent.setCode(code);
					weixinLoginEvent.setState(state);
					EventBus.getDefault().post(weixinLoginEvent);
				} else if ("myinfofragment".equals(state)) {
					weixinLoginEvent.setCode(code);
					weixinLoginEvent.setState(state);
					EventBus.getDefault().post(weixinLoginEvent);
				}
				break;

			// A successful share shows a toast, records a share count, and posts an event that
			// carries only the share action, with no code or state.
			case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
				ToastUtil.show("分享成功");
				ShareStatistics.recordShare();
				weixinLoginEvent.setAction("com.beldalin.gps.ACTION_WX_SHARE");
				EventBus.getDefault().post(weixinLoginEvent);
				break;
			}
			break;
		// Only a cancelled auth whose state is "hdcbrowseractivity" posts an event, with code
		// "cancle" and no action or state set.
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			switch (baseResp.getType()) {
			case ConstantsAPI.COMMAND_SENDAUTH:
				String state = ((SendAuth.Resp) baseResp).state;
				if ("hdcbrowseractivity".equals(state)) {
					weixinLoginEvent.setCode("cancle");
					EventBus.getDefault().post(weixinLoginEvent);

				}

				break;
			}
			break;
		}
		// Runs for every response, so this relay activity never stays open once the callback is
		// handled.
		finish();
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("WXEntryActivity");
		AnalyticsAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart("WXEntryActivity");
		AnalyticsAgent.onResume(this);

	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Pairs with addActivity in onCreate so ActivityStack keeps no reference to a destroyed
		// activity.
		ActivityStack.getInstance().removeActivity(this);
	}

}
