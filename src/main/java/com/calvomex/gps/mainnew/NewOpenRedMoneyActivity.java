/*
 * Shows a red-packet screen. Tapping img_open starts a frame animation, and open() then either
 * posts a lottery draw (when the "from" extra is "lottery") or opens a random packet by randomid.
 * It then replaces relay_chai with one of three panels: lay_wu for no prize, lay_choudajiang for a
 * lottery prize, or lay_content for a random-packet reward. The lottery path stores result,
 * shareMsg and ifshare, which choujiangClick and wuClick hand back to the caller through setResult
 * before finishing. The random path builds shareBean from the response, and the share clicks pass
 * it to wxShare1, which checks the messaging app and sends a Moments image post from an AsyncTask.
 * onCreate binds views before initView and initData use them.
 */
package com.calvomex.gps.mainnew;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.calvomex.gps.R;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.bean.LotteryBean;
import com.calvomex.gps.bean.ShareBean;
import com.calvomex.gps.dialog.AlertDialogBuilder;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.Constant;
import com.calvomex.gps.util.DensityUtils;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.util.WXUtil;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class NewOpenRedMoneyActivity extends Activity {
    @BindView(R.id.img_open)
    ImageView img_open;//开
    @BindView(R.id.img_money_close)
    ImageView img_money_close;
    @BindView(R.id.img_choujiang_close)
    ImageView img_choujiang_close;
    @BindView(R.id.img_laymoney_close)
    ImageView img_laymoney_close;
    @BindView(R.id.img_wu_close)
    ImageView img_wu_close;
    @BindView(R.id.tv_content3)
    TextView tv_content3;
    @BindView(R.id.lay_wu)
    LinearLayout lay_wu;
    @BindView(R.id.lay_content_1)
    LinearLayout lay_content_1;
    @BindView(R.id.lay_choudajiang)
    LinearLayout lay_choudajiang;
    @BindView(R.id.lay_content)
    LinearLayout lay_content;
    @BindView(R.id.relay_chai)
    LinearLayout relay_chai;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_str)
    TextView tv_str;
    @BindView(R.id.tv_msg)
    TextView tv_msg;
    @BindView(R.id.tv_content_choujiang)
    TextView tv_content_choujiang;
    AlertDialogBuilder builder;
    AnimationDrawable animationDrawable;
    private RelativeLayout rl_chai;
    /**
     * Filled from Intent extras in initData; getStringExtra returns null for a missing extra, so
     * these can hold null afterwards despite the empty-string defaults.
     */
    private String randomid = "";
    private String from = "";
    private String id = "";
    private String driverId = "";
    private Activity mContext;
    /**
     * Stays null on the lottery path and when the random response reports sta 0; the AsyncTask in
     * wxShare1 then returns before building any message.
     */
    private ShareBean shareBean;
    private String shareMsg = "";
    /**
     * Holds the lottery response's "rs" code; "0", "3" and "4" count as no prize, and
     * choujiangClick and wuClick send it back to the caller.
     */
    private String result = "";
    /**
     * Set to 0 for the no-prize codes and 1 for every other code; wuClick only returns a result to
     * the caller while it is 0.
     */
    private int ifshare = 0;
    private Unbinder unbinder;
    private BroadcastReceiver wxReceiver;
    /**
     * Copied from the random response's "share" object just before shareBean is built from them.
     */
    String sharetl;
    String ImgUrl;
    String Content;
    String shareurl;
    private int RedPacketId = -1;
    /**
     * Read from the "tp" extra with default 1, so only an explicit 2 makes open() show lay_wu
     * without sending any request.
     */
    private int tp;//2为谢谢参与

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both checks guard partial setups: unbinder is set in onCreate, and wxReceiver exists
        // only after a share reached the registration step in wxShare1.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (wxReceiver != null) {
            unregisterReceiver(wxReceiver);
        }
        Log.e("TANGJIAN", "NewOpenRedMoneyActivity onDestroy");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("TANGJIAN", "NewOpenRedMoneyActivity onResume");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_red_new);
        // Binding must come before initView and initData, which both touch the bound fields;
        // rl_chai is not annotated, so it is looked up by hand next.
        unbinder = ButterKnife.bind(this);
        rl_chai = (RelativeLayout) findViewById(R.id.rl_chai);
        mContext = this;
        ActivityManager.getScreenManager().pushActivity(this);
        initView();
        initData();
    }

    /**
     * 控件初始化，宽度为屏幕宽度的4/5，高度为屏幕宽度
     */
    private void initView() {
        int width = DensityUtils.deviceWidthPX(mContext);
        // One params object is shared by all four panels, so each gets the same size; on a 1080 px
        // wide screen that is 864 px wide by 1080 px tall.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width * 4 / 5, width);
        params.gravity = Gravity.CENTER;
        relay_chai.setLayoutParams(params);
        lay_content.setLayoutParams(params);
        lay_wu.setLayoutParams(params);
        lay_choudajiang.setLayoutParams(params);
    }

    /**
     * 读取Intent传递过来的数据
     */
    private void initData() {
        if (getIntent() != null) {
            from = getIntent().getStringExtra("from");
            id = getIntent().getStringExtra("id");
            driverId = getIntent().getStringExtra("drid");
            // Read here but not used again in this class.
            RedPacketId = getIntent().getIntExtra("", -1);
            tp = getIntent().getIntExtra("tp", 1);
            randomid = getIntent().getStringExtra("randomid");
        }

        rl_chai.setBackgroundResource(R.mipmap.icon_newopenred_bg);
        // open() casts img_open's background to AnimationDrawable, so this drawable must be in
        // place before the first tap.
        img_open.setBackgroundResource(R.drawable.open_red_animation_drawable_new);
        lay_content_1.setBackgroundResource(R.mipmap.icon_newopenred_openbg);
        img_laymoney_close.setBackgroundResource(R.mipmap.icon_newopenred_close);
        img_choujiang_close.setBackgroundResource(R.mipmap.icon_newopenred_close);
        img_choujiang_close.setOnClickListener(v -> wuClick());
        img_wu_close.setBackgroundResource(R.mipmap.icon_newopenred_close);
    }


    /**
     * open 点击之后开始拆，并显示红包，网络返回的数据
     */
    private void open() {
        // The animation starts before either branch, so it plays while a request is in flight; the
        // callbacks stop it.
        animationDrawable = (AnimationDrawable) img_open.getBackground();
        animationDrawable.start();
        if ("lottery".equals(from)) {

            if (!NetworkUtil.isNetworkOk()) {
                ToastUtils.show("网络连接已断开，请连接网络后重试");
                return;
            }
            // Only the lottery request sets a timeout, 15 seconds; the random-packet client keeps
            // whatever FinalHttpUtil configures.
            FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
            fh.configTimeout(15 * 1000);
            AjaxParams params = ReqParams.getParams();
            params.put("id", id);
            params.put("drid", driverId);
            fh.post("https://api.example/RedPacket/LetLuckDraw", params, new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, String strMsg) {
                    super.onFailure(t, strMsg);
                    animationDrawable.stop();
                    ToastUtils.show(R.string.server_error);
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    LogUtil.printd("拆红包-->>", t);
                    try {
                        animationDrawable.stop();
                        JSONObject jsonObj = JSON.parseObject(t);
                        // A status "s" of 1 shows a result panel, 2 opens InvaliDailog with the
                        // "auth" value, and 0 toasts the "m" message; any other value leaves the
                        // screen unchanged.
                        if (jsonObj.getIntValue("s") == 1) {
                            relay_chai.setVisibility(View.GONE);
                            result = jsonObj.getString("rs");
                            shareMsg = jsonObj.getString("prizesna");
                            // Example: rs "2" is not a no-prize code, so ifshare becomes 1 and
                            // lay_choudajiang shows the message, as it also does for a missing rs.
                            if ("0".equals(result) || "3".equals(result) || "4".equals(result)) {
                                ifshare = 0;
                                lay_wu.setVisibility(View.VISIBLE);
                                tv_content3.setText(jsonObj.getString("msg"));
                            } else {
                                ifshare = 1;
                                lay_choudajiang.setVisibility(View.VISIBLE);
                                tv_content_choujiang.setText(jsonObj.getString("msg"));
                            }
                            // Only code "0" posts a LotteryBean on EventBus, carrying this id with
                            // cs "2", for any subscriber to pick up.
                            if ("0".equals(result)) {
                                LotteryBean bean = new LotteryBean();
                                bean.setId(id);
                                bean.setCs("2");
                                bean.setSs("");
                                EventBus.getDefault().post(bean);
                            }

                        } else if (jsonObj.getIntValue("s") == 2) {
                            InvaliDailog.getInvaliDailog().show(mContext, jsonObj.getString("auth"));
                        } else if (jsonObj.getIntValue("s") == 0) {
                            ToastUtils.show(jsonObj.getString("m"));
                        }
                    } catch (Exception e) {
                        // Any parse or view exception lands here, so a malformed body gives the
                        // opt_failed toast instead of a crash.
                        e.printStackTrace();
                        ToastUtils.show(R.string.opt_failed);
                    }
                }
            });
        } else {
            // With tp 2 the no-prize panel appears at once and the animation keeps its current
            // state, since no callback runs to stop it.
            if (2 == tp) {
                relay_chai.setVisibility(View.GONE);
                lay_wu.setVisibility(View.VISIBLE);
            } else {
                AjaxParams ajaxParams = ReqParams.getParams();
                // randomid is the only request field beyond ReqParams' shared ones; it is sent
                // even when the extra was missing.
                ajaxParams.put("randomid", randomid);
                LogUtil.printd("参数-->", ajaxParams.toString());
                FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
                fh.post(FinalHttpUtil.openRandomRedpacket, ajaxParams, new AjaxCallBack<String>() {
                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        ToastUtils.show(R.string.server_error);
                        animationDrawable.stop();
                    }

                    @Override
                    public void onSuccess(String t) {
                        LogUtil.printd("拆红包2-->>", t);
                        try {
                            JSONObject obj = JSONObject.parseObject(t);
                            if ("1".equals(obj.getString("s"))) {
                                // The animation stops only for s "1"; an s of "0" swaps in lay_wu
                                // without stopping it.
                                animationDrawable.stop();
                                JSONObject jobj = obj.getJSONObject("da");
                                int sta = jobj.getIntValue("sta");
                                int sha = jobj.getIntValue("sha");
                                String preid = jobj.getString("sht");
                                // A sta of 0 means nothing was won, so the no-prize panel replaces
                                // relay_chai.
                                if (sta == 0) {
                                    relay_chai.setVisibility(View.GONE);
                                    lay_wu.setVisibility(View.VISIBLE);
                                } else {
                                    final String msg = jobj.getString("msg");
                                    int rtp = jobj.getIntValue("rtp");
                                    // rtp 1, 4 and 3 map to the three label texts; any other value
                                    // leaves tv_type with its layout text.
                                    if (1 == rtp) {
                                        tv_type.setText("红包");
                                    } else if (4 == rtp) {
                                        tv_type.setText("代金券");
                                    } else if (3 == rtp) {
                                        tv_type.setText("礼品");
                                    }
                                    tv_msg.setText(msg);
                                    lay_content.setVisibility(View.VISIBLE);
                                    relay_chai.setVisibility(View.GONE);

                                    // If "share" is absent, getJSONObject returns null and the
                                    // next line throws; the catch then toasts data_error while
                                    // lay_content stays visible and shareBean stays null.
                                    JSONObject shareObj = jobj.getJSONObject("share");
                                    sharetl = shareObj.getString("Title");
                                    shareurl = shareObj.getString("ActionUrl");
                                    ImgUrl = shareObj.getString("ImgUrl");
                                    Content = shareObj.getString("Content");

                                    // This is the only place shareBean is assigned. wxShare1 reads
                                    // bean.getImgUrl() from a background thread, so sharing before
                                    // this point shares nothing.
                                    shareBean = new ShareBean();
                                    shareBean.setTitle(sharetl);
                                    shareBean.setWebUrl(shareurl);
                                    shareBean.setContent(Content);
                                    shareBean.setImgUrl(ImgUrl);
                                }
                            } else if ("0".equals(obj.getString("s"))) {
                                relay_chai.setVisibility(View.GONE);
                                lay_wu.setVisibility(View.VISIBLE);

                            }
                        } catch (Exception e) {
                            // Covers parse failures and a missing "da" object; the animation is
                            // not stopped on this path.
                            ToastUtils.show(R.string.data_error);
                        }
                    }
                });
            }
        }
    }


    /**
     * 分享到微信朋友圈，并结束本页面
     *
     * @param v
     */
    public void djqClick(View v) {
        // Hides both panels first, so the screen is blank while the share starts or the install
        // dialog shows.
        relay_chai.setVisibility(View.GONE);
        lay_content.setVisibility(View.GONE);
        LogUtil.printd("红包页分享1-->>", "微信朋友圈");
        // finish() runs once the share work has started on the AsyncTask, which holds the activity
        // for getResources. Without a usable WeChat the page stays for the install dialog, whose
        // buttons finish it.
        wxShare1(this, shareBean);
        IWXAPI api = WXAPIFactory.createWXAPI(this, Constant.WXID);
        if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
            finish();
        }
    }

    /**
     * 点击红包旁边的叉，分享到微信朋友圈，并结束本页面
     */
    private void moneyClick() {
        // Reached from img_laymoney_close through onClick; apart from the log text it runs the
        // same steps as djqClick.
        relay_chai.setVisibility(View.GONE);
        lay_content.setVisibility(View.GONE);
        LogUtil.printd("红包页分享2-->>", "微信朋友圈");

        wxShare1(this, shareBean);
        IWXAPI api = WXAPIFactory.createWXAPI(this, Constant.WXID);
        if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
            finish();
        }
    }

    /**
     * 点击礼品，分享到微信朋友圈
     *
     * @param v
     */
    public void lipinClick(View v) {
        // Unlike the other share paths, this one hides no panels and does not finish, so the page
        // stays open after sharing.
        LogUtil.printd("红包页分享3-->>", "微信朋友圈");
        wxShare1(this, shareBean);
    }

    /**
     * 返回抽奖结果，并结束本页面
     */
    private void choujiangClick() {
        // Returns the lottery fields to the caller with RESULT_OK; on the random path these are
        // the intent values and empty strings.
        Intent in = new Intent();
        in.putExtra("sharemsg", shareMsg);
        in.putExtra("id", id);
        in.putExtra("driverId", driverId);
        in.putExtra("result", result);
        setResult(RESULT_OK, in);
        finish();
    }

    /**
     * 微信分享
     *
     * @param activity
     * @param bean     这个类中有微信title和内容。有用的数据
     */
    private void wxShare1(final Activity activity, final ShareBean bean) {
        // 创建微信API
        final IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, Constant.WXID);
        // 判断是否安装微信
        if (!wxApi.isWXAppInstalled()) {

            LogUtil.printd("红包页分享-->>", "没有安装微信");
            // The not-installed dialog is built once and reused on later taps, while the version
            // branch below builds a fresh one each time; listeners are set again on every call.
            if (builder == null) {
                builder = new AlertDialogBuilder(activity, "微信分享",
                        "您没有安装微信，请您安装微信后再分享", "立即下载", activity.getResources()
                        .getString(R.string.str_btn_cancle));
            }
            builder.show();
            builder.setOnSubmitClickListener(() -> {
                builder.hidden();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://weixin.qq.com/");
                intent.setData(content_url);
                // Opens the download page through a VIEW intent and then closes this page, so the
                // user does not return to the packet screen.
                activity.startActivity(intent);
                finish();
            });
            builder.setOnCancleClickListener(() -> {
                builder.hidden();
                finish();
            });
            return;
        }
        // 判断微信版本是否支持分享
        if (!wxApi.isWXAppSupportAPI()) {
            LogUtil.printd("红包页分享-->>", "安装或升级微信版本");

            // A new dialog replaces any earlier builder, so the version message is shown even if
            // the install dialog was created before.
            builder = new AlertDialogBuilder(activity, "微信分享",
                    "您的微信版本太低不支持朋友圈分享,请更新到最新版本。", "立即下载", activity
                    .getResources().getString(R.string.str_btn_cancle));
            builder.show();
            builder.setOnSubmitClickListener(() -> {
                builder.hidden();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://weixin.qq.com/");
                intent.setData(content_url);
                activity.startActivity(intent);
                finish();
            });
            builder.setOnCancleClickListener(() -> {
                builder.hidden();
                finish();
            });

            return;
        }
        LogUtil.printd("红包页分享-->>", "微信分享");
        // One receiver, registered on the first share and unregistered in onDestroy, re-registers
        // the app ID when the messaging app broadcasts a refresh.
        if (wxReceiver == null) {
            registerReceiver(wxReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    wxApi.registerApp(Constant.WXID);
                }
            }, new IntentFilter(
                    "com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        }
        /**
         * 异步需获取图片
         */
        new AsyncTask<Integer, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Integer... params) {
                // With no shareBean nothing is sent, though djqClick and moneyClick still finish
                // the page when the app is usable.
                if (bean == null) {
                    return null;
                }

                Bitmap bitmap;
                // The image download runs here on the background thread; an empty URL or any
                // exception while fetching falls back to the bundled logo bitmap.
                if (!TextUtils.isEmpty(bean.getImgUrl())) {
                    //分享图片
                    try {
                        URL imgUrl = new URL(bean.getImgUrl());
                        HttpURLConnection connection = (HttpURLConnection) imgUrl
                                .openConnection();
                        connection.setDoInput(true);
                        connection.connect();
                        InputStream inputStream = connection.getInputStream();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        bitmap = BitmapFactory.decodeStream(inputStream, null, options);

                        inputStream.close();
                        connection.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                        bitmap = BitmapFactory.decodeResource(activity.getResources(),
                                R.mipmap.hdc_new_logo_144);
                    }
                } else {
                    bitmap = BitmapFactory.decodeResource(activity.getResources(),
                            R.mipmap.hdc_new_logo_144);
                }
                // The post is an image message, and both title and description take the bean's
                // content text, not its title.
                WXImageObject imgobj = new WXImageObject(bitmap);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgobj;
                msg.title = bean.getContent();
                msg.description = bean.getContent();

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // WXUtil.buildTransaction("img") tags this request; the scene value 1 selects the
                // timeline.
                req.transaction = WXUtil.buildTransaction("img");
                req.message = msg;
                // 朋友圈
                req.scene = 1;
                wxApi.sendReq(req);
                return null;
            }
        }.execute();

    }

    /**
     * 点击谢谢参与，结束本页面
     */
    private void wuClick() {
        // Only a lottery no-prize outcome sets a result; in every other case the page finishes
        // without calling setResult, so the caller gets RESULT_CANCELED.
        if ("lottery".equals(from) && ifshare == 0) {

            Intent in = new Intent();
            in.putExtra("result", result);
            in.putExtra("ifshare", ifshare);
            setResult(RESULT_OK, in);
        }
        finish();
    }

    /**
     * butterKnife 其中的id都是布局中顶层控件的id，若是为修改为其他，需要还原
     *
     * @param view
     */
    @OnClick({R.id.img_open, R.id.img_money_close, R.id.img_laymoney_close, R.id.img_wu_close, R.id.tv_content_choujiang})
    public void onClick(View view) {
        // img_choujiang_close is not listed here; its listener, set in initData, takes the
        // no-prize path that img_money_close and img_wu_close share.
        switch (view.getId()) {
            case R.id.img_open:
                open();
                break;
            case R.id.img_laymoney_close:
                moneyClick();
                break;
            // Tapping the lottery prize text returns its fields through choujiangClick.
            case R.id.tv_content_choujiang:
                choujiangClick();
                break;
            // Both close buttons share wuClick; outside the lottery flow that simply closes the
            // page.
            case R.id.img_wu_close:
            case R.id.img_money_close:
                wuClick();
                break;
        }
    }
}
