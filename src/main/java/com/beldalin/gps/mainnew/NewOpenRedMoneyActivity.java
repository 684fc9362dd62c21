/*
 * Shows a red-packet opening screen: tapping the packet image starts a frame animation and posts a
 * request, and the reply decides which result panel replaces the packet panel. When the launch
 * extra "from" is "lottery", the packet and driver ids go to the draw endpoint, and the reply's rs
 * code sets resultCode, prizeMsg and openState. The close and result handlers later return those
 * values through setResult. Otherwise openType 2 shows the empty panel at once, and any other type
 * posts randomid to the random-packet endpoint, whose prize reply fills shareBean for the close
 * and share handlers to pass to shareToWeChat. Views are bound in onCreate and released in
 * onDestroy.
 */
package com.beldalin.gps.mainnew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.bean.LotteryBean;
import com.beldalin.gps.bean.ShareBean;
import com.beldalin.gps.dialog.AuthDialogManager;
import com.beldalin.gps.dialog.ConfirmDialog;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.LogUtil;
import com.beldalin.gps.util.NetworkUtil;
import com.beldalin.gps.util.ScreenUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.util.TransactionIds;
import com.beldalin.gps.util.WeChatConstants;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.calvomex.gps.R;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 拆红包
 */

public class NewOpenRedMoneyActivity extends Activity {

    @BindView(R.id.img_choujiang_close)
    ImageView img_choujiang_close;

    @BindView(R.id.img_laymoney_close)
    ImageView img_laymoney_close;

    @BindView(R.id.img_open)
    ImageView img_open;

    @BindView(R.id.img_wu_close)
    ImageView img_wu_close;

    @BindView(R.id.tv_msg)
    TextView tv_msg;

    @BindView(R.id.tv_str)
    TextView tv_str;

    @BindView(R.id.tv_type)
    TextView tv_type;

    @BindView(R.id.lay_choudajiang)
    LinearLayout lay_choudajiang;
    @BindView(R.id.lay_content)
    LinearLayout lay_content;
    @BindView(R.id.lay_content_1)
    LinearLayout lay_content_1;
    @BindView(R.id.lay_wu)
    LinearLayout lay_wu;
    @BindView(R.id.relay_chai)
    LinearLayout relay_chai;
    @BindView(R.id.img_money_close)
    ImageView img_money_close;
    @BindView(R.id.tv_content_choujiang)
    TextView tv_content_choujiang;
    @BindView(R.id.tv_content3)
    TextView tv_content3;
    /**
     * Returned by ButterKnife.bind in onCreate; onDestroy uses it to clear the bound view fields
     * and click listeners.
     */
    private Unbinder unbinder;
    private RelativeLayout rootLayout;
    /**
     * Taken from img_open's background when opening starts; both request callbacks stop it, so it
     * is set before any reply can arrive.
     */
    AnimationDrawable openAnimation;
    private Activity activity;
    /**
     * Built once when the class loads, from whatever base URL AppConfig returns at that moment.
     */
    private static final String openRedPacketUrl = AppConfig.getBaseUrl() + "/RedPacket/OpenRandomRedpacket";
    String shareTitle,shareActionUrl,shareImgUrl,shareContent;
    /**
     * Stays null until the random path returns a prize with share data.
     */
    private ShareBean shareBean;
    /**
     * Shared by both WeChat prompts; the dismiss-and-finish helpers act on whichever dialog this
     * field holds.
     */
    ConfirmDialog wxDialog;

    private final String lotteryUrl = "https://rp.redpacket.example/RedPacket/LetLuckDraw"; //拆红包的接口
    private final String signInLotteryUrl = "https://rp.redpacket.example/RedPacket/SignInLottery";//签到有礼的接口

    private String randomId = "";
    /**
     * Only the value 2 changes behaviour: the non-lottery path then shows the empty panel without
     * sending a request.
     */
    private int openType;//红包类型，默认1

    private String fromPage = "";//从哪个页面转过来的
    private String packetId = "";//如果是从抽奖页面过来的，则需要传递过来红包id
    private String driverId = "";//如果是从抽奖页面过来的，则需要传递过来司机id


    private String prizeMsg = "";//分享信息

    /**
     * Set from the draw reply's rs field and returned as the "result" extra by both
     * closeWithResult and returnLotteryResult.
     */
    private String resultCode = "";//若是从抽奖页面过来，需要返回值

