/*
 * Drives a prize-draw screen. On creation it shows a loading dialog and fires two GET requests:
 * one for the user's login and offer record, and one for the draw setting, prizes, winners and
 * rules. Network callbacks and worker threads hand their results to dataHandler as numbered
 * messages, and dataHandler fills the texts, lists, rules WebView and prize grid. A draw starts
 * from a tap on the grid's button area when lotteryState is 1; the reply's prize id is located in
 * prizeIds and the grid animates to that cell. When the animation ends a result dialog appears,
 * and cancelling it may share an image through the WeChat SDK and then reloads the draw setting.
 */
package com.calvomex.gps.active;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calvomex.gps.adapter.AutoPollRecyclerViewAdapter;
import com.calvomex.gps.adapter.LotteryTimeLineRvAdapter;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.bean.ContinuousLoginLottery;
import com.calvomex.gps.bean.LotteryPriceBean;
import com.calvomex.gps.bean.ShareBean;
import com.calvomex.gps.bean.TimeLineBean;
import com.calvomex.gps.etms.dialog.CommonAlertDialog;
import com.calvomex.gps.util.FastJsonUtil;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.util.WXUtil;
import com.calvomex.gps.wxapi.util.Constants;
import com.calvomex.gps.view.LotteryMarquee;
import com.calvomex.gps.view.SudokuLotteryView;
import com.orhanobut.hawk.Hawk;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.calvomex.gps.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Four pieces run on threads started here rather than in view callbacks: downloadPrizeBitmaps,
 * downloadPrizePic, the close TimerTask and the share AsyncTask body. Of these,
 * downloadPrizeBitmaps and the TimerTask reach the UI only by posting to dataHandler and
 * closeHandler.
 */
public class LotteryActivity extends AppCompatActivity {

    private RecyclerView priceList;
    private LotteryTimeLineRvAdapter landingAdapter;
    private AutoPollRecyclerViewAdapter winningAdapter;
    private RecyclerView landingList;
    private FrameLayout webviewFrame;
    private WebView ruleWebView;
    /**
     * Set on ACTION_DOWN to whether the press began inside the button rectangle. An ACTION_UP
     * counts as a tap only when this is true, and that ACTION_UP clears it.
     */
    private boolean touchStarted = false;
    private LotteryMarquee marqueeView;
    /**
     * Picture for the won prize, written on a worker thread by downloadPrizePic. showSucceedDialog
     * falls back to the bg_lottery_none resource while it is still null, and each time replaces it
     * with a scaled copy.
     */
    private Bitmap prizeBitmap;
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;
    private SudokuLotteryView sudokuView;
    private Timer timer;
    private TimerTask timerTask;
    private TextView settingDayText;
    private TextView continuousDayText;
    private TextView offerNumText;
    /**
     * Last draw reply taken from message 1003, possibly null. onAnimEnd chooses between the dialog
     * and a toast by whether it is null, and showSucceedDialog reads the prize, name, share URL
     * and description from it.
     */
    private ContinuousLoginLottery.Da lotteryResult;
    /**
     * Draw permission copied from the setting response's getIsLottery(). It is -1 until that
     * response arrives, and the touch handler sends a draw request only when it equals 1.
     */
    private int lotteryState = -1;
    /**
     * landingLoaded and ruleLoaded must both be true before the bitmap-finished broadcast closes
     * the loading dialog. updateLandingList and loadRuleHtml set them, and onDestroy clears them.
     */
    private boolean landingLoaded = false;
    private boolean ruleLoaded = false;
    private TextView titleText;
    /**
     * The four prize lists run in parallel. fillPrizes appends the URL, name and id of each
     * non-null prize in server order, and downloadPrizeBitmaps appends one bitmap per URL, so
     * index i of each list describes the same grid cell. CopyOnWriteArrayList iterates over a
     * snapshot, so the worker's loop is not disturbed when the main thread clears a list.
     */
    private CopyOnWriteArrayList<String> prizePicUrls = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<String> prizeNames = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<Integer> prizeIds = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<Bitmap> prizeBitmaps = new CopyOnWriteArrayList<>();
    /**
     * Setting id from the setting response, sent as lotterySettingId with every draw request. It
     * is -1 until that response arrives.
     */
    private int redpacketId = -1;
    /**
     * Created by the first result dialog and overwritten there with a title, the prize name and
     * the share picture URL. It is passed to shareToWechat when the dialog is cancelled.
     */
    private ShareBean shareBean;
    CommonAlertDialog confirmDialog;
    /**
     * Id of the last won prize. The value -10000 switches the dialog to the bg_no_prize image and
     * the second title, and it suppresses sharing on cancel.
     */
    private int prizeId;
    /**
     * Created on the main thread with the activity, so it handles messages on the main looper.
     * Each message from the close TimerTask makes the marquee clickable again, stops its timer and
     * cancels whichever task timerTask holds. The what value is not examined.
     */
    @SuppressLint("HandlerLeak")
    private Handler closeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            marqueeView.setClickable(true);
            marqueeView.stopTimer();

