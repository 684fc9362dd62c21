/*
 * Shows the signed-in user's contacts, loaded from the server and split into installed and
 * not-installed groups, with a search box, SMS invitations, sharing and a prize claim. onCreate
 * binds views and wires clicks through initView. It then loads data at once or, on a first visit,
 * only after a contacts notice is acknowledged; a sliding prize card and a growing banner follow.
 * getFriends fills mData, which the main adapter and the background search both read. sendSms tags
 * each invite so the registered receiver can record it, update the row and prompt a call; getMsg
 * refreshes the banner and remaining-invite count.
 */
package com.calvomex.gps.drivercommunity.friends;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.ConfigInfoSP;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.FriendsBean;
import com.calvomex.gps.bean.ShareBean;
import com.calvomex.gps.bean.ShurenPeizhiBean;
import com.calvomex.gps.dialog.AlertDialogBuilder;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.dialog.NewQShareDialog;
import com.calvomex.gps.etms.dialog.MyPopupWindow;
import com.calvomex.gps.person.wallet.GiftVoucherActivity;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.CommonAdapter;
import com.calvomex.gps.util.DialFullCarMessage;
import com.calvomex.gps.util.FileUtils;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HdcDesUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.MyViewHolder;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.util.NoDataAdapter;
import com.calvomex.gps.util.SDCardCache;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.util.skinutil.IntentToH5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FriendsActivity extends AppCompatActivity implements View.OnClickListener {

    private Activity mActivity;
    @BindView(R.id.lay_back)
    LinearLayout linear_back;
    @BindView(R.id.tv_share)
    TextView tv_share;
    @BindView(R.id.tv_msg)
    TextView tv_msg;
    @BindView(R.id.lv_content)
    ListView lv_content;
    @BindView(R.id.linear_loading_failed)
    LinearLayout linear_loading_failed;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.ll_addPage)
    LinearLayout ll_addPage;
    @BindView(R.id.rl_card)
    RelativeLayout rl_card;
    @BindView(R.id.tv_getIphone)
    TextView tv_getIphone;
    @BindView(R.id.relative_msg)
    RelativeLayout relative_msg;
    @BindView(R.id.iv_bg)
    ImageView iv_bg;
    @BindView(R.id.tv_ruls)
    TextView tv_ruls;
    @BindView(R.id.tv_loading_failed_refresh)
    TextView tv_loading_failed_refresh;
    private UserSharedPreferences uspf;
    private UserSharedPreferences uspf_phone;
    @BindView(R.id.linear_has_data)
    LinearLayout linear_has_data;
    @BindView(R.id.linear_nodata)
    LinearLayout linear_nodata;
    @BindView(R.id.linear_data)
    LinearLayout linear_data;
    private Dialog loadingDialog;
    private MyAdapter mAdapter;
    private MyAdapter mSearchAdapter;
    private List<FriendsBean> mData;
    private List<FriendsBean> mSearchData;
    /**
     * Invites still needed for the prize, parsed from the server's count field in getMsg; it stays
     * 0 until that succeeds, and tv_share builds both its text and its link from it.
     */
    private int mLeftCount;
    private BroadcastReceiver mBroadcast;
    @BindView(R.id.tv_check_way)
    TextView tv_check_way;
    private MyPopupWindow mPopupWindow;//开启通讯录指引

    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.lv_search)
    ListView lv_search;
    @BindView(R.id.linear_search)
    LinearLayout linear_search;

    /**
     * 引导用户领取权益的页面动画对象
     */
    private Handler mHandler = null;
    /**
     * Action names shared by the PendingIntents built in sendSms and by the receiver's filter, so
     * the strings have to match in both places.
     */
    private static final String SENT_SMS_ACTION = "SENT_SMS_ACTION";
    private static final String DELIVERED_SMS_ACTION = "DELIVER_SMS_ACTION";
    /**
     * Phones with an invite SMS in flight: sendSms adds one before sending and the receiver
     * removes it on the first successful sent report. Being a set, two quick invites to the same
     * phone leave a single entry, so only one record and one dialog result.
     */
    private final Set<String> pendingInvitePhones = new HashSet<String>();
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        unbinder = ButterKnife.bind(this);
        mActivity = this;
        uspf = new UserSharedPreferences(mActivity);
        // A second preferences store keyed by the user's phone number; it supplies the login bean
        // whose token and registered name the help page, share and claim actions read.
        uspf_phone = new UserSharedPreferences(mActivity, uspf.getPhoneNum());
        tv_tag.setText("熟人圈");
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 1 drives a step-by-step height animation of relative_msg: each message
                // adds one pixel and re-posts itself until the target height realH is reached.
                if (msg.what == 1) {
                    //高度逐像素增长，约200毫秒内涨到40dp
                    int realH = HdcUtil.dip2px(mActivity, 40);
                    ViewGroup.LayoutParams layoutParams = relative_msg.getLayoutParams();
                    if (layoutParams.height < realH) {
                        layoutParams.height++;
                        relative_msg.setLayoutParams(layoutParams);
                        // The delay is 200 / realH in integer milliseconds; for realH = 120 that
                        // is 1 ms per step over about 120 steps, and any realH above 200 gives 0,
                        // so steps run back to back and total time depends on message-queue
                        // latency.
                        mHandler.sendEmptyMessageDelayed(1, 200 / realH);
                    }
                }
            }
        };
        // The activity is added to the app's screen stack here and popped again in onDestroy.
        ActivityManager.getScreenManager().pushActivity(mActivity);
        initView();
        // First visit: loading waits until the user acknowledges the contacts notice. Later visits
        // show the banner and load straight away.
        if (ConfigInfoSP.getInstance().getIsFirstInShurenQuan()) {
            if (mPopupWindow == null) {
                mPopupWindow = new MyPopupWindow(this, "查看熟人圈需要读取手机通讯录，才能知道哪些好友安装了" + HdcUtil.getName(uspf.getAppType()) + "，下一步请选择“允许”操作，如选择“禁止”，则无法看到好友", "", getString(R.string.got_it),
                        new MyPopupWindow.CallBack() {
                            @Override
                            public void callBack(String... args) {
                                // The flag is set only in this acknowledgment callback, so leaving
                                // before tapping shows the notice again on the next visit.
                                ConfigInfoSP.getInstance().setIsFirstInShurenQuan();
                                initData();
                                // Two seconds after acknowledgment, firstShowAdd opens the prize
                                // card over the freshly requested list.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        firstShowAdd();
                                    }
                                }, 2000);
                            }

                            @Override
                            public void failCallBack(String... args) {

                            }
                        });
            }
            // Showing is posted to the anchor view's queue so it runs once the view is attached; a
            // popup shown directly in onCreate has no window token to attach to yet.
            findViewById(R.id.relative_msg).post(new Runnable() {
                @Override
                public void run() {
                    mPopupWindow.showAtLocation(relative_msg, Gravity.CENTER, 0, 0);
                }
            });
        } else {
            // The banner is already visible on this path, so closing the prize card later skips
            // the grow animation, which runs only when relative_msg is not visible.
            relative_msg.setVisibility(View.VISIBLE);
            initData();
        }
        mBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // getResultCode carries the SMS send outcome; any code other than RESULT_OK leaves
                // the phone in the pending set and nothing else happens.
                if (SENT_SMS_ACTION.equals(action)) {
                    final String phone = intent.getStringExtra("phone");
                    // remove() returns false for a phone already handled, so only the first
                    // successful part of a multipart SMS records the invite and shows the dialog.
                    if (getResultCode() == Activity.RESULT_OK && phone != null
                            && pendingInvitePhones.remove(phone)) {
                        // type names the list the row came from (1 main, 2 search) and pos its
                        // adapter position when the invite was confirmed; -1 is the fallback when
                        // an extra is absent.
                        int type = intent.getIntExtra("type", -1);
                        int pos = intent.getIntExtra("position", -1);
                        recordInvite(phone);
                        if (pos != -1) {
                            // The position is from the moment the SMS was sent; a list changed since
                            // may throw here, and the catch keeps the receiver alive.
                            try {
                                // Setting isiv to 1 makes the row show the repeat-invite label on
                                // its next bind.
                                if (type == 1) {
                                    mData.get(pos).setIsiv("1");
                                } else if (type == 2) {
                                    mSearchData.get(pos).setIsiv("1");
                                }
                                // Both adapters are refreshed because a search result is the same
                                // bean object as its row in mData, so one change shows in both
                                // lists.
                                mAdapter.notifyDataSetChanged();
                                mSearchAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Offers to call the invited friend; ACTION_CALL places the call directly
                        // rather than opening the dialer, which needs the call-phone permission.
                        final AlertDialogBuilder builder = new AlertDialogBuilder(mActivity, "提示", "邀请短信发送成功，快打个电话告诉好友通过你的邀请短信去下载安装"
                                + HdcUtil.getName(uspf.getAppType()) + "，好友认证通过后，你将获得10-15元的现金奖励", "打电话", "取消");
                        builder.setOnSubmitClickListener(() -> {
                            Intent call = new Intent(Intent.ACTION_CALL);
                            call.setData(Uri.parse("tel:" + phone));
                            mActivity.startActivity(call);
                        });
                        builder.setOnCancleClickListener(() -> builder.hidden());
                        builder.show();
                    }
                } else if ("LingquSucess".equals(action)) {
                    // Prize-claim notice carrying a row position and phone. The phone comparison
                    // marks the bean as rewarded only when the row still holds that contact; a
                    // missing position of -1 throws and is caught, and the banner count is
                    // refreshed in every case.
                    int pos = intent.getIntExtra("position", -1);
                    String phone = intent.getStringExtra("phone");
                    try {
                        FriendsBean bean = mData.get(pos);
                        if (bean.getPhone().equals(phone)) {
                            bean.setIsaw("1");
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getMsg();
                }
            }
        };
        // The receiver listens for the sent and delivered actions plus the claim notice, and stays
        // registered for the whole activity lifetime until onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(SENT_SMS_ACTION);
        filter.addAction(DELIVERED_SMS_ACTION);
        filter.addAction("LingquSucess");
        registerReceiver(mBroadcast, filter);
    }

    /**
     * 第一次进入，需要以动画形式引导用户领取权益
     */
    private void firstShowAdd() {
        // Hides the banner first so that closing the card later finds it not visible and plays the
        // grow animation from zero height; performClick then runs the relative_msg branch of
        // onClick, which opens the card.
        if (relative_msg != null) {
            relative_msg.setVisibility(View.GONE);
            relative_msg.performClick();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FriendsActivity");
        MobclickAgent.onResume(mActivity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(mActivity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ButterKnife unbinding sets the bound view fields to null; firstShowAdd tests
        // relative_msg for null before using it.
        if (unbinder != null) {
            unbinder.unbind();
        }

        if (mBroadcast != null) {
            unregisterReceiver(mBroadcast);
        }
        ActivityManager.getScreenManager().popActivity(mActivity);
    }

    private void initView() {
        iv_close.setOnClickListener(this);
        tv_getIphone.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        linear_back.setOnClickListener(this);
        relative_msg.setOnClickListener(this);
        tv_check_way.setOnClickListener(this);
        tv_loading_failed_refresh.setOnClickListener(this);
        // Every edit re-runs the search from scratch against mData; only afterTextChanged does any
        // work.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String key = et_search.getText().toString().trim();
                // An empty or whitespace-only key brings back the full list; the last search
                // results stay in mSearchData but are hidden.
                if (StringUtils.isNull(key)) {
                    lv_content.setVisibility(View.VISIBLE);
                    linear_search.setVisibility(View.GONE);
                } else {
                    lv_content.setVisibility(View.GONE);
                    linear_search.setVisibility(View.VISIBLE);
                    // A search that is still running is cancelled before a new one starts; a
                    // cancelled task never hands over its matches, so an older key does not mix in.
                    if (searchTask != null) {
                        searchTask.cancel(true);
                    }
                    searchTask = new SerarchAsyncTask();
                    searchTask.execute(key);
                }
            }
        });
        // Prize name, rule text and artwork come from the stored config bean; the rule text holds
        // line breaks as the two characters backslash and n, which are turned into real newlines.
        ShurenPeizhiBean bean = ConfigInfoSP.getInstance().getShurenPeizhiBean();
        tv_getIphone.setText("领取" + bean.getPrizeName());
        tv_ruls.setText(bean.getPrizeRule().replace("\\n", "\n"));
        // The background image is looked up first as a cached copy in the cache directory, named
        // after the prize picture's file name, then as the picture value itself used as a local
        // path; if neither file exists no image is set.
        String localPatch = SDCardCache.getCachePath(mActivity) + File.separator + FileUtils.getFileName(bean.getPrizePic());
        BitmapUtils bitmapUtils = new BitmapUtils(mActivity);
        if (FileUtils.isFileExist(new File(localPatch))) {
            bitmapUtils.display(iv_bg, localPatch);
        } else if (FileUtils.isFileExist(new File(bean.getPrizePic()))) {
            bitmapUtils.display(iv_bg, bean.getPrizePic());
        }
        // The loading dialog is created here, so initView has to run before getFriends, which
        // shows it; onCreate keeps that order.
        loadingDialog = LoadingDialogUtil.createLoadingDialog(mActivity, "正在加载数据，请稍后...", false);
    }

    /**
     * Fresh lists and adapters are made on each call; each adapter holds its exact list object, so
     * later code fills the lists in place and calls notifyDataSetChanged rather than replacing
     * them.
     */
    private void initData() {
        mData = new ArrayList<>();
        mAdapter = new MyAdapter(mActivity, 1, mData, R.layout.friends_item);
        lv_content.setAdapter(mAdapter);
        mSearchData = new ArrayList<>();
        mSearchAdapter = new MyAdapter(mActivity, 2, mSearchData, R.layout.friends_item);
        lv_search.setAdapter(mSearchAdapter);
        getFriends();
        getMsg();
    }

    /**
     * Fetches the banner text and remaining invite count. Offline it returns silently; failures
     * leave both unchanged, and a count that does not parse leaves mLeftCount as it was although
     * the banner text has already changed.
     */
    private void getMsg() {
        RequestParams params = ReqParams.getParams2(mActivity);
        HttpUtils httpUtils = FinalHttpUtil.getSSLXUtilsClinet();
        if (!NetworkUtil.isNetworkOk()) {
            return;
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, FinalHttpUtil.getInvitedInfo, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject obj = JSONObject.parseObject(responseInfo.result);
                    tv_msg.setText(obj.getString("surtag"));
                    mLeftCount = Integer.parseInt(obj.getString("count"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });

    }

    /**
     * Loads the contact list. The loading dialog is shown first and closed on each exit path: the
     * offline return, success with its finally, and failure. Offline or failed requests swap the
     * content for the retry view, whose refresh button calls this again.
     */
    private void getFriends() {
        loadingDialog.show();
        RequestParams params = ReqParams.getParams2(mActivity);
        HttpUtils httpUtils = FinalHttpUtil.getSSLXUtilsClinet();
        if (!NetworkUtil.isNetworkOk()) {
            ToastUtils.show(R.string.net_error);
            LoadingDialogUtil.close(loadingDialog);
            linear_has_data.setVisibility(View.GONE);
            linear_loading_failed.setVisibility(View.VISIBLE);
            return;
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, FinalHttpUtil.getDriverContactsASCII, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LoadingDialogUtil.close(loadingDialog);
                try {
                    // The body is decrypted with the shared key before parsing; a decryption or
                    // parse error lands in the catch and leaves the views as they were.
                    String result = HdcDesUtil.decrypt(HdcDesUtil.KEY, responseInfo.result);
                    JSONObject obj = JSONObject.parseObject(result);
                    // Status s: 1 is success, 0 an error whose message m is toasted before showing
                    // the retry view, 2 hands the auth value to InvaliDailog; any other value
                    // changes no view.
                    if ("1".equals(obj.getString("s"))) {
                        linear_has_data.setVisibility(View.VISIBLE);
                        linear_loading_failed.setVisibility(View.GONE);
                        List<FriendsBean> data = JSONArray.parseArray(obj.getString("da"), FriendsBean.class);
                        // A successful reply with no contacts shows the empty view instead of the
                        // list.
                        if (data == null || data.size() == 0) {
                            linear_data.setVisibility(View.GONE);
                            linear_nodata.setVisibility(View.VISIBLE);
                        } else {
                            linear_data.setVisibility(View.VISIBLE);
                            linear_nodata.setVisibility(View.GONE);
                            // mData becomes a flat list of label rows and contacts: the installed
                            // label first, then contacts in server order, with the not-installed
                            // label inserted once before the first contact whose isins is 0. For
                            // [A:1, B:1, C:0] it is [installed label, A, B, not-installed label,
                            // C]. Contacts with any other isins are left out.
                            mData.clear();
                            FriendsBean unInstall = new FriendsBean();
                            unInstall.setIsLabel("1");
                            unInstall.setLabel("已安装" + HdcUtil.getName(uspf.getAppType()));
                            mData.add(unInstall);
                            boolean isFirst = true;
                            int sum = data.size();
                            for (int i = 0; i < sum; i++) {
                                FriendsBean bean = data.get(i);
                                if ("1".equals(bean.getIsins())) {
                                    mData.add(bean);
                                } else if ("0".equals(bean.getIsins())) {
                                    if (isFirst) {
                                        FriendsBean tmp = new FriendsBean();
                                        tmp.setIsLabel("1");
                                        tmp.setLabel("未安装" + HdcUtil.getName(uspf.getAppType()));
                                        mData.add(tmp);
                                        isFirst = false;
                                    }
                                    mData.add(bean);
                                }
                            }
                            // Only the main adapter is refreshed; search results are recomputed on
                            // the next edit of the search box.
                            mAdapter.notifyDataSetChanged();
                        }
                    } else if ("0".equals(obj.getString("s"))) {
                        ToastUtils.show(obj.getString("m"));
                        linear_has_data.setVisibility(View.GONE);
                        linear_loading_failed.setVisibility(View.VISIBLE);
                    } else if ("2".equals(obj.getString("s"))) {
                        InvaliDailog.getInvaliDailog().show(mActivity, obj.getString("auth"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    LoadingDialogUtil.close(loadingDialog);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(R.string.server_error);
                LoadingDialogUtil.close(loadingDialog);
                linear_has_data.setVisibility(View.GONE);
                linear_loading_failed.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Reports a successful invite SMS to the server, called from the receiver once per pending
     * phone. On s = 1 the banner and count are reloaded through getMsg, otherwise a failure toast
     * shows; offline calls and network failures are dropped without notice.
     */
    private void recordInvite(String phone) {
        RequestParams params = ReqParams.getParams2(mActivity);
        params.addBodyParameter("phone", phone);
        HttpUtils httpUtils = FinalHttpUtil.getSSLXUtilsClinet();
        if (!NetworkUtil.isNetworkOk()) {
            return;
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, FinalHttpUtil.recordInvite, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject obj = JSONObject.parseObject(responseInfo.result);
                    if ("1".equals(obj.getString("s"))) {
                        ToastUtils.show("邀请成功！");
                        getMsg();
                    } else {
                        ToastUtils.show("邀请失败！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Slides the prize card up by the full screen height over 500 ms; the overlay is
                // hidden only when the animation ends.
                TranslateAnimation animOut = new TranslateAnimation(0, 0, 0, -HdcUtil.getHeightPixels(mActivity));
                animOut.setDuration(500);
                animOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ll_addPage.setVisibility(View.GONE);
                        // The banner is grown only when hidden, as on the first-visit path through
                        // firstShowAdd; its height is reset to 0 so message 1 can count up to the
                        // target.
                        if (relative_msg.getVisibility() != View.VISIBLE) {
                            relative_msg.getLayoutParams().height = 0;
                            relative_msg.setVisibility(View.VISIBLE);
                            //开启动画
                            mHandler.sendEmptyMessage(1);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                rl_card.startAnimation(animOut);
                break;
            case R.id.lay_back:
                finish();
                break;
            case R.id.relative_msg:
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(et_search.getWindowToken(), 2);
                }
                ll_addPage.setVisibility(View.VISIBLE);
                // The overlay consumes every touch so taps do not reach the list underneath while
                // the card is open.
                ll_addPage.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return true;
                    }
                });
                // Slides the card in from one screen height above; fillAfter keeps it at its end
                // position after the 500 ms run.
                TranslateAnimation animIn = new TranslateAnimation(0, 0, -HdcUtil.getHeightPixels(mActivity), 0);
                animIn.setDuration(500);
                animIn.setFillAfter(true);
                rl_card.startAnimation(animIn);
                break;
            case R.id.tv_check_way:
                // Opens the contacts-permission help page through IntentToH5Util, passing the
                // login token, version code and app type as query parameters.
                IntentToH5Util.commonToH5(mActivity, AppUrl.getBaseUrl() + "/Share/ContactsPermissionsIllustrate?tk=" + uspf_phone.getLogonBean().getToken() + "&vc=" + HdcUtil.getVersionCode() + "&apptp=" + uspf.getAppType(), "开启方法");
                break;
            case R.id.tv_getIphone:
                // A non-empty registered name allows the claim; otherwise DialFullCarMessage.dial
                // runs instead, the same gate the share button uses.
                if (uspf_phone.getLogonBean().getRegName().length() > 0) {
                    getIphone6();
                } else {
                    DialFullCarMessage.dial(mActivity);
                }
                break;
            // Retry reloads both the contact list and the banner data.
            case R.id.tv_loading_failed_refresh:
                getFriends();
                getMsg();
                break;
            case R.id.tv_share:
                if (uspf_phone.getLogonBean().getRegName().length() > 0) {
                    HdcUtil.loadViewSate(v);
                    ShareBean shareBean = new ShareBean();
                    String name = ConfigInfoSP.getInstance().getShurenPeizhiBean().getPrizeName();
                    shareBean.setTitle("邀请赢" + name);
                    // Share text depends on mLeftCount: with 3 left it says 3 more friends are
                    // needed for the prize, at 0 or below a fixed text is used; the share link
                    // carries the same count.
                    if (mLeftCount > 0) {
                        shareBean.setContent("我还差" + mLeftCount + "个好友就可以获得" + name + "，帮忙扩散");
                    } else {
                        shareBean.setContent("你有一台iphone6 plus可以免费领取");
                    }
                    shareBean.setWebUrl(AppUrl.getBaseUrl() + "/Share/InvitForIphoneShare?count=" + mLeftCount);
                    shareBean.setImgUrl(ConfigInfoSP.getInstance().getShurenquanSharePic());
                    NewQShareDialog.toShare(mActivity, shareBean);
                } else {
                    DialFullCarMessage.dial(mActivity);
                }
                break;
        }
    }

    /**
     * 领取奖品
     */
    private void getIphone6() {
        // This local dialog shadows the field, so the claim request opens and closes its own
        // spinner and never touches the list's loading dialog.
        final Dialog loadingDialog = LoadingDialogUtil.createLoadingDialog(mActivity, "请稍后", false);
        loadingDialog.show();
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        AjaxParams params = ReqParams.getParams();
        fh.post(FinalHttpUtil.redeemPrizes, params, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, String strMsg) {
                LoadingDialogUtil.close(loadingDialog);
                ToastUtils.show(R.string.server_error);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LoadingDialogUtil.close(loadingDialog);
                try {
                    JSONObject jsonObj = JSON.parseObject(t);
                    // s = 1 with status = 1 means the prize was granted; s = 1 with another status
                    // shows m if present; s = 2 goes to InvaliDailog; any other s shows m if
                    // present.
                    if (jsonObj.getInteger("s") == 1) {
                        if (jsonObj.getInteger("status") == 1) {
                            final Dialog dialog = new Dialog(mActivity);
                            View view = getLayoutInflater().inflate(R.layout.get_ipone6_ok, null);
                            TextView tv_tips = (TextView) view.findViewById(R.id.tv_tips);
                            tv_tips.setText("恭喜您\n" + ConfigInfoSP.getInstance().getShurenPeizhiBean().getPrizeName() + "领取成功");
                            dialog.setContentView(view);
                            // Not cancelable: the only way out is the view button, which opens
                            // GiftVoucherActivity and finishes this screen.
                            dialog.setCancelable(false);
                            view.findViewById(R.id.tv_look).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    LoadingDialogUtil.close(dialog);
                                    Intent intent = new Intent(mActivity, GiftVoucherActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            dialog.show();
                            // Reloading the banner here brings the remaining count up to date
                            // after the claim.
                            getMsg();
                        } else if (!TextUtils.isEmpty(jsonObj.getString("m"))) {
                            ToastUtils.show(jsonObj.getString("m"));
                        }
                    } else if (jsonObj.getInteger("s") == 2) {
                        InvaliDailog.getInvaliDailog().show(mActivity, jsonObj.getString("auth"));
                    } else if (!TextUtils.isEmpty(jsonObj.getString("m"))) {
                        ToastUtils.show(jsonObj.getString("m"));
                    }
                } catch (JSONException e) {
                    // Malformed JSON shows a data-error toast; the loading dialog is closed again
                    // in finally whichever branch ran.
                    e.printStackTrace();
                    ToastUtils.show(R.string.data_error);
                } finally {
                    LoadingDialogUtil.close(loadingDialog);
                }
            }
        });
    }

    /**
     * Called from a row's invite dialog. type and pos travel in the intents so the receiver can
     * update the right row, and the phone is marked pending before sending, so the receiver acts
     * only on sends started here.
     */
    final void sendSms(int type, int pos, String phoneNumber, String message) {
        SmsManager smsManager = SmsManager.getDefault();
        if (phoneNumber != null) {
            pendingInvitePhones.add(phoneNumber);
        }
        // The explicit package keeps the broadcast inside this app; the position as request code
        // gives each row its own PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras.
        Intent sentIntent = new Intent(SENT_SMS_ACTION);
        sentIntent.setPackage(getPackageName());
        sentIntent.putExtra("type", type);
        sentIntent.putExtra("position", pos);
        sentIntent.putExtra("phone", phoneNumber);
        PendingIntent sentPI = PendingIntent.getBroadcast(this, pos, sentIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The delivery intent copies the sent intent with another action; since the action
        // differs, the system keeps it as a separate PendingIntent despite the same request code.
        PendingIntent deliverPI = PendingIntent.getBroadcast(this, pos, new Intent(sentIntent).setAction(DELIVERED_SMS_ACTION),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Messages longer than 70 characters, the single-SMS limit for UCS-2 text, are sent in
        // parts with the same PendingIntents, so the sent broadcast fires once per part.
        if (message.length() > 70) {
            for (String text : smsManager.divideMessage(message)) {
                smsManager.sendTextMessage(phoneNumber, null, text, sentPI, deliverPI);
            }
        } else {
            smsManager.sendTextMessage(phoneNumber, null, message, sentPI, deliverPI);
        }
    }

    /**
     * Row adapter for both lists; type is 1 for the main list and 2 for search, passed to sendSms
     * so a sent report updates the right list. The three-argument constructor leaves type at 0.
     */
    class MyAdapter extends CommonAdapter<FriendsBean> {
        int type;

        public MyAdapter(Context context, List<FriendsBean> data, int layoutId) {
            super(context, data, layoutId);
        }

        public MyAdapter(Context context, int type, List<FriendsBean> data, int layoutId) {
            this(context, data, layoutId);
            this.type = type;
        }

        @Override
        public void convert(MyViewHolder holder, FriendsBean bean) {
            LinearLayout linear_info = (LinearLayout) holder.getView(R.id.linear_info);
            TextView tv_name = (TextView) holder.getView(R.id.tv_name);
            TextView tv_phone = (TextView) holder.getView(R.id.tv_phone);
            RelativeLayout relative_operate = (RelativeLayout) holder.getView(R.id.relative_operate);
            TextView tv_status = (TextView) holder.getView(R.id.tv_status);
            ImageView img_get_prize = (ImageView) holder.getView(R.id.img_get_prize);
            TextView tv_lingqu = (TextView) holder.getView(R.id.tv_lingqu);
            TextView tv_yaoqing = (TextView) holder.getView(R.id.tv_yaoqing);
            TextView tv_label = (TextView) holder.getView(R.id.tv_label);
            // Label rows show only the section title; contact rows show name, phone and the
            // operate area.
            if (!"1".equals(bean.getIsLabel())) {
                linear_info.setVisibility(View.VISIBLE);
                relative_operate.setVisibility(View.VISIBLE);
                tv_label.setVisibility(View.GONE);
                tv_name.setText(bean.getName());
                tv_phone.setText(bean.getPhone());
                // Installed contacts: all four controls are hidden first because row views are
                // reused, then at most one status is shown. Unauthenticated shows the unverified
                // text; authenticated and rewarded adds the prize image; authenticated, unrewarded
                // and not invited shows the verified text; authenticated, unrewarded but invited
                // leaves the area empty.
                if ("1".equals(bean.getIsins())) {
                    String audit = bean.getAuth();
                    String isGetPrize = bean.getIsaw();
                    tv_status.setVisibility(View.GONE);
                    img_get_prize.setVisibility(View.GONE);
                    tv_lingqu.setVisibility(View.GONE);
                    tv_yaoqing.setVisibility(View.GONE);
                    if (!"1".equals(audit)) {
                        tv_status.setVisibility(View.VISIBLE);
                        tv_status.setText("未认证用户");
                        tv_status.setTextColor(getResources().getColor(R.color.black_two));
                    } else {
                        if ("1".equals(isGetPrize)) {
                            tv_status.setVisibility(View.VISIBLE);
                            tv_status.setTextColor(getResources().getColor(R.color.black_three));
                            tv_status.setText("已认证用户");
                            img_get_prize.setVisibility(View.VISIBLE);
                        } else {
                            if (!"1".equals(bean.getIsiv())) {
                                tv_status.setVisibility(View.VISIBLE);
                                tv_status.setTextColor(getResources().getColor(R.color.black_three));
                                tv_status.setText("已认证用户");
                                tv_lingqu.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // Contacts without the app get the invite button, labelled for a repeat invite
                    // once isiv is 1, as the receiver sets it after a successful send.
                    tv_status.setVisibility(View.GONE);
                    img_get_prize.setVisibility(View.GONE);
                    tv_lingqu.setVisibility(View.GONE);
                    tv_yaoqing.setVisibility(View.VISIBLE);
                    if ("1".equals(bean.getIsiv())) {
                        tv_yaoqing.setText("再次邀请");
                    } else {
                        tv_yaoqing.setText("邀请");
                    }
                }
                // The listener is set on every bind so a reused view always acts on its current
                // bean; the row position is read only when the user confirms.
                tv_yaoqing.setOnClickListener(v -> {
                    final AlertDialogBuilder builder = new AlertDialogBuilder(mActivity, "提示", "你将发送一条推荐短信给好友，若好友认证通过，你将获得10-15元的现金奖励", "发送短信", "取消");
                    builder.setOnSubmitClickListener(new AlertDialogBuilder.OnSubmitClickListener() {
                        @Override
                        public void onSubmitClick() {
                            // type comes from this adapter, so confirming on a search row sends
                            // type 2 with the row's position in the search list.
                            sendSms(type, holder.getPosition(), bean.getPhone(), ConfigInfoSP.getInstance().getInviteFriendsMsg());
                        }
                    });
                    builder.setOnCancleClickListener(() -> {
                        builder.hidden();
                    });
                    builder.show();
                });
            } else {
                linear_info.setVisibility(View.GONE);
                relative_operate.setVisibility(View.GONE);
                tv_label.setVisibility(View.VISIBLE);
                tv_label.setText(bean.getLabel());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the prize card, then clears a non-empty search, which through
        // afterTextChanged brings back the full list, and only then leaves the screen.
        if (ll_addPage.getVisibility() == View.VISIBLE) {
            iv_close.performClick();
        } else {
            if (!StringUtils.isNull(et_search.getText().toString().trim())) {
                et_search.setText("");
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * The search in progress, if any; afterTextChanged cancels it before starting the next.
     */
    private SerarchAsyncTask searchTask;

    /**
     * Runs off the UI thread while reading mData; its matches go into mSearchData on the UI thread.
     * A reload of mData during a search could change the list mid-loop.
     */
    private class SerarchAsyncTask extends AsyncTask<String, Void, List<FriendsBean>> {
        @Override
        protected List<FriendsBean> doInBackground(String... params) {
            // Matching is a plain case-sensitive substring test on phone or name, so key 138
            // matches phone 13800001111; label rows are skipped as they carry no contact data.
            String key = params[0];
            List<FriendsBean> found = new ArrayList<>();
            int sum = mData.size();
            for (int i = 0; i < sum; i++) {
                FriendsBean bean = mData.get(i);
                if ("1".equals(bean.getIsLabel()))
                    continue;
                if (bean.getPhone().contains(key) || bean.getName().contains(key)) {
                    found.add(bean);
                }
            }
            return found;
        }

        @Override
        protected void onPostExecute(List<FriendsBean> found) {
            // Runs on the UI thread, so mSearchData is changed only here, right before the adapter
            // choice below.
            mSearchData.clear();
            mSearchData.addAll(found);
            // No matches swap in a placeholder adapter without dividers; matches put the real
            // adapter back with the main list's divider. Setting the adapter again also refreshes
            // the list.
            if (mSearchData.size() == 0) {
                lv_search.setAdapter(new NoDataAdapter(mActivity, "没有找到联系人！", R.mipmap.shurenquan_no_search, null));
                lv_search.setDivider(null);
            } else {
                lv_search.setAdapter(mSearchAdapter);
                lv_search.setDivider(lv_content.getDivider());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from Tencent share screens opened through NewQShareDialog are handed to the SDK
        // with that dialog's listener; other request codes are ignored.
        if (requestCode == com.tencent.connect.common.Constants.REQUEST_QZONE_SHARE || requestCode == com.tencent.connect.common.Constants.REQUEST_QQ_SHARE) {
            Tencent.handleResultData(data, NewQShareDialog.myIUiListener);
        }
    }
}