    /**
     * closeWithResult sets a result only while this is 0, and sends the value as the "ifshare"
     * extra.
     */
    private int openState = 0; //红包是否打开(红包消失) 0未打开和打开但未中奖，1,打开且中奖

    private int intentCode = -1;//请求码识别


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because unbinder is set only once onCreate reaches ButterKnife.bind.
        if (unbinder != null) {
            unbinder.unbind();
        }
        Log.e("DEV_USER","NewOpenRedMoneyActivity onDestroy");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("DEV_USER","NewOpenRedMoneyActivity onResume");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before binding and findViewById, and
        // adjustLayoutSize and initViews both use bound views, so they run last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_red_new);
        unbinder = ButterKnife.bind(this);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_chai);
        activity = this;

        // Push this activity onto the stack
        ActivityStack.getInstance().push(this);
        adjustLayoutSize();
        initViews();
    }

    /**
     * Gives the four panels one shared, centred size: width is four fifths of the screen width and
     * height is the full screen width, so a 1080 px wide screen gives 864 x 1080 px.
     */
    private void adjustLayoutSize() {
        int widthPixels = ScreenUtil.getScreenWidth(activity);
        int openWidth = (4 * widthPixels) / 5;
        LinearLayout.LayoutParams param = new  LinearLayout.LayoutParams((int)openWidth, (int)widthPixels);
        param.gravity = Gravity.CENTER;
        relay_chai.setLayoutParams(param);
        lay_content.setLayoutParams(param);
        lay_wu.setLayoutParams(param);
        lay_choudajiang.setLayoutParams(param);
    }

    /**
     * Reads the launch extras and sets the panel backgrounds; the animation drawable set on
     * img_open here is what openRedPacket later casts and starts.
     */
    @SuppressLint("NewApi")
    private void initViews() {
        // Absent string extras make fromPage, packetId, driverId and randomId null rather than
        // empty; openType falls back to 1.
        if (null != getIntent()) {
            fromPage = getIntent().getStringExtra("from");
            packetId = getIntent().getStringExtra("id");
            driverId = getIntent().getStringExtra("drid");
            intentCode = getIntent().getIntExtra("",-1);
            openType = getIntent().getIntExtra("tp", 1);
            randomId = getIntent().getStringExtra("randomid");
        }
        rootLayout.setBackgroundResource(R.mipmap.icon_newopenred_bg);
        img_open.setBackgroundResource(R.drawable.open_red_animation_drawable_new);
        lay_content_1.setBackgroundResource(R.mipmap.icon_newopenred_openbg);
        img_laymoney_close.setBackgroundResource(R.mipmap.icon_newopenred_close);
        img_choujiang_close.setBackgroundResource(R.mipmap.icon_newopenred_close);
        img_wu_close.setBackgroundResource(R.mipmap.icon_newopenred_close);
    }

    /**
     * 拆红包开始动画并调接口
     */
    private void openRedPacket(){
        // The cast relies on img_open still holding the animation drawable set in initViews.
        openAnimation = (AnimationDrawable) img_open.getBackground();
        openAnimation.start();
        //抽奖页面拆红包
        if("lottery".equals(fromPage)) {
            // Without a connection the method returns before any request is made, showing only a
            // toast.
            boolean isConnected = NetworkUtil.isConnected();
            if(!isConnected){
                ToastUtil.showToast("网络连接已断开，请连接网络后重试");
                return;
            }

            FinalHttp finalHttp = new FinalHttp();
            // The 15000 ms timeout applies only to this lottery request; the random-packet request
            // keeps FinalHttp's default.
            finalHttp.configTimeout(15000);
            // CommonParams supplies the shared request fields, and the packet and driver ids are
            // added on top.
            AjaxParams params = CommonParams.getCommonParams();
            params.put("id", packetId);
            params.put("drid", driverId);
            finalHttp.post(lotteryUrl, params, new AjaxCallBack() {

                @Override
                public void onSuccess(Object o) {
                    handleLotteryResponse((String)o);

                }

                @Override
                public void onFailure(Throwable t, String strMsg) {
                    super.onFailure(t, strMsg);
                    openAnimation.stop();
                    ToastUtil.showToast(R.string.server_error);
                }

                // Reply field s picks the branch: 1 hides the packet panel and shows a result, 2
                // opens the verification dialog with the auth value, and 0 toasts the m message. A
                // parse error or a missing field lands in the catch and shows a failure toast.
                public void handleLotteryResponse(String strMsg) {
                    super.onSuccess(strMsg);
                    LogUtil.print("拆红包-->>", strMsg);
                    try {
                        openAnimation.stop();
                        String resultMsg;
                        JSONObject jsonObject = JSON.parseObject(strMsg);
                        if(jsonObject.getIntValue("s")==1){
                            relay_chai.setVisibility(View.GONE);

                            resultCode = jsonObject.getString("rs");
                            prizeMsg = jsonObject.getString("prizesna");

                            // An rs of 0, 3 or 4 counts as no prize: openState becomes 0 and the
                            // empty panel shows the server message. Any other rs, for example 1,
                            // sets openState 1 and shows the prize panel, whose text returns the
                            // result when tapped.
                            if("0".equals(resultCode)||"3".equals(resultCode)||"4".equals(resultCode)){
                                openState = 0;
                                lay_wu.setVisibility(View.VISIBLE);
                                tv_content3.setText(jsonObject.getString("msg"));
                            }else{
                                openState = 1;
                                lay_choudajiang.setVisibility(View.VISIBLE);
                                tv_content_choujiang.setText(jsonObject.getString("msg"));
                            }

                            // Only rs 0 posts a LotteryBean for this packet id on the EventBus,
                            // with cs "2" and an empty ss.
                            if ("0".equals(resultCode)) {
                                LotteryBean lotteryBean = new LotteryBean();
                                lotteryBean.setId(packetId);
                                lotteryBean.setCs("2");
                                lotteryBean.setSs("");
                                EventBus.getDefault().post(lotteryBean);
                            }

                        }else if(jsonObject.getIntValue("s")==2){
                            //认证弹框
                            AuthDialogManager.getInstance().showAuth(activity,jsonObject.getString("auth"));
                        }else if(jsonObject.getIntValue("s")==0){
                            resultMsg=jsonObject.getString("m");
                            ToastUtil.showToast(resultMsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(R.string.opt_failed);
                    }
                }
            });
            // The lottery flow stops here so it never falls through to the random-packet request
            // below.
            return;
        }

        // Type 2 shows the empty panel straight away and sends no request.
        if(2 == openType){
            relay_chai.setVisibility(View.GONE);
            lay_wu.setVisibility(View.VISIBLE);
            return;
        }

        // On the random path only randomid is added to the common params.
        AjaxParams params = CommonParams.getCommonParams();
        params.put("randomid", randomId);
        LogUtil.print("参数-->",params.toString());

        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post(openRedPacketUrl, params, new AjaxCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleDrawResponse((String)o);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                ToastUtil.showToast(R.string.server_error);
                openAnimation.stop();
            }

            // Here s is compared as a string: "1" reads the da object, "0" shows the empty panel,
            // and any other value leaves the packet panel showing.
            public void handleDrawResponse(String strMsg) {

                LogUtil.print("拆红包2-->>", strMsg);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(strMsg);
                    if ("1".equals(jsonObject.getString("s"))) {
                        openAnimation.stop();
                        JSONObject da= jsonObject.getJSONObject("da");
                        int sta=da.getIntValue("sta");
                        int sha=da.getIntValue("sha");
                        String sht=da.getString("sht");
                        // An sta of 0 means nothing was won; any other value shows the prize
                        // panel.
                        if(sta==0){
                            relay_chai.setVisibility(View.GONE);
                            lay_wu.setVisibility(View.VISIBLE);
                        }
                        else {
                            String msg = da.getString("msg");//抽奖结果
                            int rtp = da.getIntValue("rtp");//奖励类型：1红包，4代金券，3礼品
                            // An rtp other than 1, 4 or 3 leaves tv_type with its layout text.
                            if (1 == rtp) {
                                tv_type.setText("红包");
                            }
                            else if (4 == rtp){
                                tv_type.setText("代金券");
                            }else if(3 == rtp){
                                tv_type.setText("礼品");
                            }
                            tv_msg.setText(msg);

                            lay_content.setVisibility(View.VISIBLE);
                            relay_chai.setVisibility(View.GONE);
                            // 分享参数
                            JSONObject shareJson = da.getJSONObject("share");
                            shareTitle = shareJson.getString("Title");
                            shareActionUrl = shareJson.getString("ActionUrl");
                            shareImgUrl = shareJson.getString("ImgUrl");
                            shareContent = shareJson.getString("Content");

                            shareBean = new ShareBean();
                            shareBean.setTitle(shareTitle);
                            shareBean.setWebUrl(shareActionUrl);
                            shareBean.setContent(shareContent);
                            shareBean.setImgUrl(shareImgUrl);
                        }

                    }else if ("0".equals(jsonObject.getString("s"))) {

                        relay_chai.setVisibility(View.GONE);
                        lay_wu.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(R.string.data_error);
                }
            }
        });
    }

    /**
     * Hides both panels, hands shareBean to shareToWeChat and finishes without setting a result.
     */
    public void djqClick(View view){
        relay_chai.setVisibility(View.GONE);
        lay_content.setVisibility(View.GONE);
        LogUtil.print("红包页分享1-->>", "微信朋友圈");
        // shareBean is null unless the random path returned a prize; shareToWeChat then shares
        // nothing.
        shareToWeChat(this, shareBean);
        finish();
    }

    /*
    点击关闭的时候，分享
     */
    private void shareAndFinish() {
        // Same steps as djqClick; reached through the prize panel's close button via onClick.
        relay_chai.setVisibility(View.GONE);
        lay_content.setVisibility(View.GONE);
        LogUtil.print("红包页分享2-->>", "微信朋友圈");
        shareToWeChat(this, shareBean);
        finish();
    }

    public void lipinClick(View view){
        // Unlike the other share handlers, it neither hides panels nor finishes, so the screen
        // stays open after sharing.
        LogUtil.print("红包页分享3-->>", "微信朋友圈");
        shareToWeChat(this, shareBean);
    }

    /**
     * 返回抽奖结果并关闭页面
     */
    private void returnLotteryResult(){
        // Reached by tapping the prize text: it returns prizeMsg, the packet and driver ids and
        // resultCode to the caller under RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("sharemsg",prizeMsg);
        intent.putExtra("id",packetId);
        intent.putExtra("driverId",driverId);
        intent.putExtra("result",resultCode);
		setResult(Activity.RESULT_OK, intent);
        finish();
    }


    //----------- 微信分享

    /**
     * 分享到微信朋友圈
     */
    private void shareToWeChat(final Activity activity, final ShareBean shareBean) {
        IWXAPI api;
        // A new API client is created with the app id on every call.
        api = WXAPIFactory.createWXAPI(activity, WeChatConstants.APP_ID);


        // When WeChat is missing, the dialog is created once and then reused. Both of its buttons
        // finish the screen, with or without opening the download page first.
        if (!api.isWXAppInstalled()) {
            LogUtil.print("红包页分享-->>", "没有安装微信");

            if (null == wxDialog) {
                wxDialog = new ConfirmDialog(activity, "微信分享", "您没有安装微信，请您安装微信后再分享",
                        "立即下载", activity.getResources().getString(R.string.str_btn_cancle));
            }
            wxDialog.show();
            wxDialog.setOnSubmitListener(() -> {
                openWeChatDownloadAndFinish(activity);
            });
            wxDialog.setOnCancelListener(() -> {
                //点击取消，则关闭分享页面
                cancelInstallAndFinish();
            });

            return;
        }

        // When the WeChat version is too old, a new dialog replaces any earlier one. Cancel
        // finishes the screen, and download opens the page and then finishes too.
        if (!api.isWXAppSupportAPI()) {
            LogUtil.print("红包页分享-->>", "安装或升级微信版本");
            wxDialog = new ConfirmDialog(activity, "微信分享", "您的微信版本太低不支持朋友圈分享,请更新到最新版本。",
                    "立即下载", activity.getResources().getString(R.string.str_btn_cancle));
            wxDialog.show();
            wxDialog.setOnSubmitListener(new ConfirmDialog.OnSubmitListener() {
                @Override
                public void doCallBackSubmit() {
                    openWeChatDownload(activity);

                }
            });
            wxDialog.setOnCancelListener(new ConfirmDialog.CancelListener() {
                @Override
                public void doCallBackCancel() {
                    //点击取消，则关闭分享页面
                    cancelUpgradeAndFinish();
                }
            });

            return;
        }

        LogUtil.print("红包页分享-->>", "微信分享");
        // The image download and decoding run off the main thread; the task returns nothing and
        // reports no outcome back to the screen.
        new AsyncTask<Integer, Void, Integer>() {

            @Override
            protected Integer doInBackground(Integer... params) {
                // A null shareBean ends the task before the app is registered or anything is sent.
                if (shareBean == null) {
                    return null;
                }
                api.registerApp(WeChatConstants.APP_ID);

                Bitmap image;

                // Any exception while fetching the image falls back to the app logo, as does an
                // empty image URL.
                if (!TextUtils.isEmpty(shareBean.getImgUrl())) {
                    try {
                        URL url = new URL(shareBean.getImgUrl());
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setDoInput(true);
                        connection.connect();
                        InputStream inputStream = connection.getInputStream();

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        image = BitmapFactory.decodeStream(inputStream, null, options);
                        inputStream.close();
                        connection.disconnect();

                    } catch (Exception e) {
                        e.printStackTrace();
                        image = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.logo);
                    }

                } else {

                    image = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.logo);
                }

                WXImageObject imgObj = new WXImageObject(image);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;
                // The content text fills both the title and the description.
                msg.title = shareBean.getContent();
                msg.description = shareBean.getContent();
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The request is tagged with a transaction id that has an "img" prefix;
                // WXSceneTimeline sends the post to the timeline.
                req.transaction = TransactionIds.generate("img");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                api.sendReq(req);
                return null;
            }
        }.execute();
    }

    /**
     * 提示安装微信，需要点击下载按钮
     *
     * @param activity
     */

    private void openWeChatDownloadAndFinish(Activity activity) {
        // Dismisses the shared dialog first, then opens the download page with a VIEW intent and
        // finishes.
        wxDialog.dismiss();
        Intent intent1 = new Intent();
        intent1.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse("https://weixin.qq.com/");
        intent1.setData(content_url);
        activity.startActivity(intent1);
        this.finish();
    }


    /**
     * 点击取消安装微信，关闭拆红包页面
     */
    private void cancelInstallAndFinish() {
        wxDialog.dismiss();
        this.finish();
    }


    /**
     * 如有微信，但是不是最新版本，需要升级，点击下载按钮
     *
     * @param activity
     */
    private void openWeChatDownload(Activity activity) {
        // Despite the name, the steps are the same as openWeChatDownloadAndFinish: the screen also
        // finishes.
        wxDialog.dismiss();
        Intent intent1 = new Intent();
        intent1.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse("https://weixin.qq.com/");
        intent1.setData(content_url);
        activity.startActivity(intent1);
        this.finish();
    }

    /**
     * 点击取消，关闭分享页面
     */
    private void cancelUpgradeAndFinish() {
        // Dismisses whichever dialog wxDialog holds before finishing.
        wxDialog.dismiss();
        this.finish();
    }

    /**
     * 点击关闭按钮
     */
    private void closeWithResult(){
        // A result is set only in the lottery flow with openState 0, carrying "result" and
        // "ifshare". A won lottery, or the random flow, finishes with no result set, so the caller
        // receives the default cancelled result.
        if("lottery".equals(fromPage)){
            if(openState == 0){//未中奖
                Intent intent = new Intent();
                intent.putExtra("result",resultCode);
                intent.putExtra("ifshare",openState);
                setResult(RESULT_OK, intent);
            }


        }
        this.finish();
    }



    @OnClick({R.id.img_money_close, R.id.img_laymoney_close, R.id.img_wu_close, R.id.img_open,
            R.id.tv_content_choujiang, R.id.img_choujiang_close})
    public void onClick(View view){
        // The three close buttons share closeWithResult. The prize panel's close shares and
        // finishes, the packet image opens the packet, and the prize text returns the lottery
        // result.
        switch (view.getId()) {
            case R.id.img_money_close:
            case R.id.img_wu_close:
            case R.id.img_choujiang_close:
                closeWithResult();
                break;
            case R.id.img_laymoney_close:
                shareAndFinish();
                break;
            case R.id.img_open:
                openRedPacket();
                break;
            case R.id.tv_content_choujiang:
                // 返回抽奖信息并关闭拆红包activity
                returnLotteryResult();
                break;
            default:
                break;
        }
    }


}
