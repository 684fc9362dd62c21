/*
 * Shows one free prize-draw item and drives the draw from a single button whose label and enabled
 * state follow the server's draw status. getDetails fetches the item and sets activeStatus, which
 * selects the button mode: sold out, draw now, remind me, or a mm:ss countdown run by runnable.
 * searchWinList loads the winners list, either after details arrive or when the user lifts a
 * finger at the bottom of the scroll view. The draw itself runs in another activity, and
 * onActivityResult decides from its result whether to reload winners and open a share dialog. A
 * screen-on receiver re-fetches details so the countdown is synced again after the device wakes.
 */
package com.calvomex.gps.active;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.JsonObject;
import com.lidroid.xutils.BitmapUtils;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.ConfigInfoSP;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.LotteryBean;
import com.calvomex.gps.bean.ShareBean;
import com.calvomex.gps.bean.WinListBean;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.dialog.NewQShareDialog;
import com.calvomex.gps.mainnew.NewOpenRedMoneyActivity;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.view.CircleImageView;
import com.calvomex.gps.view.MyGifView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class LotteryDetailsActivty extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.tv_operate_2)
    TextView tv_operate_2;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.iv_bigpic)
    ImageView iv_bigpic;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_discribe)
    TextView tv_discribe;
    @BindView(R.id.tv_result)
    TextView tv_result;
    @BindView(R.id.btn_submit)
    Button btn_submit;
    @BindView(R.id.btn_comfirm)
    Button btn_comfirm;
    @BindView(R.id.gifview)
    MyGifView gifview;
    @BindView(R.id.rl_lottering)
    RelativeLayout rl_lottering;
    @BindView(R.id.rl_result)
    RelativeLayout rl_result;
    @BindView(R.id.lay_back)
    LinearLayout lay_back;
    @BindView(R.id.iv_lottery_bg)
    ImageView iv_lottery_bg;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.ll_winlist)
    LinearLayout ll_winlist;
    @BindView(R.id.lv_winlist)
    LinearLayout lv_winlist;
    @BindView(R.id.ll_data)
    LinearLayout ll_data;
    @BindView(R.id.ll_loadingnames)
    LinearLayout ll_loadingnames;
    @BindView(R.id.tv_totalcount)
    TextView tv_totalcount;
    @BindView(R.id.linear_loading_failed)
    LinearLayout ll_fail;
    @BindView(R.id.img_loading_failed)
    ImageView imgLoadingFailed;
    @BindView(R.id.tv_loading_failed_refresh)
    TextView tv_refresh;
    @BindView(R.id.lb_price)
    TextView lb_price;
    /**
     * Set in onCreate and used as the context for dialogs, toasts and image loaders; showDialog
     * and dismissDialog check it before touching a dialog.
     */
    private Activity mContext;
    /**
     * uspf reads the stored phone number; uspf_telphone is opened under that number and supplies
     * the logged-in driver's data.
     */
    private UserSharedPreferences uspf, uspf_telphone;
    private Dialog loadingDialog;
    private String id;//专题ID
    private String driverId;//登录人的DriverId
    /**
     * Request code for the draw activity; onActivityResult handles only results that come back
     * with this code.
     */
    private static final int TO_OPENRED = 5;
    private String activeStatus;// 0 未开始（倒计时），1 可以抽奖，2 已抢完
    private String picurl;//大图url
    private String settingStatus;//是否设置提醒
    private String name;//商品名称
    /**
     * Declared but not read anywhere in this class.
     */
    private String hl;
    /**
     * Runs the countdown ticks, the deferred scroll in searchWinList and their cleanup; onDestroy
     * clears every pending callback on it.
     */
    private Handler handler = new Handler();
    /**
     * Seconds left before the draw opens. getDetails sets it from the server, and runnable lowers
     * it by one on each tick.
     */
    private int countdown = 0;
    /**
     * Repeats once a second. Above 180 seconds it only keeps ticking and leaves the button alone,
     * so a remind-me label set by getDetails stays visible. From 180 down to 1 it shows a disabled
     * mm:ss label; for example, 125 gives "02分05秒", because the minutes always get a leading zero.
     * At 0 it enables the draw label, sets activeStatus to "1" and stops posting.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (countdown > 180) {
                handler.postDelayed(this, 1000);
            } else {
                if (countdown > 0) {
                    String mi = "0" + countdown / 60;
                    String se = "";
                    if ((countdown % 60) < 10) {
                        se = "0" + countdown % 60;
                    } else {
                        se = "" + countdown % 60;
                    }
                    btn_submit.setText(mi + "分" + se + "秒");
                    btn_submit.setEnabled(false);
                    handler.postDelayed(this, 1000);
                } else if (countdown == 0) {
                    btn_submit.setText("点我抽奖");
                    btn_submit.setEnabled(true);
                    activeStatus = "1";
                    // Clears every callback and message on the shared handler, not only this
                    // runnable, so no later tick is queued.
                    handler.removeCallbacksAndMessages(null);
                }
            }
            // Runs on every tick, including the first one posted by getDetails, so the label shown
            // at a given moment matches the server's value minus the ticks already run.
            countdown--;
        }

    };
    private List<WinListBean> winList = new ArrayList<>();
    /**
     * Set to false once a loaded list has more than 4 winners; after that a non-zero draw result
     * no longer reloads the list.
     */
    private boolean isNeedReload = true;//是否需要重新刷新中奖名单
    /**
     * Guard flag used by searchWinList so that only one winners request is in flight at a time;
     * each handled response path sets it back to false.
     */
    private boolean isLoadingNames = false;//是否正在加载中，默认没有加载
    /**
     * Start time from the details response, passed to the calendar reminder when the user taps the
     * remind-me button.
     */
    private String beginTime = "";

    /**
     * Calls getDetails again when the screen turns on, so the countdown and draw status are read
     * fresh from the server rather than trusted from before the device slept.
     */
    private BroadcastReceiver mReciver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.action.SCREEN_ON".equals(intent.getAction())) {
                getDetails();
            }

        }
    };
    private Unbinder unbinder;

    /**
     * Launches this screen for a draw id, and only when that id is non-empty; the id travels as
     * the "id" extra that onCreate reads.
     */
    public static void startMe(Context context, String id) {
        Intent intent = new Intent(context, LotteryDetailsActivty.class);
        intent.putExtra("id", id);
        if (!TextUtils.isEmpty(id.toString())) {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated by hand and set as the content view; ButterKnife.bind is called
        // afterwards, so the fields above are bound only from that point on.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_lottery_details, null);
        setContentView(view);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);
        unbinder = ButterKnife.bind(this);
        mContext = this;
        // Registered with the app's activity stack here and popped again in onDestroy.
        ActivityManager.getScreenManager().pushActivity(this);
        uspf = new UserSharedPreferences(this);
        uspf_telphone = new UserSharedPreferences(this, uspf.getPhoneNum());
        tv_operate_2.setVisibility(View.VISIBLE);
        tv_tag.setText("0元抽大奖");
        tv_operate_2.setText("分享");
        // The receiver is registered for every created activity and unregistered in onDestroy, so
        // these two calls must stay paired.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(mReciver, filter);

        id = getIntent().getStringExtra("id");
        // Driver id of the logged-in user, sent with the winners request and the draw request and
        // placed in share links.
        driverId = uspf_telphone.getLogonBean().getDriverID();
        // Name column takes half the screen width; the image is full width with a 5:9 height
        // ratio, so a 1080-pixel-wide screen gives a 600-pixel-tall image.
        tv_name.setLayoutParams(new LinearLayout.LayoutParams(
                HdcUtil.getWidthPixels(mContext) / 2, ViewGroup.LayoutParams.WRAP_CONTENT));
        iv_bigpic.setLayoutParams(new LinearLayout.LayoutParams(
                HdcUtil.getWidthPixels(mContext),
                (HdcUtil.getWidthPixels(mContext) * 5) / 9));
        // Stays disabled until getDetails decides the mode from the server status.
        btn_submit.setEnabled(false);
        // On finger-up, checks whether the content's measured height fits within scrollY plus the
        // visible height, which means it is scrolled to the bottom. It then loads winners only
        // while the draw is open (status "1"). Returning false lets the scroll view keep handling
        // the touch.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    View contentView = scrollView.getChildAt(0);
                    // 滚动到底部时加载中奖名单
                    if (contentView != null
                            && contentView.getMeasuredHeight() <= scrollView.getScrollY() + scrollView.getHeight()
                            && "1".equals(activeStatus)) {
                        searchWinList(true);
                    }

                }
                return false;
            }
        });
        try {
            // Software rendering for the GIF view; the try block keeps a failure here from
            // stopping onCreate.
            if (Build.VERSION.SDK_INT > 11) {
                gifview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both overlays consume every touch, so while one is shown the views beneath it get no
        // taps.
        rl_lottering.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        rl_result.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Data and error panels both start hidden; getDetails shows exactly one of them when its
        // response arrives.
        ll_data.setVisibility(View.GONE);
        ll_fail.setVisibility(View.GONE);
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDetails();
            }
        });
        // Must be created before the first getDetails call, which shows this dialog right away.
        loadingDialog = LoadingDialogUtil.createLoadingDialog(
                this, "请稍候...", false);
        getDetails();
    }

    /**
     * Does nothing for a finishing or missing activity or a null dialog, so a response that
     * arrives late cannot show a dialog on a closing screen.
     */
    private void showDialog(Dialog dialog) {
        if (mContext == null || mContext.isFinishing() || dialog == null) {
            return;
        }
        dialog.show();
    }

    private void dismissDialog(Dialog dialog) {
        if (mContext == null || dialog == null) {
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // 获取详情
    private void getDetails() {
        showDialog(loadingDialog);
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        AjaxParams params = ReqParams.getParams();
        params.put("id", id);
        // Request start time, used on success to take the request's duration off the countdown.
        final long startTime = System.currentTimeMillis();
        fh.post(FinalHttpUtil.getLguckDrawDetails, params,
                new AjaxCallBack<String>() {
                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        dismissDialog(loadingDialog);
                        // A null view here means onDestroy already unbound the views, so the
                        // callback stops before using them.
                        if (ll_data == null) {
                            return;
                        }
                        ll_data.setVisibility(View.GONE);
                        ll_fail.setVisibility(View.VISIBLE);
                        ToastUtils.show(R.string.server_error);
                    }

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        dismissDialog(loadingDialog);
                        if (btn_submit == null) {
                            return;
                        }
                        try {
                            JsonObject jsonObject = GsonUtil.parseJsonWithClass(t,
                                    JsonObject.class);
                            if (jsonObject.get("s").getAsInt() == 1) {

                                JsonObject temp = jsonObject.getAsJsonObject("da");
                                // Status "cs": "0" counts down, "1" is open for drawing, "2" is
                                // sold out. Any other value leaves the button as it was.
                                activeStatus = temp.get("cs").getAsString();
                                if ("2".equals(activeStatus)) {
                                    btn_submit.setText("已抢完");
                                    btn_submit.setEnabled(false);

                                } else if ("1".equals(activeStatus)) {
                                    btn_submit.setText("点我抽奖");
                                    btn_submit.setEnabled(true);
                                } else if ("0".equals(activeStatus)) {
                                    // "st" is a seconds count sent as a string. chaTime is elapsed
                                    // milliseconds divided by 2000 and is taken off only when the
                                    // countdown can absorb it: with st 300 and a 4500 ms request,
                                    // chaTime is 2 and countdown becomes 298.
                                    countdown = Integer.parseInt(temp.get("st").getAsString());
                                    int chaTime = (int) ((System.currentTimeMillis() - startTime) / 2000L);
                                    if (chaTime > 0) {
                                        if (countdown >= chaTime) {
                                            countdown = countdown - chaTime;//抵消请求耗时，校正倒计时
                                        }
                                    }
                                    if (countdown <= 0) {
                                        btn_submit.setText("点我抽奖");
                                        btn_submit.setEnabled(true);
                                        activeStatus = "1";//倒计时已结束，可以抽奖
                                    } else {
                                        // Removes any earlier tick before starting a new one, so
                                        // repeated calls to getDetails (retry, screen on) never
                                        // run two countdowns at once.
                                        handler.removeCallbacks(runnable);
                                        handler.postDelayed(runnable, 0);
                                        // Above three minutes the runnable does not draw a timer,
                                        // so the button instead shows remind-me or reminder-set,
                                        // depending on "ss".
                                        if (countdown > 180) {
                                            settingStatus = temp.get("ss").getAsString();
                                            if ("0".equals(settingStatus)) {
                                                btn_submit.setText("提醒我");
                                                btn_submit.setEnabled(true);
                                            } else if ("1".equals(settingStatus)) {
                                                btn_submit.setText("已设置提醒");
                                                btn_submit.setEnabled(false);
                                            }
                                        }
                                    }
                                }
                                name = temp.get("gn").getAsString();
                                picurl = temp.get("purl").getAsString();
                                beginTime = temp.get("bt").getAsString();//开始时间
                                tv_name.setText(name);
                                lb_price.setText("京东价：");
                                // A price of "0" shows a no-quote label; any other value gets a
                                // currency sign in front.
                                tv_price.setText("0".equals(temp.get("gp").getAsString()) ? "暂无报价" : "￥" + temp.get("gp").getAsString());
                                tv_discribe.setText(temp.get("gr").getAsString());
                                // A new loader is built on each response; disk and memory caching
                                // are on, with a default image shown while loading and on failure.
                                BitmapUtils bitmapUtils = new BitmapUtils(mContext);
                                bitmapUtils.configDiskCacheEnabled(true)
                                        .configMemoryCacheEnabled(true);
                                bitmapUtils
                                        .configDefaultLoadFailedImage(R.mipmap.img_default);
                                bitmapUtils
                                        .configDefaultLoadingImage(R.mipmap.img_default);
                                bitmapUtils.display(iv_bigpic, picurl);
                                ll_data.setVisibility(View.VISIBLE);
                                ll_fail.setVisibility(View.GONE);
                                // 查询中奖名单
                                if (!"0".equals(activeStatus)) {
                                    searchWinList(false);
                                }
                                // When sold out, sends a LotteryBean over EventBus carrying this
                                // id, status "2" and an empty ss.
                                if ("2".equals(activeStatus)) {
                                    LotteryBean bean = new LotteryBean();
                                    bean.setId(id);
                                    bean.setCs("2");
                                    bean.setSs("");
                                    EventBus.getDefault().post(bean);
                                }
                            } else if (jsonObject.get("s").getAsInt() == 2) {
                                InvaliDailog invDailog = InvaliDailog
                                        .getInvaliDailog();
                                invDailog.show(mContext, jsonObject.get(
                                        "auth").getAsString());
                            } else if (jsonObject.get("s").getAsInt() == 0) {
                                ToastUtils.show(jsonObject.get("m")
                                        .getAsString());
                                ll_data.setVisibility(View.GONE);
                                ll_fail.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show(R.string.opt_failed);
                        } finally {
                            dismissDialog(loadingDialog);
                        }
                    }
                });
    }

    // 查询中奖名单
    private void searchWinList(boolean isLoadingMore) {
        // Returns early while a request is in flight, so repeated bottom-scroll touches send only
        // one request.
        if (isLoadingNames) return;
        isLoadingNames = true;
        ll_winlist.setVisibility(View.VISIBLE);
        ll_loadingnames.setVisibility(View.VISIBLE);
        //滚动到底部
        if (isLoadingMore) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        AjaxParams params = ReqParams.getParams();
        params.put("id", id);
        params.put("drid", driverId);
        fh.post(FinalHttpUtil.getWinningList, params, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                ToastUtils.show("中奖人员名单查询失败");
                ll_loadingnames.setVisibility(View.GONE);
                isLoadingNames = false;
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JsonObject jsonObj = GsonUtil.parseJsonWithClass(t,
                            JsonObject.class);
                    if (jsonObj.get("s").getAsInt() == 1) {
                        // The old list is emptied first, so a response without "da" counts as zero
                        // winners in the total below.
                        winList.clear();
                        if (jsonObj.has("da") && jsonObj.get("da") != null) {
                            winList = GsonUtil.parseJsonArrayWithGson(
                                    jsonObj.get("da").getAsString(),
                                    WinListBean.class);
                            if (winList.size() < 1) {
                                ll_loadingnames.setVisibility(View.GONE);
                                isLoadingNames = false;
                                ToastUtils.show("暂无中奖人员名单");
                            } else {
                                // For example, 5 winners sets isNeedReload to false; exactly 4
                                // keeps it true.
                                if (winList.size() > 4) {
                                    isNeedReload = false;//超过4条则下次不需要再重新加载
                                }
                                ll_loadingnames.setVisibility(View.GONE);
                                isLoadingNames = false;
                                // Rows are built again from scratch, so the same list is never
                                // shown twice.
                                lv_winlist.removeAllViews();
                                for (final WinListBean bean : winList) {
                                    View view = getLayoutInflater().inflate(
                                            R.layout.activity_lottery_winlist_item, null);
                                    TextView tv_name = (TextView) view.findViewById(R.id.tv_name);//昵称
                                    ImageView iv_grade = (ImageView) view.findViewById(R.id.iv_grade);//等级
                                    TextView tv_goods = (TextView) view.findViewById(R.id.tv_goods);//商品
                                    TextView tv_time = (TextView) view.findViewById(R.id.tv_time);//时间
                                    CircleImageView iv_touxiang = (CircleImageView) view.findViewById(R.id.iv_touxiang);//头像
                                    ImageView iv_zuijia = (ImageView) view.findViewById(R.id.iv_zuijia);//最佳or最牛标志
                                    TextView tv_zuijia = (TextView) view.findViewById(R.id.tv_zuijia);//最佳or最牛文字
                                    // A grade of empty or "0" hides the icon. Any other value must
                                    // parse as an integer, and the icon is the second entry of the
                                    // array that HdcUtil.getGradePic returns.
                                    if (TextUtils.isEmpty(bean.getGrdid()) || "0".equals(bean.getGrdid())) {
                                        iv_grade.setVisibility(View.GONE);
                                    } else {
                                        iv_grade.setVisibility(View.VISIBLE);
                                        int[] resId = HdcUtil.getGradePic(Integer.parseInt(bean.getGrdid()));
                                        int magResId = resId[1];
                                        iv_grade.setImageResource(magResId);
                                    }
                                    tv_name.setText(bean.getNm());
                                    tv_goods.setText(bean.getGn());
                                    tv_time.setText(bean.getCt());
                                    BitmapUtils bu = new BitmapUtils(mContext);
                                    bu.configDiskCacheEnabled(true).configMemoryCacheEnabled(true).configDefaultLoadFailedImage(R.mipmap.default_head);
                                    bu.display(iv_touxiang, bean.getDpic());
                                    // For goods type "1", the best-luck badge appears only on the
                                    // entry with ismax "1". For any other type, the strongest-luck
                                    // badge is always shown.
                                    if ("1".equals(bean.getGoodType())) {
                                        if ("1".equals(bean.getIsmax())) {
                                            iv_zuijia.setVisibility(View.VISIBLE);
                                            tv_zuijia.setVisibility(View.VISIBLE);
                                            iv_zuijia.setImageResource(R.mipmap.zuijia);
                                            tv_zuijia.setText("手气最佳");
                                        } else {
                                            iv_zuijia.setVisibility(View.GONE);
                                            tv_zuijia.setVisibility(View.GONE);
                                        }
                                    } else {
                                        iv_zuijia.setVisibility(View.VISIBLE);
                                        tv_zuijia.setVisibility(View.VISIBLE);
                                        iv_zuijia.setImageResource(R.mipmap.zuiniu);
                                        tv_zuijia.setText("手气最牛");
                                    }
                                    lv_winlist.addView(view);
                                }
                            }
                        } else {
                            ll_loadingnames.setVisibility(View.GONE);
                            isLoadingNames = false;
                            ToastUtils.show("暂无中奖人员名单");
                        }
                        // Shows the count in brackets, for example "(3人)" for three winners, and
                        // "(0人)" when "da" was missing.
                        tv_totalcount.setText("(" + winList.size() + "人)");

                    } else if (jsonObj.get("s").getAsInt() == 2) {
                        ll_loadingnames.setVisibility(View.GONE);
                        isLoadingNames = false;
                        InvaliDailog invDailog = InvaliDailog.getInvaliDailog();
                        invDailog.show(mContext, jsonObj.get("auth").getAsString());
                    } else if (jsonObj.get("s").getAsInt() == 0) {
                        ll_loadingnames.setVisibility(View.GONE);
                        isLoadingNames = false;
                        ToastUtils.show(jsonObj.get("m").getAsString());
                    }

                } catch (Exception e) {
                    ll_loadingnames.setVisibility(View.GONE);
                    isLoadingNames = false;
                    e.printStackTrace();
                    ToastUtils.show(R.string.opt_failed);
                }
            }
        });
    }

    // 去抽奖
    private void submitLottery() {
        Intent in = new Intent(LotteryDetailsActivty.this, NewOpenRedMoneyActivity.class);
        in.putExtra("from", "lottery");
        in.putExtra("id", id);
        in.putExtra("drid", driverId);
        startActivityForResult(in, TO_OPENRED);
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while the result overlay is visible, so the user cannot leave in the
        // middle of a result.
        if (rl_result.getVisibility() == View.VISIBLE)
            return;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getScreenManager().popActivity(
                this);
        // The dialog is dismissed before unbinding, and pending handler posts are cleared so no
        // countdown tick runs after teardown.
        dismissDialog(loadingDialog);
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(mReciver);
        handler.removeCallbacksAndMessages(null);
        if (winList != null) {
            winList.clear();
            winList = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lifecycle reports for the analytics library; the onPause and onResume calls must stay
        // paired.
        MobclickAgent.onPause(this);
    }

    ;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    ;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from QQ and Qzone sharing are handed to the Tencent SDK with the share dialog's
        // listener before any other handling.
        if (requestCode == Constants.REQUEST_QZONE_SHARE || requestCode == Constants.REQUEST_QQ_SHARE) {
            Tencent.handleResultData(data, NewQShareDialog.myIUiListener);
        }
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == TO_OPENRED) {
                // A missing "ifshare" extra defaults to 1, which goes to the share branch. In both
                // branches, result "0" always reloads the winners, while any other result reloads
                // them only while isNeedReload is true.
                if (data.hasExtra("ifshare") && data.getIntExtra("ifshare", 1) == 0) {
                    String result = data.getStringExtra("result");
                    if ("0".equals(result)) {
                        searchWinList(false);
                    } else {
                        if (isNeedReload) {
                            searchWinList(false);
                        }
                    }
                } else {
                    String sharemsg = data.getStringExtra("sharemsg");
                    // These locals hide the fields of the same names; the share link uses the id
                    // and driver id sent back by the draw screen.
                    String id = data.getStringExtra("id");
                    String did = data.getStringExtra("driverId");
                    String result = data.getStringExtra("result");
                    if ("0".equals(result)) {
                        searchWinList(false);
                    } else {
                        if (isNeedReload) {
                            searchWinList(false);
                        }
                    }
                    ShareBean shareBean = new ShareBean();
                    shareBean.setTitle("0元抽大奖");
                    shareBean.setContent(sharemsg);
                    shareBean.setWebUrl(AppUrl.getBaseUrl() + "/Share/LuckDrawShare?id=" + id + "&did=" + did);
                    shareBean.setImgUrl(ConfigInfoSP.getInstance().getLotterySharePic());
                    // Shared with the share text sent back by the draw screen and the lottery
                    // share image from config; the third argument is 1.
                    NewQShareDialog.wxShare(LotteryDetailsActivty.this, shareBean, 1);
                }
            }
        }
    }

    @OnClick({R.id.lay_back, R.id.tv_operate_2, R.id.btn_submit})
    @Override
    public void onClick(View v) {
        // The back area closes the screen. The submit button chooses its action from its current
        // label. The share action builds a link from the draw id and driver id, using the detail
        // image as the share picture.
        switch (v.getId()) {
            case R.id.lay_back:

                finish();
                break;
            case R.id.btn_submit:
                if (btn_submit.isEnabled()) {
                    HdcUtil.loadViewSate(btn_submit);
                    // The first tap on the draw label turns it into the continue label, and both
                    // labels lead to the draw. The 200 ms delay lets the press-state effect show
                    // before the draw screen opens.
                    if ("点我抽奖".equals(btn_submit.getText()) || "继续抽".equals(btn_submit.getText())) {
                        btn_submit.setText("继续抽");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                submitLottery();
                            }
                        }, 200);
                    } else if ("提醒我".equals(btn_submit.getText())) {
                        // Adds a calendar event at the draw's start time. The callback disables
                        // the button and sends a LotteryBean with status "0" and ss "1", so
                        // listeners see that a reminder has been set.
                        SetLotteryAlarm.getSetLotteryAlarm().setCalanderEvent(mContext
                                , id, beginTime, () -> {
                                    btn_submit.setText("已设置提醒");
                                    btn_submit.setEnabled(false);
                                    LotteryBean bean = new LotteryBean();
                                    bean.setId(id);
                                    bean.setCs("0");
                                    bean.setSs("1");
                                    EventBus.getDefault().post(bean);
                                });
                    }
                }

                break;
            case R.id.tv_operate_2:
                HdcUtil.loadViewSate(v);
                ShareBean shareBean = new ShareBean();
                shareBean.setTitle("0元抽大奖");
                // The share text puts the app name, looked up from the stored app type, in front
                // of a fixed promotional sentence.
                shareBean.setContent(HdcUtil.getName(uspf.getAppType()) + "每天2场免费抽大奖活动，赶紧叫上你的小伙伴们来参加");
                shareBean.setWebUrl(AppUrl.getBaseUrl() + "/Share/LuckDrawShare?id=" + (id) + "&did=" + driverId);
                shareBean.setImgUrl(picurl);
                NewQShareDialog.toShare(mContext, shareBean);
                break;
        }

    }
}
