/*
 * Shows a red-packet screen that sends a request when the open image is tapped, reveals one result
 * panel, and then closes, either sharing or handing a result back to the caller. The intent extras
 * read in onCreate choose one of two modes: a lottery mode keyed by "from", "id" and "drid", or a
 * random-packet mode keyed by "tp" and "randomid". The network callbacks fill fields that the
 * close handlers read later: the lottery result, the share message, the share flag and shareBean.
 * So a close button carries data only after a successful response, and each close handler ends
 * with finish().
 */
package com.calvomex.gps.mainnew;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.bean.LotteryBean;
import com.calvomex.gps.bean.ShareBean;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.dialog.NewQShareDialog;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.R;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class OpenRedMoneyActivity extends Activity {

	/**
	 * Read from extra "tp" only in random-packet mode. The value 2 shows the empty panel without
	 * any request; lottery mode leaves it at 0.
	 */
	private int pageType;
	private String randomId = "";
	private AnimationDrawable animationDrawable;
	@BindView(R.id.img_open)
	ImageView img_open;
	@BindView(R.id.relay_chai)RelativeLayout relay_chai;
	@BindView(R.id.tv_get_money)TextView tv_get_money;
	@BindView(R.id.img_laymoney_close)ImageView img_laymoney_close;
	@BindView(R.id.relay_money)RelativeLayout relay_money;

	@BindView(R.id.tv_get_djq)TextView tv_get_djq;
	@BindView(R.id.img_djq_close)ImageView img_djq_close;
	@BindView(R.id.relay_daijinquan)RelativeLayout relay_daijinquan;
	@BindView(R.id.tv_lipin)TextView tv_lipin;
	@BindView(R.id.img_lipin_close)ImageView img_lipin_close;
	@BindView(R.id.relay_lipin)RelativeLayout relay_lipin;
	@BindView(R.id.tv_content3)TextView tv_content3;
	@BindView(R.id.img_wu_close)ImageView img_wu_close;
	@BindView(R.id.relay_wu)RelativeLayout relay_wu;
	@BindView(R.id.tv_content_choujiang)TextView tv_content_choujiang;
	@BindView(R.id.img_choujiang_close)ImageView img_choujiang_close;
	@BindView(R.id.relay_choudajiang)RelativeLayout relay_choudajiang;

	
	
	private String shareTitle;
    private String shareActionUrl;
    private String shareImgUrl;
    private String shareContent;
    private ShareBean shareBean;
    /**
     * Set only when the intent has "from". The value "lottery" selects the lottery request in
     * openRedPacket and allows finishLotteryResult to set a result.
     */
    private String fromPage = "";
    private String redPacketId = "";
    private String driverId = "";
    
	/**
	 * Built once when the class loads, so a base URL that AppUrl changes later is not picked
	 * up.
	 */
	private static final String openRedPacketUrl = AppUrl.getBaseUrl() + "/RedPacket/OpenRandomRedpacket";
	/**
	 * A fixed absolute address, unlike openRedPacketUrl, which is built from AppUrl's base.
	 */
	private final String luckDrawUrl = "https://rp.luckydraw.example/RedPacket/LetLuckDraw";
	private Activity activity;
	
	/**
	 * Filled from the lottery response: shareMsg from "prizesna", lotteryResult from "rs".
	 * shareFlag is 0 for results "0", "3" and "4" and 1 for any other result.
	 */
	private String shareMsg = "";
	private String lotteryResult = "";
	private int shareFlag = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_red);
		ButterKnife.bind(this);
		activity = this;
		// Registers this screen on the shared ActivityManager stack.
		ActivityManager.getScreenManager().pushActivity(this);
		readIntentExtras();
	}
	
	private void readIntentExtras(){
		// The presence of "from" alone decides the mode. In lottery mode randomId stays "", and in
		// random-packet mode the three lottery fields stay "".
		if(getIntent().hasExtra("from")){
			fromPage = getIntent().getStringExtra("from");
			redPacketId = getIntent().getStringExtra("id");
			driverId = getIntent().getStringExtra("drid");
		}else{
			// Defaults to 1 when "tp" is absent, so only an explicit 2 skips the network call.
			pageType = getIntent().getIntExtra("tp", 1);
			randomId = getIntent().getStringExtra("randomid");
		}
	}
	
    /**
     * Each of the six images is routed here by its id through the binding class below.
     */
    @OnClick({R.id.img_open,R.id.img_laymoney_close,R.id.img_djq_close,R.id.img_lipin_close,R.id.img_wu_close,R.id.img_choujiang_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_open:
                openRedPacket();
                break;
            case R.id.img_laymoney_close:
                shareLayMoneyAndFinish();
                break;
            case R.id.img_djq_close:
                djqClick();
                break;
            case R.id.img_lipin_close:
                shareLipinAndFinish();
                break;
			case R.id.img_wu_close:
				finishLotteryResult();
				break;
			case R.id.img_choujiang_close:
				finishWithShareResult();
				break;
            default:
                break;
        }
    }

	private void openRedPacket(){
		// The open image's background must be an AnimationDrawable or this cast throws. The
		// animation keeps running until a callback stops it.
		animationDrawable = (AnimationDrawable) img_open.getBackground();
        animationDrawable.start();
        if("lottery".equals(fromPage)){
        	// When offline, shows a toast and returns before any request is built.
        	if(!NetworkUtil.isNetworkOk()){
        		ToastUtils.show("网络连接已断开，请连接网络后重试");
        		return;
        	}
        	FinalHttp fh = new FinalHttp();
        	// The 15-second timeout applies only to the lottery request; the random-packet request
        	// uses FinalHttp's defaults.
        	fh.configTimeout(15000);
        	AjaxParams params = ReqParams.getParams();
    		params.put("id", redPacketId);
    		params.put("drid", driverId);
    		fh.post(luckDrawUrl,params, new AjaxCallBack() {
    		
    			@Override
				public void onSuccess(Object t) {
					parseLotteryResponse((String) t);
				}
				@Override
				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
					animationDrawable.stop();
					ToastUtils.show(R.string.server_error);
				}
				
				// Branches on the integer "s": 1 reveals a result panel, 2 passes "auth" to
				// InvaliDailog, 0 toasts "m", and any other value changes nothing after the
				// animation stops. Any parse or missing-field exception shows opt_failed.
				public void parseLotteryResponse(String t) {
					super.onSuccess(t);
					LogUtil.log("拆红包-->>",t);
					try {
						animationDrawable.stop();
						JSONObject object = JSON.parseObject(t);
	        			if(object.getIntValue("s") == 1){
	        				relay_chai.setVisibility(View.GONE);
	        				lotteryResult = object.getString("rs");
	        				shareMsg = object.getString("prizesna");
	        				// Example: rs "3" shows relay_wu with shareFlag 0, while rs "1" shows
	        				// relay_choudajiang with shareFlag 1. In both cases "msg" fills the
	        				// panel's text.
	        				if("0".equals(lotteryResult) || "3".equals(lotteryResult) || "4".equals(lotteryResult)){
	        					shareFlag = 0;
		        				relay_wu.setVisibility(View.VISIBLE);
		        				tv_content3.setText(object.getString("msg"));
	        				}else{
	        					shareFlag = 1;
	        					relay_choudajiang.setVisibility(View.VISIBLE);
		        				tv_content_choujiang.setText(object.getString("msg"));
	        				}
	        				// Only rs "0" posts a LotteryBean on the default EventBus, carrying
	        				// the packet id, cs "2" and an empty ss.
	        				if("0".equals(lotteryResult)){
	        					LotteryBean bean = new LotteryBean();
		        				bean.setId(redPacketId);
		        				bean.setCs("2");
		        				bean.setSs("");
		        				EventBus.getDefault().post(bean);
	        				}
	        			}else if(object.getIntValue("s") == 2){
	        				InvaliDailog.getInvaliDailog().show(activity, object.getString("auth"));
	        			}else if(object.getIntValue("s") == 0){
	        				ToastUtils.show(object.getString("m"));
	        			}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtils.show(R.string.opt_failed);
					}
				}
			});
        }else{
        	// pageType 2 shows the empty panel locally and sends no request.
        	if(2 == pageType){
    			relay_chai.setVisibility(View.GONE);
    			relay_wu.setVisibility(View.VISIBLE);
    			relay_wu.setBackgroundResource(R.mipmap.img_wu_bg);
    		}else{
    			FinalHttp fh = new FinalHttp();
    			AjaxParams params = ReqParams.getParams();
    			params.put("randomid", randomId);
    			LogUtil.log("参数-->", params.toString());
    			fh.post(openRedPacketUrl, params, new AjaxCallBack() {
    				
    				@Override
    				public void onSuccess(Object t) {
    					parseRedPacketResponse((String) t);
    				}
    				@Override
    				public void onFailure(Throwable t, String strMsg) {
    					ToastUtils.show(R.string.server_error);
    					animationDrawable.stop();
    				}
    				
    				public void parseRedPacketResponse(String t) {
    					LogUtil.log("拆红包2-->>",t);
    					try {
    	        			JSONObject jsObject = JSONObject.parseObject(t);
    	        			// Only an "s" of "1" reaches the panels. Inside "da", sta 0 means
    	        			// nothing was won, and any other sta chooses a prize panel by rtp and
    	        			// reads the share data.
    	        			if("1".equals(jsObject.getString("s"))){
    	        				animationDrawable.stop();
        	        			JSONObject object = jsObject.getJSONObject("da");
        	        			int status = object.getIntValue("sta");
        	        			int shareState = object.getIntValue("sha");
        	        			String shareTxt = object.getString("sht");
        	        			if(status == 0){
        	        				relay_chai.setVisibility(View.GONE);
        	        				relay_wu.setVisibility(View.VISIBLE);
        	        				relay_wu.setBackgroundResource(R.mipmap.img_wu_bg);
        	        			}else{
        	        				String rspna = object.getString("msg");
        	        				int rspt = object.getIntValue("rtp");
        	        				// rtp 1 shows relay_money, 4 shows relay_daijinquan and 3
        	        				// shows relay_lipin. Any other rtp hides relay_chai and shows
        	        				// no result panel.
        	        				if(1 == rspt){
        	        					relay_money.setVisibility(View.VISIBLE);
        	        					tv_get_money.setText(rspna);
        	        				}else if(4 == rspt){
        	        					relay_daijinquan.setVisibility(View.VISIBLE);
        	        					tv_get_djq.setText(rspna);
        	        				}else if(3 == rspt){
        	        					relay_lipin.setVisibility(View.VISIBLE);
        	        					tv_lipin.setText(rspna);
        	        				}
        	        				relay_chai.setVisibility(View.GONE);
        	        				
        	        				// A missing "share" object makes the next line throw, which
        	        				// ends in the data_error toast with shareBean still null. The
        	        				// close handlers then finish without sharing.
        	        				JSONObject shareObject = object.getJSONObject("share");
        	        				shareTitle = shareObject.getString("Title");
        	        		        shareActionUrl = shareObject.getString("ActionUrl");
        	        		        shareImgUrl = shareObject.getString("ImgUrl");
        	        		        shareContent = shareObject.getString("Content");
        	        		        
        	        		        // The only place shareBean is assigned; all three
        	        		        // share-then-finish handlers read it.
        	        		        shareBean = new ShareBean();
        	        		        shareBean.setTitle(shareTitle);
        	        		        shareBean.setWebUrl(shareActionUrl);
        	        		        shareBean.setContent(shareContent);
        	        		        shareBean.setImgUrl(shareImgUrl);
        	        			}	
    	        			}
    					} catch (Exception e) {
    						ToastUtils.show(R.string.data_error);
    					}
    				}
    			});
    		}
        } 
	}
	
	private void djqClick() {
		LogUtil.log("红包页分享1-->>", "微信朋友圈");
		// Sharing is skipped when shareBean is null, which happens without a successful
		// random-packet response with "share". Without a web URL the last argument is 5 instead of 1.
		if (shareBean != null) {
			NewQShareDialog.wxShare(this, shareBean, 1, TextUtils.isEmpty(shareBean.getWebUrl())?5:1);
		}
		finish();
	}

	/**
	 * Same share-then-finish step as djqClick, for the money panel's close button.
	 */
	private void shareLayMoneyAndFinish() {
		LogUtil.log("红包页分享2-->>", "微信朋友圈");
		if (shareBean != null) {
			NewQShareDialog.wxShare(this,shareBean, 1, TextUtils.isEmpty(shareBean.getWebUrl())?5:1);
		}
		LogUtil.log("红包页分享2222-->>", "微信朋友圈");
		finish();
	}

	/**
	 * Same share-then-finish step, for the relay_lipin panel's close button.
	 */
	private void shareLipinAndFinish() {
		LogUtil.log("红包页分享3-->>", "微信朋友圈");
		if (shareBean != null) {
			NewQShareDialog.wxShare(this,shareBean, 1, TextUtils.isEmpty(shareBean.getWebUrl())?5:1);
		}
		finish();
	}
	
	/**
	 * Always returns RESULT_OK with shareMsg, id, driverId and result. In random-packet mode these
	 * are still their empty defaults.
	 */
	private void finishWithShareResult(){
		Intent intent = new Intent();
		intent.putExtra("sharemsg", shareMsg);
		intent.putExtra("id", redPacketId);
		intent.putExtra("driverId", driverId);
		intent.putExtra("result", lotteryResult);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * Sets a result only in lottery mode with shareFlag 0, so "ifshare" is always 0 when sent. In
	 * every other case finish() runs without setResult, and the caller receives Activity's default
	 * RESULT_CANCELED.
	 */
	private void finishLotteryResult(){
		if("lottery".equals(fromPage) && shareFlag == 0){
			Intent intent = new Intent();
			intent.putExtra("result", lotteryResult);
			intent.putExtra("ifshare", shareFlag);
			setResult(RESULT_OK, intent);
		}
		finish();
	}
	
	/**
	 * Uses normal back handling, which finishes this screen without setting any result here.
	 */
	public void back(View view) {
		onBackPressed();
	}
}
