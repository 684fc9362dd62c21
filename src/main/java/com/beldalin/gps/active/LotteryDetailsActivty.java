/*
 * Shows one lottery item's details and runs its draw, countdown, reminder, winner-list and share
 * flows. Flow starts in onCreate, which calls loadDetails; that request's response sets claimState
 * and either enables the draw button or starts countdownRunnable on the shared handler. The winner
 * list is fetched through loadWinList when drawing is open or sold out, again after a scroll to
 * the bottom, and again when the draw page opened by startDraw returns. The button's current label
 * decides what onClick does, so the countdown, loadDetails and setRemind all steer later clicks by
 * rewriting that text. A screen-on broadcast reloads the details so the countdown is recomputed
 * after the device wakes.
 */
package com.beldalin.gps.active;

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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.AppConfig2;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.LotteryBean;
import com.beldalin.gps.bean.ShareBean;
import com.beldalin.gps.bean.WinListBean;
import com.beldalin.gps.dialog.AuthDialogManager;
import com.beldalin.gps.dialog.ShareDialog2;
import com.beldalin.gps.mainnew.NewOpenRedMoneyActivity;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.ShareUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.view.CircleImageView;
import com.beldalin.gps.view.MyGifView;
import com.lidroid.xutils.BitmapUtils;
import com.tencent.tauth.Tencent;
import com.calvomex.gps.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import com.stats.agent.AnalyticsAgent;

public class LotteryDetailsActivty extends AppCompatActivity implements View.OnClickListener {
    private final String drawUrl = "https://redpacket.example/RedPacket/LetLuckDraw";

