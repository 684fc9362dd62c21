/*
 * Shows the signed-in driver's phone contacts, fetched from the server, as a list. Each row can
 * receive an SMS invite. A search box filters that list, and a slide-down card shows prize and
 * rule text. onCreate binds the views, wires the listeners and builds a loading dialog. It then
 * either asks for contact access through a popup or loads the data right away. setupAdapters
 * creates the two backing lists and fires the contacts and invite-count requests. sendSms tags
 * each outgoing message with its list type, row position and phone, and pendingInvitePhones plus
 * the registered receiver turn the first successful send result into a recordInvite call, a row
 * update and a call prompt.
 */
package com.beldalin.gps.drivercommunity.friends;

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
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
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
import com.analytics.agent.AnalyticsAgent;
import com.e6.hdcdes.DesUtil;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.AppConfig2;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.FriendsBean;
import com.beldalin.gps.bean.ShareBean;
import com.beldalin.gps.bean.ShurenPeizhiBean;
import com.beldalin.gps.dialog.AuthDialogManager;
import com.beldalin.gps.dialog.ConfirmDialog;
import com.beldalin.gps.dialog.ShareDialog2;
import com.beldalin.gps.etms.popup.ConfirmPopupWindow;
import com.beldalin.gps.etms.popup.ConfirmPopupWindow.ConfirmCallback;
import com.beldalin.gps.person.wallet.GiftVoucherActivity;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.BaseListAdapter;
import com.beldalin.gps.util.CacheDirUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.EmptyStateAdapter;
import com.beldalin.gps.util.FileUtil;
import com.beldalin.gps.util.LoginGuard;
import com.beldalin.gps.util.NetworkUtil;
import com.beldalin.gps.util.ShareUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.util.ViewHolder;
import com.beldalin.gps.util.web.WebPageLauncher;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.tauth.Tencent;
import com.calvomex.gps.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FriendsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Broadcast actions set on the PendingIntents built in sendSms and listened for by
     * smsReceiver; only the sent action has a branch in onReceive.
     */
    private static final String SENT_SMS_ACTION = "SENT_SMS_ACTION";
    private static final String DELIVERED_SMS_ACTION = "DELIVER_SMS_ACTION";
    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.tv_getIphone)
    TextView tv_getIphone;
    @BindView(R.id.tv_share)
    TextView tv_share;
    @BindView(R.id.tv_msg)
    TextView tv_msg;
    @BindView(R.id.tv_ruls)
    TextView tv_ruls;
    @BindView(R.id.iv_bg)
    ImageView iv_bg;
    @BindView(R.id.linear_back)
    LinearLayout linear_back;
    @BindView(R.id.linear_content)
    LinearLayout linear_content;
    @BindView(R.id.linear_search)
    LinearLayout linear_search;
    @BindView(R.id.lv_search)
    ListView lv_search;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.tv_loading_failed_refresh)
    TextView tv_loading_failed_refresh;
    @BindView(R.id.linear_nodata)
    LinearLayout linear_nodata;
    @BindView(R.id.linear_has_data)
    LinearLayout linear_has_data;
    @BindView(R.id.linear_loading_failed)
    LinearLayout linear_loading_failed;
    @BindView(R.id.relative_msg)
    RelativeLayout relative_msg;
    @BindView(R.id.lv_content)
    ListView lv_content;
    @BindView(R.id.linear_data)
    LinearLayout linear_data;
    @BindView(R.id.tv_check_way)
    TextView tv_check_way;
    @BindView(R.id.ll_addPage)
    LinearLayout ll_addPage;
    @BindView(R.id.rl_card)
    RelativeLayout rl_card;
    private Unbinder unbinder;
    /**
     * Endpoint URLs are fixed when the activity instance is created, from whatever
     * AppConfig.getApiUrl() returns at that moment.
     */
    private String getContactsUrl = AppConfig.getApiUrl() + "/GetDriverContactsASCII";
    private String recordInviteUrl = AppConfig.getApiUrl() + "/RecordInvite";
    private String getInvitedInfoUrl = AppConfig.getApiUrl() + "/GetInvitedInfo";
    private Activity activity;
    /**
     * appInfo is built from the activity alone, and userInfo from the session appInfo returns;
     * userInfo supplies the token and registered name used by the click handlers.
     */
    private UserSession appInfo;
    private UserSession userInfo;
    /**
     * Two adapters share the FriendsAdapter class: listType 1 backs lv_content over friends,
     * listType 2 backs lv_search over searchResults. Both lists stay null until setupAdapters
     * runs.
     */
    private FriendsAdapter friendsAdapter, searchAdapter;
    private List<FriendsBean> friends, searchResults;
    private BroadcastReceiver smsReceiver;
    private Dialog loadingDialog;
    /**
     * Last count parsed from the invited-info response; the share text and share link are built
     * from it, and it stays 0 until a response parses.
     */
    private int inviteCount;
    private SearchTask searchTask;
    private ConfirmPopupWindow permissionPopup;
    /**
     * Phones whose invite SMS has been sent but whose sent-result broadcast has not yet been
     * accepted; the receiver removes a phone on the first successful result for it.
     */
    private final Set<String> pendingInvitePhones = new HashSet<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);

        StatusBarUtil.helper.setup(this, findViewById(R.id.ly_tittle),
                true, getSupportActionBar());

        // Binding must come before initViews, which sets listeners on the bound views and would
        // hit null fields otherwise.
        unbinder = ButterKnife.bind(this);
        activity = this;
        appInfo = new UserSession(activity);
        userInfo = new UserSession(activity, appInfo.getSession());
        ActivityStack.getInstance().addActivity(activity);
        AnalyticsAgent.onActivityCreate(activity);

        // initViews also creates loadingDialog, which loadFriends shows, so it has to run before
        // any path reaches setupAdapters.
        initViews();

        // When logged in, the contact list is loaded only after the user confirms the explanation
        // popup; otherwise the message panel is shown and loading starts at once.
        if (AppConfig2.getInstance().isLoggedIn()) {

            if (permissionPopup == null) {
                // The popup is created only if absent, and its fail callback does nothing, so
                // dismissing it without confirming leaves friends and both adapters unset.
                permissionPopup = new ConfirmPopupWindow(FriendsActivity.this, "查看熟人圈需要读取手机通讯录，才能知道哪些好友安装了" + AppInfoUtil.getVersionName(appInfo.getAppType())
                        + "，下一步请选择“允许”操作，如选择“禁止”，则无法看到好友", "", getString(R.string.got_it), new ConfirmCallback() {
                    @Override
                    public void callBack(String... args) {
                        // Recording the prompt before loading means the flag is set even if the
                        // contact request later fails.
                        AppConfig2.getInstance().markContactsPrompted();
                        setupAdapters();

                        // Two seconds after loading starts, hideMsgPanel hides the panel and
                        // clicks it, which opens the prize card.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideMsgPanel();
                            }
                        }, 2000);
                    }

                    @Override
                    public void failCallBack(String... args) {

                    }
                });
            }

            // 初始化弹窗
            findViewById(R.id.relative_msg).post(new Runnable() {
                @Override
                public void run() {
                    // Posting to relative_msg defers showing until that view is attached, since
                    // the popup is anchored to it.
                    permissionPopup.showAtLocation(relative_msg, Gravity.CENTER, 0, 0);
                }
            });
        } else {
            relative_msg.setVisibility(View.VISIBLE);
            setupAdapters();
        }

        // 反馈
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Sent results carry the list type, row position and phone put into the intent by
                // sendSms.
                if (SENT_SMS_ACTION.equals(intent.getAction())) {
                    String phone = intent.getStringExtra("phone");
                    // All three checks must pass: the SMS layer reported RESULT_OK, a phone came
                    // with the intent, and the phone was still pending. A message split into three
                    // parts fires three results with the same phone, and only the first OK one
                    // gets past remove, so the invite is recorded once.
                    if (getResultCode() == Activity.RESULT_OK && phone != null
                            && pendingInvitePhones.remove(phone)) {
                        int listType = intent.getIntExtra("type", -1);
                        int position = intent.getIntExtra("position", -1);

                        // recordInvite posts to the server on its own and toasts the outcome; the
                        // steps below do not wait for it.
                        recordInvite(phone);

                        // Position -1 means the intent carried no row, so the row update is
                        // skipped but the success dialog still shows.
                        if (position != -1) {
                            try {
                                // Search results hold the same bean objects taken from friends, so
                                // marking either list and refreshing both adapters shows the new
                                // state in both views.
                                if (listType == 1) {
                                    friends.get(position).setIsiv("1");
                                } else if (listType == 2) {
                                    searchResults.get(position).setIsiv("1");
                                }
                                friendsAdapter.notifyDataSetChanged();
                                searchAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The dialog's submit starts ACTION_CALL to the invited number, and cancel
                        // only closes it.
                        final ConfirmDialog dialog = new ConfirmDialog(activity, "提示", "邀请短信发送成功，快打个电话告诉好友通过你的邀请短信去下载安装"
                                + AppInfoUtil.getVersionName(appInfo.getAppType()) + "，好友认证通过后，你将获得10-15元的现金奖励", "打电话", "取消");
                        dialog.setOnSubmitListener(new ConfirmDialog.OnSubmitListener() {
                            @Override
                            public void onSubmitClick() {
                                AppInfoUtil.reportAction("", "", activity, "", "", null);
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:" + phone));
                                activity.startActivity(intent);
                            }
                        });
                        dialog.setOnCancelListener(new ConfirmDialog.CancelListener() {
                            @Override
                            public void onCancleClick() {
                                dialog.closeDialog();
                            }
                        });
                        dialog.showDialog();
                    }
                } else if ("LingquSucess".equals(intent.getAction())) {
                    // The row is marked only when the phone at that position still matches the
                    // phone in the intent. A missing position (-1) or lists not yet created throw
                    // inside the try, are printed, and the count reload below still runs.
                    int position = intent.getIntExtra("position", -1);
                    String phone = intent.getStringExtra("phone");
                    try {
                        FriendsBean bean = friends.get(position);
                        if (bean.getPhone().equals(phone)) {
                            bean.setIsaw("1");
                            friendsAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    loadInviteCount();
                }
            }
        };

        // Registered once per activity instance and unregistered in onDestroy.
        IntentFilter smsFilter = new IntentFilter();
        smsFilter.addAction(SENT_SMS_ACTION);
        smsFilter.addAction(DELIVERED_SMS_ACTION);
        smsFilter.addAction("LingquSucess");
        registerReceiver(smsReceiver, smsFilter);
    }

    /**
     * Null check guards calls that arrive after onDestroy has unbound the views.
     */
    private void hideMsgPanel() {
        if (null != relative_msg) {
            relative_msg.setVisibility(View.GONE);
            // performClick routes through onClick's relative_msg case, which hides the keyboard,
            // shows ll_addPage and slides the prize card in.
            relative_msg.performClick();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired by the same page name in onResume and onPause.
        AnalyticsAgent.onPageStart("FriendsActivity");
        AnalyticsAgent.onResume(activity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd("FriendsActivity");
        AnalyticsAgent.onPause(activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != unbinder) {
            unbinder.unbind();
        }
        if (null != smsReceiver) {
            // smsReceiver is always set in onCreate, so this only skips when onCreate did not get
            // that far.
            unregisterReceiver(smsReceiver);
        }
        ActivityStack.getInstance().removeActivity(activity);
    }

    /**
     * Wires click targets, the search watcher and the prize texts and image, and creates the
     * loading dialog; it sends no network request.
     */
    private void initViews() {
        iv_close.setOnClickListener(this);
        tv_getIphone.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        linear_back.setOnClickListener(this);
        relative_msg.setOnClickListener(this);
        tv_check_way.setOnClickListener(this);
        tv_loading_failed_refresh.setOnClickListener(this);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so spaces only count as empty and bring back the main list
                // instead of searching.
                String text = et_search.getText().toString().trim();
                if (StringUtil.isEmpty(text)) {
                    linear_content.setVisibility(View.VISIBLE);
                    linear_search.setVisibility(View.GONE);
                } else {
                    linear_content.setVisibility(View.GONE);
                    linear_search.setVisibility(View.VISIBLE);
                    // Cancels the previous search; a cancelled task never hands over its matches,
                    // so matches from an old keyword don't mix with the new ones. On the first
                    // search searchTask is null.
                    if (null != searchTask) {
                        searchTask.cancel(true);
                    }
                    searchTask = new SearchTask();
                    searchTask.execute(text);
                }
            }
        });

        // Button text is the prize name after a fixed prefix. The rule text turns each literal
        // backslash-n pair into a real line break.
        ShurenPeizhiBean prizeBean = AppConfig2.getInstance().getPrizeConfig();
        tv_getIphone.setText("领取" + prizeBean.getPrizeName());
        tv_ruls.setText(prizeBean.getPrizeRule().replace("\\n", "\n"));
        // The image comes from a cached file named after the prize picture's file name if that
        // file exists. Otherwise it comes from the picture path itself if that is an existing
        // file, and if neither exists iv_bg keeps its layout default.
        String fileName = CacheDirUtil.getCachePath(activity) + File.separator + FileUtil.getFileName(prizeBean.getPrizePic());
        BitmapUtils bitmapUtils = new BitmapUtils(activity);
        if (FileUtil.exists(new File(fileName))) {
            bitmapUtils.display(iv_bg, fileName);
        } else {
            if (FileUtil.exists(new File(prizeBean.getPrizePic()))) {
                bitmapUtils.display(iv_bg, prizeBean.getPrizePic());
            }
        }

        // Built here and not in loadFriends, so every reload reuses one non-cancelable dialog.
        loadingDialog = DialogUtil.createLoadingDialog(activity, "正在加载数据，请稍后...", false);
    }

    /**
     * Replaces both lists and adapters with fresh empty ones, then starts the contacts and count
     * requests in parallel; each call discards rows held by earlier lists.
     */
    private void setupAdapters() {
        friends = new ArrayList<FriendsBean>();
        friendsAdapter = new FriendsAdapter(activity, 1, friends, R.layout.friends_item);
        lv_content.setAdapter(friendsAdapter);

        searchResults = new ArrayList<FriendsBean>();
        // listType 2 is what sendSms puts into the intent for invites sent from search rows,
        // letting the receiver update searchResults.
        searchAdapter = new FriendsAdapter(activity, 2, searchResults, R.layout.friends_item);
        lv_search.setAdapter(searchAdapter);

        loadFriends();
        loadInviteCount();
    }

    /**
     * Fetches the invite summary into tv_msg and inviteCount. Offline, or on any HTTP failure, it
     * does nothing and leaves both values as they were.
     */
    private void loadInviteCount() {
        RequestParams params = CommonParams.createRequestParams(activity);
        HttpUtils http = new HttpUtils();
        if (!NetworkUtil.isNetworkAvailable()) {
            return;
        }

        http.send(HttpRequest.HttpMethod.POST, getInvitedInfoUrl, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                try {
                    JSONObject resContent = JSONObject.parseObject(response.result);
                    tv_msg.setText(resContent.getString("surtag"));
                    // A missing or non-numeric count throws here after tv_msg was already set, so
                    // the text updates while inviteCount keeps its old value.
                    inviteCount = Integer.parseInt(resContent.getString("count"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    /**
     * Loads the contact list and switches between the loading-failed panel, the empty panel and
     * the data panel.
     */
    private void loadFriends() {
        loadingDialog.show();
        RequestParams params = CommonParams.createRequestParams(activity);
        HttpUtils http = new HttpUtils();
        // Offline shows the failure panel, whose refresh button calls this method again.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showRes(R.string.net_error);
            DialogUtil.dismiss(loadingDialog);
            linear_has_data.setVisibility(View.GONE);
            linear_loading_failed.setVisibility(View.VISIBLE);
            return;
        }

        http.send(HttpRequest.HttpMethod.POST, getContactsUrl, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                DialogUtil.dismiss(loadingDialog);
                try {
                    // Unlike the other endpoints, this response body is decrypted with DesUtil
                    // before parsing.
                    JSONObject resContent = JSONObject.parseObject(DesUtil.decrypt(response.result));
                    // Status "1" is data, "0" an error with message "m", and "2" hands the "auth"
                    // field to the auth dialog; any other status changes nothing on screen.
                    if ("1".equals(resContent.getString("s"))) {
                        linear_has_data.setVisibility(View.VISIBLE);
                        linear_loading_failed.setVisibility(View.GONE);

                        // Parsing happens only after the failure panel is hidden, so a parse
                        // exception leaves the data area visible with whatever rows it held.
                        List<FriendsBean> data = JSONArray.parseArray(resContent.getString("da"), FriendsBean.class);
                        // An empty or null array shows the no-data panel and leaves friends
                        // untouched.
                        if (null == data || data.size() == 0) {
                            linear_data.setVisibility(View.GONE);
                            linear_nodata.setVisibility(View.VISIBLE);
                        } else {
                            linear_data.setVisibility(View.VISIBLE);
                            linear_nodata.setVisibility(View.GONE);
                            // The list starts with a header row, and a second header goes in
                            // before the first entry whose isins is "0".
                            friends.clear();
                            FriendsBean label = new FriendsBean();
                            label.setIsLabel("1");
                            label.setLabel("已安装" + AppInfoUtil.getVersionName(appInfo.getAppType()));
                            friends.add(label);
                            // Entries go in server order and are not sorted. For isins values A=1,
                            // B=0, C=1, D=0 the result is header1, A, header2, B, C, D. Entries
                            // whose isins is neither "1" nor "0" are dropped.
                            boolean needAddLabel = true;
                            int size = data.size();
                            for (int i = 0; i < size; i++) {
                                FriendsBean f = data.get(i);
                                if ("1".equals(f.getIsins())) {
                                    friends.add(f);
                                } else if ("0".equals(f.getIsins())) {
                                    if (needAddLabel) {
                                        label = new FriendsBean();
                                        label.setIsLabel("1");
                                        label.setLabel("未安装" + AppInfoUtil.getVersionName(appInfo.getAppType()));
                                        friends.add(label);
                                        needAddLabel = false;
                                    }
                                    friends.add(f);
                                }
                            }
                            friendsAdapter.notifyDataSetChanged();
                        }
                    } else if ("0".equals(resContent.getString("s"))) {
                        ToastUtil.showText(resContent.getString("m"));
                        linear_has_data.setVisibility(View.GONE);
                        linear_loading_failed.setVisibility(View.VISIBLE);
                    } else if ("2".equals(resContent.getString("s"))) {
                        AuthDialogManager.getInstance().showAuthDialog(activity, resContent.getString("auth"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Dismissal is repeated in finally so the dialog closes even when parsing
                    // throws.
                    DialogUtil.dismiss(loadingDialog);
                }
            }

            @Override
            public void onFailure
                    (HttpException error, String
                            msg) {
                // On HTTP failure the previous rows stay in friends but their panel is hidden
                // behind the failure panel.
                ToastUtil.showRes(R.string.server_error);
                DialogUtil.dismiss(loadingDialog);
                linear_has_data.setVisibility(View.GONE);
                linear_loading_failed.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 发送短信后记录邀请接口
     *
     * @param phones
     */
    private void recordInvite(String phones) {
        RequestParams params = CommonParams.createRequestParams(activity);
        params.a("phone", phones);
        HttpUtils http = new HttpUtils();
        // Offline returns silently, so an invite whose SMS was sent is then not recorded on the
        // server.
        if (!NetworkUtil.isNetworkAvailable()) {
            return;
        }

        http.send(HttpRequest.HttpMethod.POST, recordInviteUrl, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                try {
                    JSONObject resContent = JSONObject.parseObject(response.result);
                    // Only status "1" counts as success; any other value, including a missing one,
                    // shows the failure toast.
                    if ("1".equals(resContent.getString("s"))) {
                        ToastUtil.showText("邀请成功！");
                    } else {
                        ToastUtil.showText("邀请失败！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    /**
     * Handles the close, back, message panel, help link, refresh, redeem and share targets
     * registered in initViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Slides the card up by one full screen height over 500 ms, then hides the
                // overlay.
                final TranslateAnimation closeAnimation = new TranslateAnimation(0, 0, 0, -AppInfoUtil.getScreenHeight(activity));
                closeAnimation.setDuration(500);
                closeAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ll_addPage.setVisibility(View.GONE);
                        // If the message panel was hidden, it returns with height 0 and
                        // expandHandler grows it back to 40dp.
                        if (relative_msg.getVisibility() != View.VISIBLE) {
                            relative_msg.getLayoutParams().height = 0;
                            relative_msg.setVisibility(View.VISIBLE);
                            expandHandler.sendEmptyMessage(1);
                        }
                    }
                });
                rl_card.startAnimation(closeAnimation);
                break;
            case R.id.linear_back:
                finish();
                break;
            case R.id.relative_msg:
                // The keyboard is closed first so it does not cover the card sliding in.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(et_search.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                ll_addPage.setVisibility(View.VISIBLE);
                // Returning true consumes every touch on the overlay, so the list behind it can't
                // be tapped while the card is open.
                ll_addPage.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });

                // Slides the card down from one screen height above; setFillAfter keeps it in its
                // end position after the animation.
                final TranslateAnimation openAnimation = new TranslateAnimation(0, 0, -AppInfoUtil.getScreenHeight(activity), 0);
                openAnimation.setDuration(500);
                openAnimation.setFillAfter(true);
                rl_card.startAnimation(openAnimation);
                break;
            case R.id.tv_check_way:
                // The help page gets the user token, the app version code and the app type as
                // query parameters.
                WebPageLauncher.open(activity, AppConfig.getWebUrl() + "/Share/ContactsPermissionsIllustrate?tk="
                        + userInfo.getUser().getToken() + "&vc=" + AppInfoUtil.getVersionCode()
                        + "&apptp=" + appInfo.getAppType(), "开启方法");
                break;
            case R.id.tv_loading_failed_refresh:
                // Retries both requests; the count request does not depend on the contacts result.
                loadFriends();
                loadInviteCount();
                break;
            case R.id.tv_getIphone:
                // A non-empty registered name is taken as signed in; otherwise the login screen
                // opens.
                if (userInfo.getUser().getRegName().length() > 0) {
                    redeemPrize();
                } else {
                    LoginGuard.toLogin(activity);
                }
                break;
            case R.id.tv_share:
                if (userInfo.getUser().getRegName().length() > 0) {
                    AppInfoUtil.prepareShare(v);
                    ShareBean share = new ShareBean();
                    String prizeName = AppConfig2.getInstance().getPrizeConfig().getPrizeName();
                    share.setTitle("邀请赢" + prizeName);
                    // With inviteCount 3 the content names 3 friends still needed and the link
                    // ends with count=3; at 0 or below a fixed sentence is used, though the link
                    // still carries the count.
                    if (inviteCount > 0) {
                        share.setContent("我还差" + inviteCount + "个好友就可以获得" + prizeName + "，帮忙扩散");
                    } else {
                        share.setContent("你有一台iphone6 plus可以免费领取");
                    }
                    share.setWebUrl(AppConfig.getWebUrl() + "/Share/InvitForIphoneShare?count=" + inviteCount);
                    share.setImgUrl(AppConfig2.getInstance().getShareImageUrl());
                    ShareDialog2.showShare(activity, share);
                } else {
                    LoginGuard.toLogin(activity);
                }
                break;
        }
    }

    /**
     * Grows relative_msg by one pixel per message until it reaches 40dp. The delay is 200 divided
     * by the target height in whole milliseconds: 40 px gives 5 ms and 40 steps, about 200 ms,
     * while 120 px gives 1 ms and 120 steps.
     */
    private Handler expandHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                int height = AppInfoUtil.dp2px(activity, 40);
                ViewGroup.LayoutParams params = relative_msg.getLayoutParams();
                // A height already at or over the target ends the loop without sending another
                // message.
                if (params.height < height) {
                    params.height += 1;
                    relative_msg.setLayoutParams(params);
                    expandHandler.sendEmptyMessageDelayed(1, 200 / height);
                }
            }
        }
    };

    /**
     * Asks the server to redeem the prize behind a loading dialog and shows the outcome. It uses
     * the FinalHttp client with AjaxParams, not the HttpUtils client used elsewhere in this
     * activity.
     */
    private void redeemPrize() {
        Dialog dialog = DialogUtil.createLoadingDialog(activity, "请稍后", false);
        dialog.show();
        net.tsz.afinal.FinalHttp http = new net.tsz.afinal.FinalHttp();
        net.tsz.afinal.http.AjaxParams params = CommonParams.createAjaxParams();
        // onSuccess passes the raw result, cast to String, to handleResponse.
        http.post(AppConfig.getApiUrl() + "/RedeemPrizes", params, new net.tsz.afinal.http.AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable arg0, String arg1) {
                DialogUtil.dismiss(dialog);
                ToastUtil.showRes(R.string.server_error);
            }

            @Override
            public void onSuccess(Object arg0) {
                handleResponse((String) arg0);
            }

            public void handleResponse(String response) {
                super.onSuccess(response);
                DialogUtil.dismiss(dialog);
                try {
                    JSONObject resContent = JSON.parseObject(response);
                    // Field s is the request status (1 ok, 2 needs authentication, anything else
                    // shows m). On s equal to 1, field status says whether the prize was granted.
                    if (resContent.getInteger("s") == 1) {
                        if (resContent.getInteger("status") == 1) {//领取成功
                            Dialog dialog = new Dialog(activity);
                            View contentView = getLayoutInflater().inflate(R.layout.get_ipone6_ok, null);
                            TextView content = (TextView) contentView.findViewById(R.id.tv_tips);
                            content.setText("恭喜您\n" + AppConfig2.getInstance().getPrizeConfig().getPrizeName() + "领取成功");
                            dialog.setContentView(contentView);
                            // The success dialog can't be cancelled, so it closes only through its
                            // button, which opens the voucher screen and finishes this activity.
                            dialog.setCancelable(false);
                            TextView look_prize = (TextView) contentView.findViewById(R.id.tv_look);
                            look_prize.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogUtil.dismiss(dialog);
                                    startActivity(new Intent(activity, GiftVoucherActivity.class));
                                    finish();
                                }
                            });
                            dialog.show();
                            // Reloads the count so tv_msg and the share text reflect the
                            // redemption.
                            loadInviteCount();
                        } else {//领取失败
                            if (!TextUtils.isEmpty(resContent.getString("m"))) {
                                ToastUtil.showText(resContent.getString("m"));
                            }
                        }
                    } else if (resContent.getInteger("s") == 2) {
                        AuthDialogManager.getInstance().showAuthDialog(activity, resContent.getString("auth"));
                    } else {
                        if (!TextUtils.isEmpty(resContent.getString("m"))) {
                            ToastUtil.showText(resContent.getString("m"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showRes(R.string.data_error);
                } finally {
                    DialogUtil.dismiss(dialog);
                }
            }
        });
    }

    /**
     * Sends the invite text to one phone and tags both result intents with the list type, row
     * position and phone the receiver needs. The phone is added to pendingInvitePhones before
     * sending so the first sent result can claim it.
     */
    private void sendSms(int listType, int position, String phone, String msg) {
        SmsManager smsManager = SmsManager.getDefault();
        if (phone != null) {
            pendingInvitePhones.add(phone);
        }
        Intent sentIntent = new Intent(SENT_SMS_ACTION);
        // setPackage limits the broadcasts to this app's own package, which registered
        // smsReceiver.
        sentIntent.setPackage(getPackageName());
        sentIntent.putExtra("type", listType);
        sentIntent.putExtra("position", position);
        sentIntent.putExtra("phone", phone);
        // The row position is the PendingIntent request code. FLAG_UPDATE_CURRENT makes a later
        // send for the same position replace the extras of the existing intent, not create a
        // second one.
        PendingIntent sentPI = PendingIntent.getBroadcast(this, position,
                sentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent devliverIntent = new Intent(DELIVERED_SMS_ACTION);
        devliverIntent.setPackage(getPackageName());
        devliverIntent.putExtra("type", listType);
        devliverIntent.putExtra("position", position);
        devliverIntent.putExtra("phone", phone);
        PendingIntent deliverPI = PendingIntent.getBroadcast(this, position, devliverIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Over 70 characters the text is split with divideMessage and each part is sent with the
        // same PendingIntents, so every part produces its own sent result.
        if (msg.length() > 70) {
            List<String> divideContents = smsManager.divideMessage(msg);
            for (String text : divideContents) {
                smsManager.sendTextMessage(phone, null, text, sentPI, deliverPI);
            }
        } else {
            smsManager.sendTextMessage(phone, null, msg, sentPI, deliverPI);
        }
    }

    /**
     * Binds FriendsBean rows for either list; listType records which list the adapter backs so
     * invite sends can say where the row lives.
     */
    private class FriendsAdapter extends BaseListAdapter {

        private int listType;

        public FriendsAdapter(Context context, List<FriendsBean> data,
                              int itemLayout) {
            super(context, data, itemLayout);
        }

        /**
         * The three-argument constructor leaves listType 0, which neither receiver branch matches.
         */
        public FriendsAdapter(Context context, int listType, List<FriendsBean> data, int itemLayout) {
            this(context, data, itemLayout);
            this.listType = listType;
        }

        @Override
        public void convert(ViewHolder holderData, Object dataModel) {
            bindItem(holderData, (FriendsBean) dataModel);
        }

        /**
         * Rows are recycled, so each branch resets the visibility of every view it touches instead
         * of relying on its previous state.
         */
        public void bindItem(final ViewHolder holderData, final FriendsBean dataModel) {
            LinearLayout linear_info = (LinearLayout) holderData
                    .getView(R.id.linear_info);
            TextView tv_name = (TextView) holderData.getView(R.id.tv_name);
            TextView tv_phone = (TextView) holderData.getView(R.id.tv_phone);
            RelativeLayout relative_operate = (RelativeLayout) holderData.getView(R.id.relative_operate);
            TextView tv_status = (TextView) holderData.getView(R.id.tv_status);
            ImageView img_get_prize = (ImageView) holderData.getView(R.id.img_get_prize);
            TextView tv_lingqu = (TextView) holderData.getView(R.id.tv_lingqu);
            TextView tv_invite = (TextView) holderData.getView(R.id.tv_yaoqing);
            TextView label = (TextView) holderData.getView(R.id.tv_label);

            // Header rows show only their label text; info and action areas are hidden.
            if (!"1".equals(dataModel.getIsLabel())) {
                linear_info.setVisibility(View.VISIBLE);
                relative_operate.setVisibility(View.VISIBLE);
                label.setVisibility(View.GONE);

                tv_name.setText(dataModel.getName());
                tv_phone.setText(dataModel.getPhone());

                // isins "1" starts with all four status views hidden and reveals only what the
                // auth, isaw and isiv values call for.
                if ("1".equals(dataModel.getIsins())) { // 已安装
                    String auth = dataModel.getAuth();
                    String isaw = dataModel.getIsaw();
                    tv_status.setVisibility(View.GONE);
                    img_get_prize.setVisibility(View.GONE);
                    tv_lingqu.setVisibility(View.GONE);
                    tv_invite.setVisibility(View.GONE);
                    // With auth "1": isaw "1" shows the status text and the prize icon. isiv other
                    // than "1" shows the status text alone. When isiv is "1" and isaw is not,
                    // nothing is shown.
                    if ("1".equals(auth)) { //已认证
                        if ("1".equals(isaw)) {
                            tv_status.setVisibility(View.VISIBLE);
                            tv_status.setTextColor(FriendsActivity.this.getResources().getColor(R.color.black_three));
                            tv_status.setText("已认证用户");
                            img_get_prize.setVisibility(View.VISIBLE);
                        } else if (!"1".equals(dataModel.getIsiv())) {
                            tv_status.setVisibility(View.VISIBLE);
                            tv_status.setTextColor(FriendsActivity.this.getResources().getColor(R.color.black_three));
                            tv_status.setText("已认证用户");
                            tv_lingqu.setVisibility(View.GONE);
                        }
                    } else { //未认证
                        tv_status.setVisibility(View.VISIBLE);
                        tv_status.setText("未认证用户");
                        tv_status.setTextColor(FriendsActivity.this.getResources().getColor(R.color.black_two));
                    }
                } else {
                    tv_status.setVisibility(View.GONE);
                    img_get_prize.setVisibility(View.GONE);
                    tv_lingqu.setVisibility(View.GONE);
                    tv_invite.setVisibility(View.VISIBLE);
                    if ("1".equals(dataModel.getIsiv())) {
                        tv_invite.setText("再次邀请");
                    } else {
                        tv_invite.setText("邀请");
                    }
                }
                // The listener is set on every non-header row, but the button is visible only in
                // the branch above that shows it.
                tv_invite.setOnClickListener((view) ->
                        showInviteConfirm(holderData, dataModel, view)
                );
            } else {
                linear_info.setVisibility(View.GONE);
                relative_operate.setVisibility(View.GONE);
                label.setVisibility(View.VISIBLE);
                label.setText(dataModel.getLabel());
            }
        }

        /**
         * Asks for confirmation before sending; the SMS goes out only on submit, with the row
         * position read from the holder at that moment.
         */
        private void showInviteConfirm(final ViewHolder holderData, final FriendsBean dataModel, final View v) {
            final ConfirmDialog dialog = new ConfirmDialog(activity, "提示",
                    "你将发送一条推荐短信给好友，若好友认证通过，你将获得10-15元的现金奖励",
                    "发送短信", "取消");
            dialog.setOnSubmitListener(new ConfirmDialog.OnSubmitListener() {
                @Override
                public void onSubmitClick() {
                    // The message body comes from the configured invite SMS content, not from the
                    // row.
                    sendSms(listType, holderData.getPosition(),
                            dataModel.getPhone(), AppConfig2.getInstance().getInviteSmsContent());
                }
            });
            dialog.setOnCancelListener(() -> dismissDialog(dialog));
            dialog.showDialog();
        }

        private void dismissDialog(ConfirmDialog dialog) {
            dialog.closeDialog();
        }
    }

    /**
     * Filters friends by the typed keyword in the background and shows matches in lv_search.
     */
    private class SearchTask extends AsyncTask<String, Void, List<FriendsBean>> {
        @Override
        protected List<FriendsBean> doInBackground(String... params) {
            // Runs off the main thread while reading friends; the matches are put into
            // searchResults on the main thread.
            String keyword = params[0];
            List<FriendsBean> matches = new ArrayList<FriendsBean>();
            int size = friends.size();
            for (int i = 0; i < size; i++) {
                FriendsBean f = friends.get(i);
                // Header rows are skipped, so search results never contain section labels.
                if ("1".equals(f.getIsLabel())) {
                    continue;
                }
                // A plain, case-sensitive substring match on phone or name; a bean with a null
                // phone or name would throw here.
                if (f.getPhone().contains(keyword) || f.getName().contains(keyword)) {
                    matches.add(f);
                }
            }
            return matches;
        }

        @Override
        protected void onPostExecute(List<FriendsBean> result) {
            showSearchResult(result);
        }

        /**
         * Refills searchResults in place so searchAdapter keeps the same list object.
         */
        protected void showSearchResult(List<FriendsBean> result) {
            searchResults.clear();
            searchResults.addAll(result);
            // No matches swap in an empty-state adapter with no divider; the next non-empty result
            // puts searchAdapter and the main list's divider back.
            if (searchResults.size() == 0) {
                EmptyStateAdapter emptyState = new EmptyStateAdapter(activity, "没有找到联系人！", R.mipmap.shurenquan_no_search, null);
                lv_search.setAdapter(emptyState);
                lv_search.setDivider(null);
            } else {
                lv_search.setAdapter(searchAdapter);
                lv_search.setDivider(lv_content.getDivider());
            }
        }
    }

    /**
     * Back first closes an open prize card, then clears a non-empty search, and only then leaves
     * the screen.
     */
    @Override
    public void onBackPressed() {
        if (ll_addPage.getVisibility() == View.VISIBLE) {
            iv_close.performClick();
            return;
        }
        // Clearing the text fires the TextWatcher, which shows the main list again.
        if (!StringUtil.isEmpty(et_search.getText().toString().trim())) {
            et_search.setText("");
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these two request codes are passed to the Tencent SDK with the shared QQ listener;
        // any other result is left to the superclass.
        if (requestCode == 10104 || requestCode == 10103) {
            Tencent.handleResultData(data, ShareUtil.qqListener);
        }
    }

}
