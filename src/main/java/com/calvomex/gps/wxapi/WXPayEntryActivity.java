/*
 * Receives WeChat Pay results. onCreate inflates the layout, hides part of the UI and passes the
 * launching intent to the SDK, which calls onResp. onResp acts only on pay responses: success
 * sends a "PAY_SUCCESS" broadcast, a general error shows a failure toast, and cancellation shows a
 * cancel toast. Each of these three cases finishes the activity.
 */
package com.calvomex.gps.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.calvomex.gps.R;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.wxapi.util.Constants;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler{
	
	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = LayoutInflater.from(this).inflate(R.layout.activity_wxpay_entry, null);
		setContentView(v);
		// Hides UI through HideUIUtil, using the title view and the support action bar.
		HideUIUtil.hideUIUtil.hideUi(this,findViewById(R.id.ly_tittle),true,getSupportActionBar());

		wxApi = WXAPIFactory.createWXAPI(this, Constants.appId,true);
        wxApi.handleIntent(getIntent(), this);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// A new intent sent to a running instance replaces the old one and is passed to the SDK
		// again, so the latest pay result is handled.
		wxApi.handleIntent(intent, this);
	}
	@Override
	public void onReq(BaseReq baseReq) {
	}
 
	@Override
	public void onResp(BaseResp baseResp) {
		// Any other response type is ignored and the activity stays open, as do pay responses with
		// error codes other than the three below.
		if(baseResp.getType()==ConstantsAPI.COMMAND_PAY_BY_WX){
			switch(baseResp.errCode){
			case BaseResp.ErrCode.ERR_OK:
				// An implicit broadcast with action "PAY_SUCCESS", received by any receiver
				// registered for that action.
				sendBroadcast(new Intent("PAY_SUCCESS"));
				finish();
				break;
			case BaseResp.ErrCode.ERR_COMM:
				finish();
				ToastUtils.show("支付失败，请联系客服！");
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				ToastUtils.show("你已取消支付");
				finish();
				break;
			}
		}
	}
}