            if (timerTask != null) {
                timerTask.cancel();
            }
        }
    };
    /**
     * Main-thread sink for every result, keyed by what: 1000 for the landing record, 1001 for the
     * draw setting, 1002 when the prize bitmaps are finished, and 1003 for the draw reply.
     */
    @SuppressLint("HandlerLeak")
    private Handler dataHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000: {
                    TimeLineBean.Da landingBean = (TimeLineBean.Da) msg.obj;
                    showLandingInfo(landingBean);
                    break;
                }
                case 1001: {
                    LotteryPriceBean.Da priceBean = (LotteryPriceBean.Da) msg.obj;
                    showPriceInfo(priceBean);
                    break;
                }
                case 1002: {
                    // The field errorMessage is set only by an IOException in downloadPrizeBitmaps
                    // and is reset only in onDestroy. While it is set, a 1002 closes the loading
                    // dialog and shows a toast instead of filling the grid.
                    if (errorMessage != null) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.cancel();
                        }
                        ToastUtils.show("服务器数据异常，请稍后重试！");

                    } else {
                        // Names and bitmaps go to the grid together, index for index, and
                        // invalidate redraws it with the new lists.
                        if (sudokuView != null) {
                            sudokuView.setStrs(prizeNames);
                            sudokuView.setBitmaps(prizeBitmaps);
                            sudokuView.invalidate();
                        }
                    }

                    break;
                }
                case 1003: {
                    ContinuousLoginLottery.Da lotteryResult = (ContinuousLoginLottery.Da) msg.obj;
                    // The reply is stored even when null, because onAnimEnd and showSucceedDialog
                    // read this field rather than the message.
                    LotteryActivity.this.lotteryResult = lotteryResult;
                    if (lotteryResult != null) {
                        prizeId = lotteryResult.getPrizeId();
                        prizePicUrl = lotteryResult.getPrizePicUrl();
                        // The prize picture loads into prizeBitmap on a worker thread while the
                        // animation runs. showSucceedDialog uses whatever is there when the
                        // animation ends.
                        loadPrizePicAsync();
                        // 奖品在九宫格中的位置，未找到时为 -1
                        int luck = -1;
                        // Finds the grid index of the prize id by a linear search over prizeIds.
                        // For example, prizeIds [11, 12, 13] with prizeId 12 gives luck 1. An id
                        // not in the list leaves luck at -1, which is passed to setmLuckNum
                        // unchanged.
                        for (int i = 0; i < prizeIds.size(); i++) {
                            if (prizeId == prizeIds.get(i).intValue()) {
                                luck = i;
                                break;
                            }
                        }
                        if (sudokuView != null) {
                            sudokuView.setmLuckNum(luck);
                            sudokuView.startAnim(true);

                            // The marquee timer starts together with the grid animation, and
                            // closeHandler stops it after the animation ends.
                            refreshMarquee();
                        }
                    }


                    break;
                }
                default:
                    break;
            }
        }

    };
    /**
     * Handles only the "action_draw_bitmap_finish" action. The loading dialog closes only when
     * both the landing record and the rules have been applied; otherwise the broadcast changes
     * nothing.
     */
    private BroadcastReceiver animReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_draw_bitmap_finish".equalsIgnoreCase(intent.getAction())) {
                if (ruleLoaded && landingLoaded) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.cancel();
                    }
                }
            }
        }

    };
    private IntentFilter receiverFilter;
    private Dialog loadingDialog;
    private boolean animStarted = false;
    private String prizePicUrl = "";
    private String cacheDir = Environment.getExternalStorageDirectory() + "/hdc/lottery";
    /**
     * Rules HTML last loaded into the WebView. loadRuleHtml compares against it, so a reload after
     * a draw does not reload identical rules.
     */
    private String lastRuleHtml = "";
    /**
     * Package-private. It is written from the bitmap download thread and read by dataHandler on
     * message 1002.
     */
    String errorMessage = null;
    /**
     * Text from the last failed draw request. onAnimEnd shows it as a toast when no result is
     * held.
     */
    private String lastFailMessage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater lif = LayoutInflater.from(this);
        View rootView = lif.inflate(R.layout.activity_lottery, null);
        setContentView(rootView);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.the_main_lay), true, getSupportActionBar());

        // Shown before either request starts. It is closed by the broadcast receiver, by any
        // failed request, or by a null setting response.
        loadingDialog = LoadingDialogUtil.createLoadingDialog(this, "请稍后", false);
        loadingDialog.show();

        initViews();

        // The receiver is registered before the requests start. onDestroy treats a non-null
        // receiverFilter as proof of registration.
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("action_draw_bitmap_finish");
        registerReceiver(animReceiver, receiverFilter);

        // The two requests are independent and may finish in either order. Each result reaches the
        // views through dataHandler.
        loadTimeLine();
        loadPriceInfo();
    }

    /**
     * Fetches the draw setting with the common request params. Status "1" parses the whole body as
     * LotteryPriceBean and posts bean.getDa() as message 1001, while status "0" and parse errors
     * go to onFailure. Any other status, or a body without "s", is dropped and the loading dialog
     * stays open. The result dialog's cancel listener also calls this method to refresh the
     * permission and prizes after a draw.
     */
    private void loadPriceInfo() {
        FinalHttp finalHttp = new FinalHttp();
        AjaxParams params = ReqParams.getParams();

        finalHttp.get(FinalHttpUtil.GetLotterySetting, params, new AjaxCallBack() {
            @Override
            public void onSuccess(Object o) {
                String strMsg = (String) o;
                handleResponse(strMsg);
            }

            public void handleResponse(String message) {
                super.onSuccess(message);

                try {
                    JSONObject jsonReturn = JSONObject.parseObject(message);
                    if (jsonReturn != null && jsonReturn.containsKey("s")) {
                        String status = jsonReturn.getString("s");
                        String strMsg = jsonReturn.getString("m");


                        switch (status) {
                            case "1": {
                                String result = message;
                                LotteryPriceBean bean = FastJsonUtil.parseObject(result, LotteryPriceBean.class);
                                if (bean != null) {
                                    LotteryPriceBean.Da da = bean.getDa();
                                    Message msg = new Message();
                                    msg.what = 1001;
                                    msg.obj = da;
                                    if (dataHandler != null) {
                                        dataHandler.sendMessage(msg);
                                    }
                                }
                                break;
                            }
                            case "0": {
                                // A local that shadows the field errorMessage, so a server refusal
                                // never triggers the toast branch of message 1002.
                                String errorMessage = strMsg;
                                onFailure(new Exception("url not found exception"), errorMessage);
                                break;
                            }
                            default:
                                break;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(e, e.toString());
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // Failures are only logged and the loading dialog closed; the screen keeps
                // whatever it already shows.
                Log.e("LotteryLog", "t： " + t);
                Log.e("LotteryLog", "strMsg： " + strMsg);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
            }
        });
    }

    /**
     * Uses the same request and status handling as loadPriceInfo, against the landing record
     * endpoint. A status "1" body is parsed as TimeLineBean, and bean.getDa() is posted as message
     * 1000.
     */
    private void loadTimeLine() {
        FinalHttp finalHttp = new FinalHttp();
        AjaxParams params = ReqParams.getParams();

        finalHttp.get(FinalHttpUtil.GetUserLandingRecord, params, new AjaxCallBack() {
            @Override
            public void onSuccess(Object o) {
                String strMsg = (String) o;
                handleResponse(strMsg);
            }

            public void handleResponse(String message) {
                super.onSuccess(message);

                try {
                    JSONObject jsonReturn = JSONObject.parseObject(message);
                    if (jsonReturn != null && jsonReturn.containsKey("s")) {
                        String status = jsonReturn.getString("s");
                        String strMsg = jsonReturn.getString("m");


                        switch (status) {
                            case "1": {
                                String result = message;
                                TimeLineBean bean = FastJsonUtil.parseObject(result, TimeLineBean.class);
                                if (bean != null) {
                                    TimeLineBean.Da da = bean.getDa();
                                    Message msg = new Message();
                                    msg.what = 1000;
                                    msg.obj = da;
                                    if (dataHandler != null) {
                                        dataHandler.sendMessage(msg);
                                    }
                                }
                                break;
                            }
                            case "0": {
                                String errorMessage = strMsg;
                                onFailure(new Exception("url not found exception"), errorMessage);
                                break;
                            }
                            default:
                                break;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(e, e.toString());
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                Log.e("LotteryLog", "t： " + t);
                Log.e("LotteryLog", "strMsg： " + strMsg);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
            }
        });
    }

    /**
     * Starts the marquee's timer, or does nothing if the view was not found.
     */
    private void refreshMarquee() {
        if (marqueeView != null) {
            marqueeView.startTimer();
        }
    }

    /**
     * Schedules a new task with zero delay on the Timer thread. The task only posts message 10, so
     * closeHandler does the view work on the main thread. timer must already exist, which
     * initViews ensures. The field timerTask is replaced, and closeHandler cancels whichever task
     * it then holds.
     */
    private void scheduleCloseTimer() {

        timerTask = new TimerTask() {
            @Override
            public void run() {
                closeHandler.sendEmptyMessage(10);
            }
        };
        timer.schedule(timerTask, 0L);
    }

    /**
     * Wires tv_back to onBackPressed, which also finishes the activity.
     */
    private void bindBackButton() {
        TextView backButton = (TextView) findViewById(R.id.tv_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Binds views, adapters, the Timer, both touch and animation listeners, and the rules WebView.
     * It loads no data. onCreate calls it before starting either request, so these objects exist
     * when the first result arrives.
     */
    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    private void initViews() {
        bindBackButton();

        settingDayText = (TextView) findViewById(R.id.tv_SettingContinuousDay);
        continuousDayText = (TextView) findViewById(R.id.tv_ContinuousDay);
        offerNumText = (TextView) findViewById(R.id.tv_EffectiveOfferNum);
        landingList = (RecyclerView) findViewById(R.id.rv_lottery_list);
        titleText = (TextView) findViewById(R.id.tv_lottery_tittle);
        landingAdapter = new LotteryTimeLineRvAdapter(LotteryActivity.this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Sets the list to horizontal orientation.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        landingList.setLayoutManager(layoutManager);
        landingList.setAdapter(landingAdapter);


        timer = new Timer();
        marqueeView = (LotteryMarquee) findViewById(R.id.lottery_view);
        // The grid view is looked up inside lottery_view, and setContext hands it this activity.
        sudokuView = (SudokuLotteryView) marqueeView.findViewById(R.id.sudoku_lottery_view);
        sudokuView.setContext(this);
        // A draw needs a press and a release both inside rect 8 of getmRects(), lotteryState equal
        // to 1, and no draw in flight. ACTION_DOWN returns true so the view keeps receiving the
        // gesture; ACTION_UP and all other actions return false.
        sudokuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 下标 8 为中间的抽奖按钮区域
                ArrayList<RectF> btnRect = sudokuView.getmRects();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (btnRect != null) {
                        if (btnRect.get(8) != null) {
                            // A press that starts outside the button and ends on it does not draw.
                            touchStarted = btnRect.get(8).contains(event.getX(), event.getY());
                        }
                    }
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (touchStarted) {
                        if ((btnRect != null) && (btnRect.get(8) != null)
                                && (btnRect.get(8).contains(event.getX(), event.getY()))) {
                            if (lotteryState == 1) {
                                Log.e("LotteryLog", "onTouch isAnimStart:" + animStarted);
                                // animStarted blocks repeated draws. It is set before the request
                                // and cleared in the animation-end listener, or when the request
                                // fails.
                                if (!animStarted) {
                                    animStarted = true;
                                    AjaxParams params = ReqParams.getParams();
                                    // The phone value comes from Hawk under
                                    // "phone_key" and is sent with the draw request.
                                    params.put("p", (String) Hawk.get("phone_key"));
                                    // redpacketId comes from the same setting response that set
                                    // lotteryState, so it names the setting currently shown.
                                    params.put("lotterySettingId", String.valueOf(redpacketId));

                                    FinalHttp finalHttp = new FinalHttp();
                                    // Status "1" posts bean.getDa() as message 1003, which starts
                                    // the animation. Status "0" and parse errors go to onFailure,
                                    // which ends the attempt without animating.
                                    finalHttp.get("https://rp.lottery-host.example/RedPacket/ContinuousLottery", params, new AjaxCallBack() {
                                        @Override
                                        public void onSuccess(Object o) {
                                            String strMsg = (String) o;
                                            handleResponse(strMsg);
                                        }

                                        public void handleResponse(String strMsg) {
                                            super.onSuccess(strMsg);

                                            try {
                                                JSONObject jsonReturn = JSONObject.parseObject(strMsg);
                                                if (jsonReturn != null && jsonReturn.containsKey("s")) {
                                                    String status = jsonReturn.getString("s");
                                                    String message = jsonReturn.getString("m");


                                                    switch (status) {
                                                        case "1": {
                                                            String result = strMsg;
                                                            ContinuousLoginLottery bean = FastJsonUtil.parseObject(result, ContinuousLoginLottery.class);
                                                            if (bean != null) {
                                                                ContinuousLoginLottery.Da da = bean.getDa();
                                                                Message msg = new Message();
                                                                msg.what = 1003;
                                                                msg.obj = da;
                                                                if (dataHandler != null) {
                                                                    dataHandler.sendMessage(msg);
                                                                }
                                                            }
                                                            break;
                                                        }
                                                        case "0": {
                                                            String errorMessage = message;
                                                            onFailure(new Exception("url not found exception"), errorMessage);
                                                            break;
                                                        }
                                                        default:
                                                            break;
                                                    }
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                onFailure(e, e.toString());
                                            }
                                        }

                                        @Override
                                        public void onFailure(Throwable t, String s) {
                                            super.onFailure(t, s);
                                            Log.e("LotteryLog", "t： " + t);
                                            Log.e("LotteryLog", "strMsg： " + s);
                                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                                loadingDialog.cancel();
                                            }

                                            // Keeps the server text or exception text for the
                                            // toast in onAnimEnd.
                                            lastFailMessage = s;
                                            animStarted = false;
                                        }
                                    });
                                }
                            }

                        }
                        touchStarted = false;
                    }
                }
                return false;
            }
        });

        // After the grid stops, the close task stops the marquee. Then either the result dialog or
        // a toast with lastFailMessage appears, depending on whether a reply is held.
        sudokuView.setOnSudokuLotteryViewAnimEndListener(
                new SudokuLotteryView.OnSudokuLotteryViewAnimEndListener() {
                    @Override
                    public void onAnimEnd(int luckNu, String luckDesc) {
                        animStarted = false;
                        Log.e("LotteryLog", "onAnimEnd isAnimStart:" + animStarted);
                        scheduleCloseTimer();

                        if (lotteryResult != null) {
                            showSucceedDialog();
                        } else {
                            ToastUtils.show(lastFailMessage);
                        }
                    }
                }
        );

        // The winners list uses a vertical LinearLayoutManager and the adapter with
        // setLottery(true). Records arrive later through updateWinningList.
        priceList = (RecyclerView) findViewById(R.id.rv_lottery_view);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        priceList.setLayoutManager(layoutManager1);

        winningAdapter = new AutoPollRecyclerViewAdapter(this);
        winningAdapter.setLottery(true);
        priceList.setAdapter(winningAdapter);

        webviewFrame = (FrameLayout) findViewById(R.id.webview_frame);
        // The WebView is built in code and added to webview_frame. onDestroy removes it from that
        // frame before destroying it, and loadRuleHtml fills it.
        ruleWebView = new WebView(this, null);
        webviewFrame.addView(ruleWebView);
        WebSettings webSettings = ruleWebView.getSettings();
        // 允许js代码
        webSettings.setJavaScriptEnabled(true);
        // 允许WebView使用File协议
        webSettings.setAllowFileAccess(true);
        // 禁用内置缩放
        webSettings.setBuiltInZoomControls(false);


    }

    /**
     * Shows the draw result from prizeBitmap, prizeId and lotteryResult. Cancelling the dialog
     * runs the cancel listener, whether by the close icon, a touch outside or back. That listener
     * shares unless prizeId is -10000, then reloads the draw setting.
     */
    private void showSucceedDialog() {
        final View layout = LayoutInflater.from(this).inflate(R.layout.activity_lottery_succeed, null);
        // The builder is made once and reused. Each call attaches the newly inflated view and
        // creates the dialog from it.
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }
        builder.setView(layout);
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow()
                    .setBackgroundDrawableResource(android.R.color.transparent);
        }
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                try {
                    Log.e("LotteryLog", "showLotterySucceedDialog onCancel prizeId:" + prizeId);
                    if (prizeId != -10000) {
                        shareToWechat(LotteryActivity.this, shareBean);
                    }

                    // 重新加载抽奖信息
                    loadPriceInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        TextView describeText = (TextView) layout.findViewById(R.id.tv_describe);
        TextView myLotteryText = (TextView) layout.findViewById(R.id.tv_my_lottery);
        TextView dialogTitleText = (TextView) layout.findViewById(R.id.tv_lottery_tittle);
        ImageView myLotteryIcon = (ImageView) layout.findViewById(R.id.iv_my_lottery);
        ImageView lotteryClose = (ImageView) layout.findViewById(R.id.iv_lottery_close);

        // 图片
        if (prizeBitmap == null) {
            // Without a downloaded picture the bg_lottery_none resource is used, and a -10000
            // prize always uses bg_no_prize.
            prizeBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.bg_lottery_none);
        }
        if (prizeId == -10000) {
            prizeBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.bg_no_prize);
        }
        //原始尺寸
        int imgHeight = prizeBitmap.getHeight();
        int imgWidth = prizeBitmap.getWidth();
        //屏幕尺寸
        int screenWidth = super.getWindowManager().getDefaultDisplay().getWidth();
        //按比例压缩
        int h;
        // Keeps the aspect ratio at full screen width, then halves both sides. For example, a
        // 400x300 picture on a 1080-pixel-wide screen gives h = 300 * 1080 / 400 = 810, so the
        // dialog shows it at 540x405. Integer division truncates any fraction.
        h = imgHeight * screenWidth / imgWidth;
        //计算图片变化的尺寸
        int newWidth = screenWidth / 2;
        int newHeight = h / 2;
        prizeBitmap = Bitmap.createScaledBitmap(prizeBitmap, newWidth, newHeight, true);
        // 设置图片
        myLotteryIcon.setImageBitmap(prizeBitmap);
        // Created once and then reused, so later dialogs overwrite the same object.
        if (shareBean == null) {
            shareBean = new ShareBean();
        }
        // Texts, share data and the close button are set only when a reply is held. prizeId is
        // read again from lotteryResult here.
        if (lotteryResult != null) {
            prizeId = lotteryResult.getPrizeId();
            String goodName = lotteryResult.getGoodName();
            String webUrl = lotteryResult.getSharePicUrl();
            String describe = lotteryResult.getDescribe();
            Log.e("LotteryLog", "showLotterySucceedDialog content:" + goodName
                    + " webUrl:" + webUrl + "  imgUrl:" + prizePicUrl + " describe:" + describe);

            //重置分享信息
            String title = "中奖了！";
            shareBean.setTitle(title);
            shareBean.setContent(goodName);
            shareBean.setImgUrl(webUrl);
            describeText.setText(describe);
            myLotteryText.setText(goodName);
            if (prizeId == -10000) {
                dialogTitleText.setText("抱歉，继续努力！");
            } else {
                dialogTitleText.setText("恭喜您中奖啦！");
            }

            //关闭弹窗
            lotteryClose
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (alertDialog != null) {
                                alertDialog.cancel();
                            }
                        }
                    });
        }
        if (alertDialog != null) {
            alertDialog.show();
        }
    }

    /**
     * Starts a plain thread on every call. Nothing waits for it, so the dialog may appear before
     * the picture arrives.
     */
    private void loadPrizePicAsync() {
        new Thread(() -> downloadPrizePic()).start();
    }

    /**
     * Reads prizePicUrl when the thread runs and decodes the stream straight into prizeBitmap.
     * Exceptions, such as from an empty or malformed URL, are caught and only logged.
     */
    private void downloadPrizePic() {
        try {
            URL url = new URL(prizePicUrl);
            prizeBitmap = BitmapFactory.decodeStream(url.openStream());
            if (sudokuView != null) {
                Log.e("LotteryLog", "getSucceedPrizePic succeedLotteryBitmap111:"
                        + prizeBitmap.getWidth() + " * " + prizeBitmap.getHeight());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LotteryLog", "getSucceedPrizePic Exception:" + e);
        }
    }

    /**
     * Builds three HTML snippets with font colours and bold counts, renders them through
     * Html.fromHtml, then passes the record list to updateLandingList. For example,
     * getContinuousDay() of 3 renders the label, a bold red 3 and the unit in brown. A null
     * argument changes nothing and leaves landingLoaded false.
     */
    @SuppressLint("SetTextI18n")
    private void showLandingInfo(TimeLineBean.Da landingBean) {
        if (landingBean != null) {
            List<TimeLineBean.LandingRecord> list = landingBean.getLandingRecord();
            int continuousDay = landingBean.getContinuousDay();
            int effectiveOfferNum = landingBean.getEffectiveOfferNum();
            StringBuilder settingTip = new StringBuilder();
            settingTip.append("<font color='#931314'>")
                    .append("连续登录").append("</font>");
            settingTip.append("<font color='#521e08'>")
                    .append("<b>").append(landingBean.getSettingContinuousDay()).append("</b>")
                    .append("</font>");
            settingTip.append("<font color='#921415'>")
                    .append("天,").append("</font>");
            settingTip.append("<font color='#931314'>")
                    .append("且有效报价").append("</font>");
            settingTip.append("<font color='#521e08'>")
                    .append("<b>").append(landingBean.getSettingOfferNum()).append("</b>")
                    .append("</font>");
            settingTip.append("<font color='#931314'>")
                    .append("次可进行抽奖").append("</font>");

            StringBuilder continuousDayTip = new StringBuilder();
            continuousDayTip.append("<font color='#833d31'>")
                    .append("已连续登录:").append("</font>");
            continuousDayTip.append("<font color='#e81c1b'>")
                    .append("<b>").append(continuousDay).append("</b>").append("</font>");
            continuousDayTip.append("<font color='#833d31'>")
                    .append("天").append("</font>");

            StringBuilder offerNumTip = new StringBuilder();
            offerNumTip.append("<font color='#833d31'>")
                    .append("有效报价:").append("</font>");
            offerNumTip.append("<font color='#e81c1b'>")
                    .append("<b>").append(effectiveOfferNum).append("</b>").append("</font>");
            offerNumTip.append("<font color='#833d31'>")
                    .append("次").append("</font>");

            settingDayText.setText(Html.fromHtml(settingTip.toString()));
            continuousDayText.setText(Html.fromHtml(continuousDayTip.toString()));
            offerNumText.setText(Html.fromHtml(offerNumTip.toString()));
            updateLandingList(list);
        }
    }

    /**
     * Replaces the adapter's list and redraws it. landingLoaded is set even when the adapter is
     * missing.
     */
    private void updateLandingList(List<TimeLineBean.LandingRecord> list) {
        if (landingAdapter != null) {
            landingAdapter.setLists(list);
            landingAdapter.notifyDataSetChanged();
        }
        landingLoaded = true;
    }

    /**
     * Applies the draw setting in this order: permission, setting id, title, grid data, winners,
     * rules. A null setting only closes the loading dialog.
     */
    private void showPriceInfo(LotteryPriceBean.Da priceBean) {
        if (priceBean != null) {
            lotteryState = priceBean.getIsLottery();
            List<LotteryPriceBean.LotteryPrize> prizeList = priceBean.getLotteryPrize();
            String ruleHtml = priceBean.getLotteryRule();
            String title = priceBean.getLotteryTitle();
            redpacketId = priceBean.getRedpacketId();
            List<LotteryPriceBean.WinningRecord> winningList = priceBean.getWinningRecord();
            titleText.setText(title);
            fillPrizes(prizeList);
            updateWinningList(winningList);
            loadRuleHtml(ruleHtml);
        } else {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }
        }
    }

    /**
     * Rebuilds the three lists from scratch and skips null entries, so indexes stay aligned across
     * lists; then it starts the bitmap download. For example, [A with id 5, null, B with id 7]
     * gives prizeIds [5, 7].
     */
    private void fillPrizes(List<LotteryPriceBean.LotteryPrize> list) {
        if (prizePicUrls != null) {
            prizePicUrls.clear();
        }
        if (prizeNames != null) {
            prizeNames.clear();
        }
        if (prizeIds != null) {
            prizeIds.clear();
        }

        for (LotteryPriceBean.LotteryPrize item : list) {
            if (item != null) {
                if (prizePicUrls != null) {
                    prizePicUrls.add(item.getPrizePicUrl());
                }
                if (prizeNames != null) {
                    prizeNames.add(item.getPrizeName());
                }
                if (prizeIds != null) {
                    prizeIds.add(item.getPrizeId());
                }
            }
        }
        loadPrizeBitmapsAsync();
    }

    /**
     * prizeBitmaps is cleared on the calling thread before the worker starts, so the worker
     * appends to an empty list.
     */
    private void loadPrizeBitmapsAsync() {
        if (prizeBitmaps != null) {
            prizeBitmaps.clear();
        }
        new Thread(() -> downloadPrizeBitmaps()).start();
    }

    /**
     * Runs on a worker thread. For each URL it downloads and decodes a bitmap, or uses
     * bg_lottery_none for an empty URL, and appends in order. An IOException stops the loop and
     * records errorMessage. After the loop or that exception, message 1002 is sent so the main
     * thread can fill the grid or show the error.
     */
    private void downloadPrizeBitmaps() {
        try {
            // A local alias of the shared list, so appends land in the list the grid later reads.
            CopyOnWriteArrayList<Bitmap> bitmaps = prizeBitmaps;
            if (prizePicUrls != null) {
                for (String picUrl : prizePicUrls) {
                    if (!TextUtils.isEmpty(picUrl)) {
                        URL url = new URL(picUrl);
                        InputStream inputStream = url.openStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        bitmaps.add(bitmap);
                        inputStream.close();
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.bg_lottery_none);
                        bitmaps.add(bitmap);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("LotteryLog", "IOException:" + e);
            errorMessage = e.toString();
        }
        if (dataHandler != null) {
            dataHandler.sendEmptyMessage(1002);
        }
    }

    private void loadRuleHtml(String ruleHtml) {
        // An empty body, or the same rules as last time, returns early. In both cases ruleLoaded
        // is set, as there is nothing new to load.
        if (TextUtils.isEmpty(ruleHtml) || ruleHtml.equals(lastRuleHtml)) {
            ruleLoaded = true;
            return;
        }
        lastRuleHtml = ruleHtml;
        if (ruleWebView != null) {
            // Rules load as HTML with JavaScript on, taken as they are, so characters such as "#"
            // and "%" need no encoding.
            ruleWebView.loadDataWithBaseURL(null, ruleHtml, "text/html", "UTF-8", null);
        }
        ruleLoaded = true;
    }

    /**
     * Hands the winners to the adapter as received and redraws.
     */
    private void updateWinningList(List<LotteryPriceBean.WinningRecord> list) {
        if (winningAdapter != null) {
            winningAdapter.setWinningRecordList(list);
            winningAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * 分享
     */
    private void shareToWechat(final Activity shareActivity, final ShareBean shareBean) {
        // 分享信息初始化
        IWXAPI api = WXAPIFactory.createWXAPI(shareActivity, Constants.appId);

        // 判断是否安装了微信
        if (!api.isWXAppInstalled()) {
            // Without the app installed, a dialog offers the download page. It is built only when
            // confirmDialog is null and reused otherwise, and its listeners are set again on every
            // call.
            LogUtil.print("红包页分享-->>", "没有安装微信");
            if (confirmDialog == null) {
                confirmDialog = new CommonAlertDialog(shareActivity, "微信分享", "您没有安装微信，请您安装微信后再分享", "立即下载",
                        shareActivity.getResources().getString(R.string.str_btn_cancle));
            }
            confirmDialog.show();

            confirmDialog.setOnSubmitClickListener(() -> openWechatSite(shareActivity));

            confirmDialog.setOnCancleClickListener(() -> cancelShareDialog());
        } else {
            // 判断是否支持微信朋友圈
            if (!api.isWXAppSupportAPI()) {
                LogUtil.print("红包页分享-->>", "安装或升级微信版本");
                // This dialog is built anew each time and replaces confirmDialog, so the hide
                // helpers act on whichever dialog was built last.
                confirmDialog = new CommonAlertDialog(shareActivity, "微信分享", "您的微信版本太低不支持朋友圈分享,请更新到最新版本。", "立即下载",
                        shareActivity.getResources().getString(
                                R.string.str_btn_cancle));
                confirmDialog.show();

                confirmDialog.setOnSubmitClickListener(() -> openWechatSiteFromUpdate(shareActivity));

                confirmDialog.setOnCancleClickListener(() -> cancelShareDialogUpdate());
            } else {
                LogUtil.print("红包页分享-->>", "微信分享");

                /**
                 * 图片分享到朋友圈
                 */
                new AsyncTask<Integer, Integer, Integer>() {

                    // Runs on a background thread. It registers the app id and fetches the picture
                    // from shareBean's image URL, falling back to the logo resource on an empty
                    // URL or any exception. It then sends the picture as an image message to the
                    // timeline scene. The Integer result is always null.
                    @Override
                    protected Integer doInBackground(Integer... params) {
                        api.registerApp(Constants.appId);

                        Bitmap bmp;
                        if (!TextUtils.isEmpty(shareBean.getImgUrl())) {
                            try {
                                URL url = new URL(shareBean.getImgUrl());
                                HttpURLConnection conn = (HttpURLConnection) url
                                        .openConnection();
                                conn.setDoInput(true);
                                conn.connect();
                                InputStream in = conn.getInputStream();
                                bmp = BitmapFactory.decodeStream(in, null,
                                        new BitmapFactory.Options());
                                in.close();
                                conn.disconnect();
                            } catch (Exception e) {
                                e.printStackTrace();
                                bmp = BitmapFactory.decodeResource(
                                        shareActivity.getResources(), R.mipmap.logo);
                            }
                        } else {
                            bmp = BitmapFactory.decodeResource(
                                    shareActivity.getResources(), R.mipmap.logo);
                        }

                        WXImageObject wXImageObject = new WXImageObject(bmp);
                        WXMediaMessage message = new WXMediaMessage();
                        message.mediaObject = wXImageObject;
                        // 以下两行为微信分享设置标题描述
                        message.title = shareBean.getContent();
                        message.description = shareBean.getContent();

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = WXUtil.buildTransaction("img");
                        req.message = message;
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;

                        api.sendReq(req);
                        return null;
                    }
                }.execute();
            }
        }
    }


    /**
     * Hides the prompt and opens the download page with an ACTION_VIEW intent started from the
     * given activity. openWechatSiteFromUpdate does the same for the version prompt.
     */
    private void openWechatSite(Activity activity) {
        this.confirmDialog.hidden();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://weixin.qq.com/"));
        activity.startActivity(intent);
    }

    /**
     * Both cancel helpers only hide confirmDialog.
     */
    private void cancelShareDialog() {
        this.confirmDialog.hidden();
    }

    private void openWechatSiteFromUpdate(Activity activity) {
        this.confirmDialog.hidden();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://weixin.qq.com/"));
        activity.startActivity(intent);
    }

    private void cancelShareDialogUpdate() {
        this.confirmDialog.hidden();
    }

    /**
     * Tears down in one pass: closes the loading dialog, ends the grid animation, clears the load
     * flags, unregisters the receiver, empties and nulls the prize lists, recycles the prize
     * bitmaps and destroys the WebView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("LotteryLog", "onDestroy");
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }
            loadingDialog = null;
        }
        if (alertDialog != null) {
            alertDialog = null;
        }
        if (sudokuView != null) {
            sudokuView.endAnim();
        }
        landingLoaded = false;
        ruleLoaded = false;
        if (receiverFilter != null) {
            // receiverFilter is set only in onCreate, right before registerReceiver, so a non-null
            // value means the receiver was registered.
            unregisterReceiver(animReceiver);
        }

        errorMessage = null;
        lastFailMessage = null;
        // After this the lists are null. fillPrizes tests each one for null, so a late setting
        // response does not throw inside it.
        if (prizePicUrls != null) {
            prizePicUrls.clear();
            prizePicUrls = null;
        }
        if (prizeNames != null) {
            prizeNames.clear();
            prizeNames = null;
        }
        if (prizeIds != null) {
            prizeIds.clear();
            prizeIds = null;
        }
        if (prizeBitmaps != null) {
            // Each bitmap is recycled before the list is emptied, and null entries from failed
            // decodes are skipped.
            for (Bitmap bitmap : prizeBitmaps) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            prizeBitmaps.clear();
            prizeBitmaps = null;
        }
        if (timer != null) {
            timer = null;
        }
        if (timerTask != null) {
            timerTask = null;
        }
        if (ruleWebView != null) {
            // The WebView is detached from its frame first, then stopped, with JavaScript turned
            // off and history and views cleared, before destroy.
            if (webviewFrame != null) {
                webviewFrame.removeView(ruleWebView);
            }
            ruleWebView.stopLoading();
            ruleWebView.getSettings().setJavaScriptEnabled(false);
            ruleWebView.clearHistory();
            ruleWebView.clearView();
            ruleWebView.removeAllViews();
            ruleWebView.destroy();
        }
        // Only a request for the VM to collect garbage; the VM may do nothing.
        System.gc();
    }

}