    /**
     * Opens this screen for the given lottery id and does nothing when the id is empty.
     */
    public static void start(Context context, String id) {
        Intent starter = new Intent(context, LotteryDetailsActivty.class);
        starter.putExtra("id", id);
        if (!TextUtils.isEmpty(id.toString())) {
            context.startActivity(starter);
        }
    }

    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.iv_bigpic)
    ImageView iv_bigpic;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.lb_price)
    TextView lb_price;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_discribe)
    TextView tv_discribe;
    @BindView(R.id.tv_result)
    TextView tv_result;
    @BindView(R.id.btn_comfirm)
    Button btn_comfirm;
    @BindView(R.id.btn_share)
    Button btn_share;
    @BindView(R.id.btn_submit)
    Button btn_submit;
    @BindView(R.id.rl_result)
    RelativeLayout rl_result;
    @BindView(R.id.rl_lottering)
    RelativeLayout rl_lottering;

    @BindView(R.id.ll_winlist)
    LinearLayout ll_winlist;
    @BindView(R.id.tv_totalcount)
    TextView tv_totalcount;
    @BindView(R.id.lv_winlist)
    LinearLayout lv_winlist;
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.gifview)
    MyGifView gifview;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.iv_lottery_bg)
    ImageView iv_lottery_bg;

    @BindView(R.id.ll_data)
    LinearLayout ll_data;
    @BindView(R.id.linear_loading_failed)
    LinearLayout ll_fail;
    @BindView(R.id.img_loading_failed)
    ImageView imgLoadingFailed;
    @BindView(R.id.tv_loading_failed_refresh)
    TextView tv_refresh;

    @BindView(R.id.ll_loadingnames)
    LinearLayout ll_loadingnames;

    private Unbinder unbinder;
    private Activity activity;
    private UserSession userSession;
    private UserSession driverSession;
    private String lotteryId; // 抽奖活动ID
    private String driverId; // 司机ID
    private String goodsName; // 商品名称
    private String imageUrl; // 商品大图链接

    private final String detailsUrl = AppConfig.getBaseUrl() + "/GetLuckDrawDetails";
    private final String winListUrl = AppConfig.getBaseUrl() + "/GetWinningList";

    /**
     * Set from the details response and also by the countdown and loadDetails when time runs out;
     * the scroll listener only loads the winner list while it is "1".
     */
    private String claimState; // 领取状态：1-可抽 0-倒计时中 2-已抢完
    private String remindState; // 提醒状态：1-已设置 0-未设置

    private Handler handler = new Handler();
    /**
     * Decremented once per tick of countdownRunnable, so after reaching 0 it drops to -1 and the
     * runnable is not posted again.
     */
    private int countdownSeconds = 0; // 倒计时秒数
    /**
     * Ticks once a second on handler. Above 180 seconds it only reposts itself, so the reminder
     * label set by loadDetails stays visible. From 180 down to 1 it shows minutes and seconds,
     * e.g. 125 gives "02分05秒". At 0 it enables drawing, sets claimState to "1" and clears every
     * pending handler post.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (countdownSeconds > 180) {
                handler.postDelayed(this, 1000);
            } else if (countdownSeconds > 0) {
                // Minutes are prefixed with a single "0", which gives two digits because this
                // branch only runs for at most 180 seconds (at most 3 minutes).
                String strMinute = "0" + countdownSeconds / 60;
                String strSecond = countdownSeconds % 60 < 10 ? ("0" + countdownSeconds % 60) : ("" + countdownSeconds % 60);
                btn_submit.setText(strMinute + "分" + strSecond + "秒");
                btn_submit.setEnabled(false);
                handler.postDelayed(this, 1000);
            } else if (countdownSeconds == 0) {
                btn_submit.setText("点我抽奖");
                btn_submit.setEnabled(true);
                claimState = "1";
                handler.removeCallbacksAndMessages(null);
            }
            countdownSeconds--;
        }
    };

    /**
     * Replaced wholesale by each successful winner-list parse and set to null in onDestroy.
     */
    private List<WinListBean> winList = new ArrayList<>();
    /**
     * Starts true and becomes false once a loaded list has more than 4 entries; onActivityResult
     * then skips some reloads.
     */
    private boolean winListFolded = true;
    /**
     * Guards loadWinList so that only one winner-list request runs at a time.
     */
    private boolean winListLoading = false;
    private Dialog loadingDialog;
    /**
     * Reminder text from the details response ("bt"), passed to LotteryRemindManager when a
     * reminder is set.
     */
    private String bottomText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_lottery_details, null);
        setContentView(rootView);
        StatusBarUtil.INSTANCE.setup(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        unbinder = ButterKnife.bind(this);
        activity = this;

        AnalyticsAgent.init(this);
        ActivityStack.getInstance().addActivity(this);
        userSession = new UserSession(this);
        // Second session keyed by the first session's user key; the driver id sent with the
        // winner-list and draw requests is read from it.
        driverSession = new UserSession(this, userSession.getUserKey());

        IntentFilter screenOnFilter = new IntentFilter();
        screenOnFilter.addAction(Intent.ACTION_SCREEN_ON);
        // Registered here and unregistered in onDestroy; each screen-on event calls loadDetails
        // again.
        registerReceiver(screenOnReceiver, screenOnFilter);

        lotteryId = getIntent().getStringExtra("id");
        driverId = driverSession.getUserBean().getDriverID();
        // Name takes half the screen width; the picture keeps a 9:5 ratio, e.g. a 1080 px wide
        // screen gives a 600 px tall image.
        tv_name.setLayoutParams(new LinearLayout.LayoutParams(AppInfoUtil.getScreenWidth(activity) / 2, LinearLayout.LayoutParams.WRAP_CONTENT));
        iv_bigpic.setLayoutParams(new LinearLayout.LayoutParams(AppInfoUtil.getScreenWidth(activity), AppInfoUtil.getScreenWidth(activity) * 5 / 9));

        // Kept disabled until loadDetails has decided whether drawing is open.
        btn_submit.setEnabled(false);

        // On finger lift, if the content's measured height fits within scrollY plus the visible
        // height (the view is at the bottom) and drawing is open, the winner list is reloaded and
        // scrolled into view. Returning false leaves normal scrolling intact.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        View contentView = scrollView.getChildAt(0);
                        if ((contentView != null && contentView.getMeasuredHeight() <= (scrollView.getScrollY() + scrollView.getHeight())) && "1".equals(claimState)) {
                            loadWinList(true);
                        }
                        break;
                }
                return false;
            }
        });

        try {
            // The GIF view is drawn with a software layer on SDK levels above 11.
            if (Build.VERSION.SDK_INT > 11) {
                gifview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both overlays consume every touch so that taps do not reach the views beneath them while
        // they are shown.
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

        // Neither the content nor the failure panel shows until the first details response decides
        // which one to show.
        ll_data.setVisibility(View.GONE);
        ll_fail.setVisibility(View.GONE);
        // Refresh on the failure panel simply repeats the details request.
        tv_refresh.setOnClickListener(view -> loadDetails());

        loadingDialog = DialogUtil.createLoadingDialog(this, "请稍候...", false);
        loadDetails();
    }

    /**
     * Shows the dialog only while the activity exists and is not finishing; null dialogs are
     * ignored.
     */
    private void showDialog(Dialog dialog) {
        if (null != activity && !activity.isFinishing()) {
            if (dialog != null) {
                dialog.show();
            }
        }
    }

    private void hideDialog(Dialog dialog) {
        if (null != activity && dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 加载详情
     */
    private void loadDetails() {
        showDialog(loadingDialog);
        // Start time of the request, used after the response to shorten the countdown.
        long s = System.currentTimeMillis();
        AjaxCallBack ajaxCallBack = new AjaxCallBack() {
            @Override
            public void onSuccess(Object t) {
                handleSuccess((String) t);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // Any network failure swaps the content for the failure panel, where the refresh
                // text retries.
                super.onFailure(t, strMsg);
                hideDialog(loadingDialog);
                ll_data.setVisibility(View.GONE);
                ll_fail.setVisibility(View.VISIBLE);
                ToastUtil.show(R.string.server_error);
            }

            // Handles the response codes: "s" 1 fills the screen, 2 opens the auth dialog with the
            // "auth" value, and 0 shows message "m" with the failure panel. Parse errors show a
            // generic failure toast. The finally block hides the loading dialog for every outcome.
            public void handleSuccess(String t) {
                long e = System.currentTimeMillis();
                super.onSuccess(t);
                hideDialog(loadingDialog);
                try {
                    JSONObject obj = JSON.parseObject(t);
                    if (obj.getIntValue("s") == 1) {
                        JSONObject da = JSON.parseObject(obj.getString("da"));
                        // 抽奖状态
                        claimState = da.getString("cs");
                        // "cs" values: "2" means sold out, "1" means drawing is open, and "0"
                        // means waiting, with "st" giving the seconds left.
                        if ("2".equals(claimState)) {
                            btn_submit.setText("已抢完");
                            btn_submit.setEnabled(false);
                        } else if ("1".equals(claimState)) {
                            btn_submit.setText("点我抽奖");
                            btn_submit.setEnabled(true);
                        } else if ("0".equals(claimState)) {
                            countdownSeconds = Integer.parseInt(da.getString("st"));
                            // 后台请求需要时间，调整下格数 记时减去时间差
                            int calcSecond = (int) ((System.currentTimeMillis() - s) / 2000);
                            if (calcSecond > 0 && countdownSeconds >= calcSecond) {
                                countdownSeconds -= calcSecond;
                            }

                            if (countdownSeconds <= 0) {
                                btn_submit.setText("点我抽奖");
                                btn_submit.setEnabled(true);
                                claimState = "1";
                            } else {
                                // Removing before posting makes sure only one countdown chain
                                // runs, even when a screen-on reload arrives mid-countdown.
                                handler.removeCallbacks(countdownRunnable);
                                handler.postDelayed(countdownRunnable, 0);

                                // 小于３分钟的不需要设置提醒
                                if (countdownSeconds > 180) {
                                    remindState = da.getString("ss");
                                    if ("0".equals(remindState)) {
                                        btn_submit.setText("提醒我");
                                        btn_submit.setEnabled(true);
                                    } else if ("1".equals(remindState)) {
                                        btn_submit.setText("已设置提醒");
                                        btn_submit.setEnabled(false);
                                    }
                                }
                            }
                        }

                        goodsName = da.getString("gn");
                        imageUrl = da.getString("purl");
                        bottomText = da.getString("bt");

                        tv_name.setText(goodsName);
                        lb_price.setText("京东价：");
                        // A price of "0" shows the no-quote text instead of an amount.
                        tv_price.setText("0".equals(da.getString("gp")) ? "暂无报价" : "￥" + da.getString("gp"));
                        tv_discribe.setText(da.getString("gr"));

                        BitmapUtils bitmapUtils = new BitmapUtils(activity);
                        // Image loading shows the default picture while loading and on failure.
                        bitmapUtils.c(true).b(true);
                        bitmapUtils.b(R.mipmap.img_default);// 加载中
                        bitmapUtils.a(R.mipmap.img_default);// 加载失败
                        bitmapUtils.display(iv_bigpic, imageUrl);

                        ll_data.setVisibility(View.VISIBLE);
                        ll_fail.setVisibility(View.GONE);

                        // While the countdown runs there is no winner list to show, so it is only
                        // fetched for the open and sold-out states.
                        if (!"0".equals(claimState)) {
                            loadWinList(false);
                        }

                        // 抢完后刷新上一界面
                        if ("2".equals(claimState)) {
                            LotteryBean lotteryBean = new LotteryBean();
                            lotteryBean.setId(lotteryId);
                            lotteryBean.setCs("2");
                            lotteryBean.setSs("");
                            EventBus.getDefault().post(lotteryBean);
                        }
                    } else if (obj.getIntValue("s") == 2) {
                        AuthDialogManager.getInstance().show(activity, obj.getString("auth"));
                    } else if (obj.getIntValue("s") == 0) {
                        ToastUtil.show(obj.getString("m"));
                        ll_data.setVisibility(View.GONE);
                        ll_fail.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    ToastUtil.show(R.string.opt_failed);
                } finally {
                    hideDialog(loadingDialog);
                }
            }
        };
        // The id is the one passed to start(); CommonParams supplies the shared request
        // parameters.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = CommonParams.getParams();
        params.put("id", lotteryId);
        fh.post(detailsUrl, params, ajaxCallBack);
    }

    /**
     * 加载中奖人员名单
     */
    private void loadWinList(boolean autoScroll) {
        // A request already in flight makes this call a no-op; each handled outcome below resets
        // the flag.
        if (winListLoading == true) {
            return;
        }
        winListLoading = true;

        // The section and its loading row are shown before the request so the user sees progress.
        ll_winlist.setVisibility(View.VISIBLE);
        ll_loadingnames.setVisibility(View.VISIBLE);

        if (autoScroll == true) {
            // Posting the scroll lets it run after the section just made visible has been laid
            // out, so the scroll reaches its bottom.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }

        AjaxCallBack ajaxCallBack = new AjaxCallBack() {
            @Override
            public void onSuccess(Object t) {
                handleSuccess((String) t);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                ToastUtil.show("中奖人员名单查询失败");
                ll_loadingnames.setVisibility(View.GONE);
                winListLoading = false;
            }

            public void handleSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject obj = JSON.parseObject(t);

                    if (obj.getIntValue("s") == 1) {
                        // An empty "da" leaves the cleared list, so the count below shows "(0人)".
                        winList.clear();
                        if (StringUtil.isEmpty(obj.getString("da"))) {
                            ll_loadingnames.setVisibility(View.GONE);
                            winListLoading = false;
                            ToastUtil.show("暂无中奖人员名单");
                        } else {
                            winList = JSON.parseArray(obj.getString("da"), WinListBean.class);

                            if (winList.size() < 1) {
                                ll_loadingnames.setVisibility(View.GONE);
                                winListLoading = false;
                                ToastUtil.show("暂无中奖人员名单");
                            } else {
                                // More than 4 winners marks the list as unfolded, which stops the
                                // conditional reloads in onActivityResult.
                                if (winList.size() > 4) {
                                    winListFolded = false;
                                }
                                ll_loadingnames.setVisibility(View.GONE);
                                winListLoading = false;

                                // Rows are rebuilt from scratch on each load so a reload does not
                                // duplicate entries.
                                lv_winlist.removeAllViews();
                                for (WinListBean dataBean : winList) {
                                    View listView = getLayoutInflater().inflate(R.layout.activity_lottery_winlist_item, null);
                                    TextView tv_name = (TextView) listView.findViewById(R.id.tv_name);
                                    ImageView iv_grade = (ImageView) listView.findViewById(R.id.iv_grade);
                                    TextView tv_goods = (TextView) listView.findViewById(R.id.tv_goods);
                                    TextView tv_time = (TextView) listView.findViewById(R.id.tv_time);
                                    CircleImageView iv_touxiang = (CircleImageView) listView.findViewById(R.id.iv_touxiang);
                                    ImageView iv_tag = (ImageView) listView.findViewById(R.id.iv_zuijia);
                                    TextView tv_tag = (TextView) listView.findViewById(R.id.tv_zuijia);

                                    // A grade id that is empty or "0" hides the badge; any other
                                    // value must parse as an integer and takes element 1 of the
                                    // array that AppInfoUtil.getGradeRes returns for that grade.
                                    if (TextUtils.isEmpty(dataBean.getGrdid()) || "0".equals(dataBean.getGrdid())) {
                                        iv_grade.setVisibility(View.GONE);
                                    } else {
                                        iv_grade.setVisibility(View.VISIBLE);
                                        iv_grade.setImageResource(AppInfoUtil.getGradeRes(Integer.parseInt(dataBean.getGrdid()))[1]);
                                    }

                                    tv_name.setText(dataBean.getNm());
                                    tv_goods.setText(dataBean.getGn());
                                    tv_time.setText(dataBean.getCt());

                                    // 加载图片
                                    BitmapUtils bitmapUtils = new BitmapUtils(activity);
                                    bitmapUtils.c(true).b(true).b(R.mipmap.default_head);// 加载中
                                    bitmapUtils.display(iv_touxiang, dataBean.getDpic());

                                    // 手气最佳
                                    if ("1".equals(dataBean.getGoodType())) {
                                        // 提示最佳
                                        if ("1".equals(dataBean.getIsmax())) {
                                            iv_tag.setVisibility(View.VISIBLE);
                                            tv_tag.setVisibility(View.VISIBLE);
                                            iv_tag.setImageResource(R.mipmap.zuijia);
                                            tv_tag.setText("手气最佳");
                                        } else {
                                            iv_tag.setVisibility(View.GONE);
                                            tv_tag.setVisibility(View.GONE);
                                        }
                                    }
                                    // 手气最牛
                                    else {
                                        iv_tag.setVisibility(View.VISIBLE);
                                        tv_tag.setVisibility(View.VISIBLE);
                                        iv_tag.setImageResource(R.mipmap.zuiniu);
                                        tv_tag.setText("手气最牛");
                                    }

                                    lv_winlist.addView(listView);
                                }
                            }
                        }
                        // Runs for every successful response, including the empty ones, so the
                        // count always matches the list just parsed.
                        tv_totalcount.setText("(" + winList.size() + "人)");
                    } else if (obj.getIntValue("s") == 2) {
                        ll_loadingnames.setVisibility(View.GONE);
                        winListLoading = false;
                        AuthDialogManager.getInstance().show(activity, obj.getString("auth"));
                    } else if (obj.getIntValue("s") == 0) {
                        ll_loadingnames.setVisibility(View.GONE);
                        winListLoading = false;
                        ToastUtil.show(obj.getString("m"));
                    }
                } catch (Exception e) {
                    ll_loadingnames.setVisibility(View.GONE);
                    winListLoading = false;
                    e.printStackTrace();
                    ToastUtil.show(R.string.opt_failed);
                }
            }
        };

        FinalHttp fh = new FinalHttp();
        AjaxParams params = CommonParams.getParams();
        params.put("id", lotteryId);
        params.put("drid", driverId);
        fh.post(winListUrl, params, ajaxCallBack);
    }

    /**
     * 打开抽奖页
     */
    private void startDraw() {
        // Request code 5 is the one onActivityResult checks for the draw result; the lottery and
        // driver ids go along as extras.
        Intent newOpenRedMoneyActivity = new Intent(LotteryDetailsActivty.this, NewOpenRedMoneyActivity.class);
        newOpenRedMoneyActivity.putExtra("from", "lottery");
        newOpenRedMoneyActivity.putExtra("id", lotteryId);
        newOpenRedMoneyActivity.putExtra("drid", driverId);
        startActivityForResult(newOpenRedMoneyActivity, 5);
    }

    @Override
    @OnClick({R.id.tv_back, R.id.btn_share, R.id.btn_submit})
    public void onClick(View view) {
        // Each clicked view id is handled separately: back closes the screen, share builds a link
        // from the lottery and driver ids, and submit acts on its label.
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_share:
                AppInfoUtil.playClickEffect(view);
                ShareBean shareBean = new ShareBean();
                shareBean.setTitle("0元抽大奖");
                // The shared text starts with the user's name as formatted by
                // AppInfoUtil.formatName.
                shareBean.setContent(AppInfoUtil.formatName(userSession.getUserName()) + "每天2场免费抽大奖活动，赶紧叫上你的小伙伴们来参加");
                shareBean.setWebUrl(AppConfig.getWebHost() + "/Share/LuckDrawShare?id=" + lotteryId + "&did=" + driverId);
                shareBean.setImgUrl(imageUrl);
                ShareDialog2.show(activity, shareBean);
                break;
            case R.id.btn_submit:
                // The enabled check matters because this method is also bound through the click
                // annotation and could run for a disabled button.
                if (btn_submit.isEnabled()) {
                    AppInfoUtil.playClickEffect(btn_submit);
                    // The action depends on the label. Both draw labels open the draw page after
                    // 200 ms and leave the label at "继续抽"; "提醒我" asks LotteryRemindManager to set
                    // a reminder and calls setRemind on success. Any other label does nothing.
                    if ("点我抽奖".equals(btn_submit.getText()) || "继续抽".equals(btn_submit.getText())) {
                        btn_submit.setText("继续抽");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startDraw();
                            }
                        }, 200L);
                    } else if ("提醒我".equals(btn_submit.getText())) {
                        LotteryRemindManager.getInstance().remind(activity, lotteryId, bottomText, () -> setRemind());
                    }
                }
                break;
        }
    }

    /**
     * 设置为已提醒
     */
    private void setRemind() {
        // Disables the button and posts a LotteryBean saying the lottery is still counting down
        // ("0") with a reminder set ("1"), so subscribers can match the new state.
        btn_submit.setText("已设置提醒");
        btn_submit.setEnabled(false);
        LotteryBean lotteryBean = new LotteryBean();
        lotteryBean.setId(lotteryId);
        lotteryBean.setCs("0");
        lotteryBean.setSs("1");
        EventBus.getDefault().post(lotteryBean);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the result overlay is visible, so the overlay must be hidden
        // before the screen can close.
        if (rl_result.getVisibility() == View.VISIBLE) {
            return;
        }
        finish();
    }

    private BroadcastReceiver screenOnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                loadDetails();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Teardown undoes onCreate: the receiver is unregistered, and clearing the handler stops
        // the countdown and any pending scroll.
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        hideDialog(loadingDialog);
        if (unbinder != null) {
            unbinder.unbind();
        }
        unregisterReceiver(screenOnReceiver);
        handler.removeCallbacksAndMessages(null);

        if (winList != null) {
            winList.clear();
            winList = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd("LotteryDetailsActivty");
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart("LotteryDetailsActivty");
        AnalyticsAgent.onResume(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 10104 and 10103 are handed to the Tencent SDK together with the shared
        // share listener.
        if (requestCode == 10104 || requestCode == 10103) {
            // 转发 QQ 分享结果
            Tencent.handleResultData(data, ShareUtil.shareListener);
        }

        if (RESULT_OK == resultCode && requestCode == 5) {
            // An "ifshare" extra of 0 means the draw ends without sharing. Otherwise the share
            // text, id and driver id come from the result and a share is started with the default
            // share image.
            if (data.hasExtra("ifshare") && data.getIntExtra("ifshare", 1) == 0) {
                // A "result" of "0" always reloads the winner list. Any other result reloads it
                // only while the list is still folded, e.g. after a load of 4 or fewer winners.
                if ("0".equals(data.getStringExtra("result"))) {
                    loadWinList(false);
                } else {
                    if (winListFolded) {
                        loadWinList(false);
                    }
                }
            }
            else {
                String shareMsg = data.getStringExtra("sharemsg");
                String id = data.getStringExtra("id");
                // This local variable hides the field of the same name, so the share link below
                // uses the driver id returned by the draw page.
                String driverId = data.getStringExtra("driverId");

                if ("0".equals(data.getStringExtra("result"))) {
                    loadWinList(false);
                } else {
                    if (winListFolded) {
                        loadWinList(false);
                    }
                }


                ShareBean shareBean = new ShareBean();
                shareBean.setTitle("0元抽大奖");
                shareBean.setContent(shareMsg);
                shareBean.setWebUrl(AppConfig.getWebHost() + "/Share/LuckDrawShare?id=" + id + "&did=" + driverId);
                shareBean.setImgUrl(AppConfig2.getInstance().getDefaultShareImg());
                ShareUtil.share(this, shareBean, 1);
            }
        }
    }
}
