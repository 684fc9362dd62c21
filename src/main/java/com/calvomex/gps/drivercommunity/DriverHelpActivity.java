/*
 * Shows a paged feed of community posts under a header of activity tags, and lets the user filter
 * the feed, praise, share and reply to posts, and start publishing. onRefresh loads page 1 through
 * getData, and scrolling to the bottom while idle loads further pages through getMoreData; both
 * fill the shared mData list that MyListAdapter renders. Broadcasts from other screens patch
 * single posts in mData by tId, so counts and replies stay current without a full reload. Replying
 * goes through showSoftInput, which builds a dialog and stores its views in fields, then toReply,
 * which sends the text and merges the server's answer back into mData. A pick, crop and two-step
 * upload path, driven through onActivityResult, sends a new head picture to the server.
 */
package com.calvomex.gps.drivercommunity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cl.picture_selector.ImagePicker;
import com.google.gson.JsonObject;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;
import com.calvomex.gps.active.LotteryListActivity;
import com.calvomex.gps.animations.PriseAnim;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.ConfigInfoSP;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.ActiveBean;
import com.calvomex.gps.bean.ActiveShareBean;
import com.calvomex.gps.bean.DriverCommunityBean;
import com.calvomex.gps.bean.LogonBean;
import com.calvomex.gps.bean.ReplyBean;
import com.calvomex.gps.bean.ShareBean;
import com.calvomex.gps.dialog.AudstDialog;
import com.calvomex.gps.dialog.FaTieDialog;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.dialog.NewQShareDialog;
import com.calvomex.gps.dialog.PhotoDialogBuilder;
import com.calvomex.gps.dictionaries.CarBrand;
import com.calvomex.gps.drivercommunity.active.DynamicActiveActivity;
import com.calvomex.gps.drivercommunity.active.GetThemeData;
import com.calvomex.gps.drivercommunity.friends.FriendsActivity;
import com.calvomex.gps.drivercommunity.photomultiselect.AlbumData;
import com.calvomex.gps.drivercommunity.photomultiselect.PhotoBean;
import com.calvomex.gps.person.GradeActivity;
import com.calvomex.gps.person.headphoto.ImageCropActivity;
import com.calvomex.gps.rank.IntegralAddedToast;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.DialFullCarMessage;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.GlideImageLoader;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.GzipUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.util.NoDataAdapter;
import com.calvomex.gps.util.ProviderUtil;
import com.calvomex.gps.util.SDCardCache;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.util.WaterUtils;
import com.calvomex.gps.view.CircleImageView;
import com.calvomex.gps.view.EmojiParser;
import com.calvomex.gps.view.EmoticonView;
import com.calvomex.gps.view.MyGridView;
import com.calvomex.gps.view.XListView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the XListView listener, so pull-to-refresh arrives in onRefresh and scroll-state changes
 * arrive in onScrollStateChanged, which drives both paging and the slide animation of the operate
 * bar.
 */
@SuppressWarnings("deprecation")
public class DriverHelpActivity extends AppCompatActivity implements OnClickListener,
        XListView.XListViewListener {
    /**
     * 头部文件
     */
    @BindView(R.id.lay_back)
    LinearLayout linear_back;

    /**
     * Made visible in initView; tapping it opens the feed filter popup from showPopupMore.
     */
    @BindView(R.id.tv_operate_2)
    TextView tv_operate_2;

    /**
     * The feed list. It carries the tag header added in initView and, only while a further page is
     * loading, the footer view attached by addFoot.
     */
    @BindView(R.id.lv_content)
    XListView lv_content;

    /**
     * Bar that slides down out of view while the list scrolls and back up when scrolling stops;
     * its measured height sets the slide distance of both animations.
     */
    @BindView(R.id.linear_operate)
    LinearLayout linear_operate;

    @BindView(R.id.tv_tag)
    TextView tv_tag;

    @BindView(R.id.relative_fatie)
    RelativeLayout relative_fatie;

    @BindView(R.id.relative_shuren)
    RelativeLayout relative_shuren;

    @BindView(R.id.relative_choujiang)
    RelativeLayout relative_choujiang;

    /**
     * Built in initTags only when cached activities exist, so it stays null when the tag header is
     * hidden.
     */
    private MyTagAdapter mTagAdapter;
    private FrameLayout frameActive;
    private MyGridView gv_tag;
    /**
     * Loading dialog created once in initView and reused by toReply for every reply that is sent.
     */
    private Dialog dialog;

    private MyListAdapter mListAdapter;

    private Activity mActivity;

    /**
     * Inflated once in initView; addFoot and removeFoot attach and detach this same instance.
     */
    private View footView;

    /**
     * 数据源
     */
    private List<DriverCommunityBean> mData;
    /**
     * True while footView is attached, which is also the time a further page is in flight; it
     * blocks a second page request and suppresses the bar animation.
     */
    private boolean hasFoot = false;
    /**
     * Total page count taken from the "tPg" field of the first-page response; paging stops once
     * mPageIndex reaches it.
     */
    private int mPageCount;
    /**
     * Page last requested. onRefresh resets it to 1, onScrollStateChanged raises it before calling
     * getMoreData, and every failure path lowers it again so the same page is retried.
     */
    private int mPageIndex;
    /**
     * uspf reads app-wide values, while uspf_telphone is keyed by the phone number and supplies
     * the logon bean and location used in every request.
     */
    private UserSharedPreferences uspf, uspf_telphone;
    private String mPostType = "0";// 0.全部;1.熟人;2.我的帖子;3.精华帖
    private String mHeadPhoto;
    /**
     * Created and registered in initData and unregistered in onDestroy.
     */
    private BroadcastReceiver mReceiver;
    private Unbinder unbinder;
    /**
     * Built in initOperate once the bar has a measured height; they stay null until the window
     * first gains focus, which is why executeOperateAni checks them.
     */
    private TranslateAnimation mDownAni, mUpAni;
    private float mOperateHeight;
    /**
     * Set just before code edits et_reply itself, so the next onTextChanged call skips emoji
     * conversion once and then clears it.
     */
    private boolean flag;
    /**
     * These view fields belong to the most recent reply dialog; each showSoftInput call overwrites
     * them, and mTextWatcher and toReply always act on the latest ones.
     */
    private EditText et_reply;
    private EmoticonView ev_keyboard;
    /**
     * Length limit passed to HdcUtil.DynamicTitle when each row's text is built.
     */
    private final int textNumLimit = 140;
    private Button btn_reply;
    private ImageView img_show_keyboard;
    private InputMethodManager imm;
    /**
     * Last direction run by executeOperateAni; starting at -1 means the first call, with either 0
     * or 1, always animates.
     */
    private int mOpeAniType = -1;
    /**
     * shareUrl and shareTitle come from the "share" object of the newest feed response and are
     * used to build each row's share link; only the all-posts response is stored under cacheKey.
     */
    private String shareUrl = "", shareTitle = "", cacheKey = "hdc_dynamic_cache.json";

    private boolean mIsScrolling = false;

    /**
     * The layout is set before ButterKnife binds, binding happens before initView reads the bound
     * views, and initView adds the list header before initData sets any adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater in = LayoutInflater.from(this);
        View v = in.inflate(R.layout.activity_driver_help, null);
        setContentView(v);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        // Binding has to come after setContentView, because the bound views are looked up in the
        // content layout.
        unbinder = ButterKnife.bind(this);
        mActivity = this;
        ActivityManager.getScreenManager().pushActivity(mActivity);
        // Registration is needed for onEventMainThread to receive the network event; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        // Analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(mActivity);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(mActivity);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // unbinder is only null if binding never ran, so the check keeps teardown from failing in
        // that case.
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
        // mReceiver is always created and registered in initData during onCreate, so unregistering
        // here matches that registration.
        unregisterReceiver(mReceiver);
        ActivityManager.getScreenManager().popActivity(mActivity);
        super.onDestroy();
    }

    /**
     * Dispatches results by request code: 1 refreshes after publishing, 2 hands the camera photo
     * to the crop screen, 3 uploads the cropped picture, 999 uploads a watermark-camera picture,
     * and GET_SINGLE_GRID_PHOTO sends picked images to crop; QQ share results are checked
     * separately.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the one pubLishDynamic uses, so a successful publish reloads the feed to
        // show the new post.
        if (1 == requestCode && resultCode == RESULT_OK) {
            lv_content.setRefreshing();
        } else if (2 == requestCode && RESULT_OK == resultCode) {
            // The camera wrote its image to mHeadPhoto, set by photo(); that path goes to
            // ImageCropActivity, whose result comes back as request 3.
            ToastUtils.show("拍照成功");
            startActivityForResult(new Intent(mActivity, ImageCropActivity.class).putExtra("photoPath", mHeadPhoto), 3);
        } else if (3 == requestCode && RESULT_OK == resultCode) {
            // The crop screen returns the cropped file path in the "head_path" extra; a missing
            // intent or empty path ends without an upload, the latter with a failure toast.
            if (RESULT_OK != resultCode)
                return;
            if (data == null) {
                return;
            }
            String path = data.getStringExtra("head_path");
            if (!StringUtils.isNull(path))
                uploadPic(path);
            else
                ToastUtils.show("头像上传失败，请重试！");
        } else if (999 == requestCode && data != null) {
            // The watermark camera path is uploaded as it is, with no crop step in between.
            String imgPath = data.getStringExtra("water_camera_path");
            if (!StringUtils.isNull(imgPath))
                uploadPic(imgPath);
            else
                ToastUtils.show("头像上传失败，请重试！");
        }

        // QQ / QQ空间分享回调
        if (requestCode == Constants.REQUEST_QZONE_SHARE || requestCode == Constants.REQUEST_QQ_SHARE)
            Tencent.handleResultData(data, NewQShareDialog.myIUiListener);
        // Every path from the picker's "selectItems" list starts its own crop request under code
        // 3; setMaxCount(1) in selectHeadPhoto limits this to one path in normal use.
        if (requestCode == GET_SINGLE_GRID_PHOTO && resultCode == RESULT_OK && data != null) {
            List<String> imagePaths = data.getStringArrayListExtra("selectItems");
            if (imagePaths != null && imagePaths.size() > 0) {
                for (int i = 0, sum = imagePaths.size(); i < sum; i++) {
                    String path = imagePaths.get(i);
                    startActivityForResult(new Intent(mActivity, ImageCropActivity.class).putExtra("photoPath", path), 3);
                }
            }
        }
    }

    /**
     * Request code passed to ImagePicker in selectHeadPhoto and matched in onActivityResult.
     */
    public static final int GET_SINGLE_GRID_PHOTO = 1005; //单张九宫格选照片

    /**
     * The bar's height is only known after layout, so the slide animations are rebuilt each time
     * the window gains focus rather than in onCreate.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            initOperate();
        }
    }

    /**
     * The header holds the activity frame and the tag grid; it is added as not selectable, so taps
     * on it do not count as list item clicks, and it must be added before the list gets an
     * adapter.
     */
    private void initView() {
        View view = mActivity.getLayoutInflater().inflate(R.layout.dynamic_active_viewpager, null);
        frameActive = (FrameLayout) view.findViewById(R.id.frame_active);
        gv_tag = (MyGridView) view.findViewById(R.id.gv_tag);
        lv_content.addHeaderView(view, null, false);
        footView = LayoutInflater.from(mActivity).inflate(R.layout.xlistview_footer, null);
        tv_operate_2.setVisibility(View.VISIBLE);
        linear_back.setOnClickListener(this);
        tv_operate_2.setOnClickListener(this);
        relative_choujiang.setOnClickListener(this);
        relative_fatie.setOnClickListener(this);
        relative_shuren.setOnClickListener(this);
        // The list is given this screen's name, the same string the SINGLE_SELECT_OK branch of the
        // receiver compares its "flag" extra against.
        lv_content.register("DriverHelpActivity");
        lv_content.setXListViewListener(this);
        tv_tag.setText("司机邦");
        // Created here once and only shown and closed by toReply.
        dialog = LoadingDialogUtil.createLoadingDialog(mActivity, "发送中", true);
    }

    /**
     * Example: a bar 120 px high gives a down animation moving it from 0 to 120 px over 100 ms and
     * an up animation from 120 px back to 0 over 200 ms; setFillAfter keeps the bar at the end
     * position after each run.
     */
    private void initOperate() {
        mOperateHeight = linear_operate.getHeight();
        mDownAni = new TranslateAnimation(0f, 0f, 0f, mOperateHeight);
        mDownAni.setDuration(100);
        mDownAni.setFillAfter(true);
        mUpAni = new TranslateAnimation(0f, 0f, mOperateHeight, 0f);
        mUpAni.setDuration(200);
        mUpAni.setFillAfter(true);
    }

    /**
     * Sets up preferences, the adapter over mData and the broadcast receiver; readCache runs
     * before the refresh so the cached feed shows while the first network load is in progress.
     */
    @SuppressWarnings("unchecked")
    private void initData() {
        uspf = new UserSharedPreferences(mActivity);
        // This second preferences object is keyed by the logged-in phone number, so logon and
        // location data are read per user.
        uspf_telphone = new UserSharedPreferences(mActivity, uspf.getPhoneNum());
        imm = (InputMethodManager) mActivity.getSystemService(INPUT_METHOD_SERVICE);

        mData = new ArrayList<>();
        // The adapter holds the mData list itself, so later changes to mData followed by
        // notifyDataSetChanged reach the screen without a new adapter.
        mListAdapter = new MyListAdapter(mActivity, mData);
        lv_content.setAdapter(mListAdapter);
        readCache();
        lv_content.setRefreshing();
        initTags();
        sendBroadcast(new Intent("com.calvomex.gps.DRIVER_RELATED_READ"));
        // Each action updates local state: refresh actions reload the list, detail, reply and
        // praise actions patch a single post in mData found by tId, theme counts rebuild the tag
        // header, and photo selections start cropping.
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intents) {

                if ("com.calvomex.gps.newrelated".equals(intents.getAction())) {

                } else if ("com.calvomex.gps.DRIVER_SHARE_DYNAMIC".equals(intents.getAction())) {
                    lv_content.setRefreshing();
                } else if ("com.calvomex.gps.DYNAMIC_DETAIL_REP".equals(intents.getAction())) {
                    // The detail screen sends back its current counts and replies in a bundle;
                    // updateDriver copies them into the matching post.
                    Bundle bundle = intents.getExtras();
                    updateDriver(bundle);
                } else if ("com.calvomex.gps.DRIVER_HELP_REFRESH".equals(intents.getAction())) {
                    lv_content.setRefreshing();
                } else if ("com.calvomex.gps.ACTIVE_THEME_COUNT".equals(intents.getAction())) {
                    initTags();
                } else if ("com.calvomex.gps.DRIVER_HELP_NEWINTER".equals(intents.getAction())) {//互动新消息
                    // The new-interaction extras are handed to initNewCount.
                    String newCount = intents.getStringExtra("newCount");
                    String type = intents.getStringExtra("type");
                    String rid = intents.getStringExtra("tId");
                    String tp = intents.getStringExtra("tp");
                    initNewCount(type, newCount, rid, tp);
                } else if ("com.calvomex.gps.DRIVER_INTERACTION".equals(intents.getAction())) {

                } else if ("com.calvomex.gps.ACTION_THEME_REPLY".equals(intents.getAction())) {//回复
                    // Only the first post with a matching tId is changed; extras that are empty or
                    // missing leave the stored values as they were.
                    String tId = intents.getStringExtra("tId");
                    for (DriverCommunityBean driverCommunityBean : mData) {
                        if (driverCommunityBean.gettId().equals(tId)) {
                            String replyCount = intents.getStringExtra("replyCount");
                            if (!StringUtils.isNull(replyCount)) {
                                driverCommunityBean.setRpCt(replyCount);
                            }
                            String rep = intents.getStringExtra("rep");
                            if (!StringUtils.isNull(rep)) {
                                driverCommunityBean.setRep(rep);
                            }
                            mListAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                } else if ("com.calvomex.gps.ACTION_THEME_PRISE".equals(intents.getAction())) {//点赞

                    // Mirrors the reply branch for praise: updates the count and the praised mark
                    // of the first post with this tId.
                    String tId = intents.getStringExtra("tId");
                    for (DriverCommunityBean driverCommunityBean : mData) {
                        if (driverCommunityBean.gettId().equals(tId)) {
                            String priseCount = intents.getStringExtra("priseCount");
                            if (!StringUtils.isNull(priseCount)) {
                                driverCommunityBean.setpCt(priseCount);
                            }
                            String isp = intents.getStringExtra("isp");
                            if (!StringUtils.isNull(isp)) {
                                driverCommunityBean.setIsp(isp);
                            }
                            mListAdapter.notifyDataSetChanged();
                            break;
                        }
                    }

                } else if ("SINGLE_SELECT_OK".equals(intents.getAction())) {
                    // Only selections tagged for this screen are handled; each selected photo is
                    // sent to the crop screen under request 3, and the shared selection in
                    // AlbumData is cleared.
                    String flag = intents.getStringExtra("flag");
                    if ("DriverHelpActivity".equals(flag)) {
                        List<PhotoBean> data = AlbumData.getAlbumData().getCurrentSelectedPhotos();
                        for (int i = 0, sum = data.size(); i < sum; i++) {
                            PhotoBean photoBean = data.get(i);
                            String path = photoBean.getPath();
                            startActivityForResult(new Intent(mActivity, ImageCropActivity.class).putExtra("photoPath", path), 3);
                            AlbumData.getAlbumData().clear();
                        }
                    }
                }
            }
        };

        // Lists every action the receiver expects; an action absent from this filter never reaches
        // onReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.calvomex.gps.newrelated");
        filter.addAction("com.calvomex.gps.DRIVER_SHARE_DYNAMIC");
        filter.addAction("com.calvomex.gps.DYNAMIC_DETAIL_REP");
        filter.addAction("com.calvomex.gps.CHANGER_HEADER");
        filter.addAction("com.calvomex.gps.DRIVER_HELP_REFRESH");
        filter.addAction("com.calvomex.gps.ACTIVE_THEME_COUNT");
        filter.addAction("com.calvomex.gps.DRIVER_INTERACTION");
        filter.addAction("com.calvomex.gps.DRIVER_HELP_NEWINTER");
        filter.addAction("com.calvomex.gps.ACTION_THEME_REPLY");
        filter.addAction("com.calvomex.gps.ACTION_THEME_PRISE");
        filter.addAction("SINGLE_SELECT_OK");
        // On API 33 and above the receiver is registered as not exported, so only broadcasts from
        // inside the app are delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(mReceiver, filter);
        // Starts DriverHelpService together with this screen.
        startService(new Intent(mActivity, DriverHelpService.class));
    }

    /**
     * Reads the raw first-page response that getData stored: the "share" object gives the title
     * and link base for sharing, and "da" holds the gzip-compressed post array decoded by
     * GzipUtil.uncompress; a missing or malformed cache ends in the catch and leaves the list
     * untouched.
     */
    private void readCache() {
        try {
            String result = HdcUtil.readCache(mActivity, cacheKey);
            JSONObject obj = JSONObject.parseObject(result);
            JSONObject shareObj = JSONObject.parseObject(obj.getString("share"));
            shareTitle = shareObj.getString("Title");
            shareUrl = shareObj.getString("ActionUrl");
            List<DriverCommunityBean> data = JSONArray.parseArray(GzipUtil.uncompress(obj.getString("da")), DriverCommunityBean.class);
            // A cache with posts replaces mData and puts the real adapter back; an empty post
            // array shows the no-data placeholder instead.
            if (data != null && data.size() != 0) {
                mData.clear();
                mData.addAll(data);
                lv_content.setAdapter(mListAdapter);
            } else
                lv_content.setAdapter(new NoDataAdapter(mActivity, "暂无数据", R.mipmap.icon_nodata, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus delivers posted strings here on the main thread; a network-change event makes
     * NetworkUtil check the connection again.
     */
    public void onEventMainThread(String status) {
        if ("NET_STATE_CHANGED".equals(status)) {
            NetworkUtil.isNetworkOk();
        }
    }

    /**
     * Loads page 1 for the current filter, replacing mData on success; every path ends by
     * completing the refresh so the pull indicator stops.
     */
    private void getData() {
        // When offline the network event is posted, an error toast shows and the refresh is
        // completed right away, so no request is sent.
        if (!NetworkUtil.isNetworkOk()) {
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtils.show(R.string.net_error);
            lv_content.onRefreshComplete();
            return;
        }

        HttpUtils httpUtils = FinalHttpUtil.getSSLXUtilsClinet();
        RequestParams params = ReqParams.getParams2(mActivity);
        params.addBodyParameter("drId", uspf_telphone.getLogonBean().getDriverID());
        params.addBodyParameter("tp", "0");
        params.addBodyParameter("prv", "");// 省code值
        // The first page always asks for page 1 with spid "0"; getMoreData sends the last loaded
        // post's tId in spid instead.
        params.addBodyParameter("pg", "1");// 页码从1开始
        params.addBodyParameter("sz", "10");// 每页条目数
        params.addBodyParameter("spid", "0");
        params.addBodyParameter("isios", "0");
        // mPostType selects the feed filter: "0" all, "1" acquaintances, "2" own posts, "3"
        // highlighted posts.
        params.addBodyParameter("ptp", mPostType);

        httpUtils.send(HttpRequest.HttpMethod.POST, FinalHttpUtil.queryDynamicListNew,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject obj = JSON.parseObject(responseInfo.result);
                            // Status "1" is success, "0" a data error, and "2" shows the
                            // invalid-login dialog with the server's "auth" value; any other
                            // status changes nothing.
                            if ("1".equals(obj.getString("s"))) {
                                String result = GzipUtil.uncompress(obj.getString("da"));
                                // Only the all-posts filter writes the cache, so readCache always
                                // restores the unfiltered feed whatever filter was last viewed.
                                if ("0".equals(mPostType))
                                    HdcUtil.writeCache(mActivity, cacheKey, responseInfo.result);
                                // A non-numeric "tPg" throws and falls into the catch, which shows
                                // the data-error toast.
                                mPageCount = Integer.parseInt(obj.getString("tPg"));
                                JSONObject shareObj = JSONObject.parseObject(obj.getString("share"));
                                shareTitle = shareObj.getString("Title");
                                shareUrl = shareObj.getString("ActionUrl");
                                List<DriverCommunityBean> data = JSONArray.parseArray(result, DriverCommunityBean.class);
                                // The real adapter is set again rather than just notified, because
                                // an earlier empty result may have swapped the placeholder adapter
                                // in.
                                if (data != null && data.size() != 0) {
                                    mData.clear();
                                    mData.addAll(data);
                                    lv_content.setAdapter(mListAdapter);
                                } else {
                                    // An empty page shows a placeholder whose hint depends on the
                                    // filter; a filter outside "0" to "3" gets an empty hint.
                                    String hint = "";
                                    if ("0".equals(mPostType))
                                        hint = "没获取到司机邦的内容，请刷新重试~";
                                    else if ("1".equals(mPostType))
                                        hint = "大哥，俺知道你行走江湖多年，结交兄弟无数，进入熟人圈和兄弟们打个招呼~";
                                    else if ("2".equals(mPostType))
                                        hint = "大哥，俺知道你行走江湖多年，一定有好多趣事，发个帖分享给大家乐乐~";
                                    else if ("3".equals(mPostType))
                                        hint = "大哥，你还没有精华帖哦~";

                                    lv_content.setAdapter(new NoDataAdapter(mActivity, hint, R.mipmap.sijibang_nodata, null));
                                }
                            } else if ("0".equals(obj.getString("s")))
                                ToastUtils.show(R.string.data_error);
                            else if ("2".equals(obj.getString("s")))
                                InvaliDailog.getInvaliDailog().show(mActivity, obj.getString("auth"));
                        } catch (Exception e) {
                            ToastUtils.show(R.string.data_error);
                        } finally {
                            // Placed in finally so the refresh indicator stops whether parsing
                            // succeeds or throws.
                            lv_content.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtils.show(R.string.server_error);
                        lv_content.onRefreshComplete();
                    }
                });
    }

    /**
     * Fetches the page already counted into mPageIndex by onScrollStateChanged and appends it to
     * mData; each failure path lowers mPageIndex by one and removes the footer, so the next idle
     * scroll at the bottom retries the same page.
     */
    private void getMoreData(final int pageIndex) {
        if (!NetworkUtil.isNetworkOk()) {
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtils.show(R.string.net_error);
            // Removing the footer also clears hasFoot, which lets a later scroll request the page
            // again.
            removeFoot();
            --mPageIndex;
            return;
        }

        HttpUtils httpUtils = FinalHttpUtil.getSSLXUtilsClinet();
        RequestParams params = ReqParams.getParams2(mActivity);
        params.addBodyParameter("drId", uspf_telphone.getLogonBean().getDriverID());
        params.addBodyParameter("tp", "0");
        params.addBodyParameter("prv", "");// 省code值
        params.addBodyParameter("pg", String.valueOf(pageIndex));// 页码从1开始
        params.addBodyParameter("sz", "10");// 每页条目数
        // The id of the last loaded post is sent so the server can continue after it; this reads
        // mData's last element.
        params.addBodyParameter("spid", mData.get(mData.size() - 1).gettId());
        params.addBodyParameter("isios", "0");
        params.addBodyParameter("ptp", mPostType);

        httpUtils.send(HttpRequest.HttpMethod.POST, FinalHttpUtil.queryDynamicListNew,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject obj = JSON.parseObject(responseInfo.result);
                            if ("1".equals(obj.getString("s"))) {
                                List<DriverCommunityBean> data = JSONArray.parseArray(GzipUtil.uncompress(obj.getString("da")), DriverCommunityBean.class);
                                // New posts are appended after the existing ones, and notify
                                // redraws the list without moving the scroll position.
                                mData.addAll(data);
                                mListAdapter.notifyDataSetChanged();
                            } else if ("0".equals(obj.getString("s"))) {
                                // Example: with mPageIndex raised to 3 for this request, a status
                                // "0" answer sets it back to 2.
                                ToastUtils.show(R.string.data_error);
                                --mPageIndex;
                            } else if ("2".equals(obj.getString("s")))
                                InvaliDailog.getInvaliDailog().show(mActivity, obj.getString("auth"));
                        } catch (Exception e) {
                            ToastUtils.show(R.string.data_error);
                            --mPageIndex;
                        } finally {
                            // The footer is removed in finally so success, bad status and parse
                            // errors all free the list for the next page request.
                            removeFoot();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtils.show(R.string.server_error);
                        --mPageIndex;
                        removeFoot();
                    }
                });
    }

    /**
     * Row view cache, stored in each row's tag so reused rows skip the findViewById lookups.
     */
    class ViewHolder {
        CircleImageView img_head;
        TextView tv_drivername, tv_zhiding,
                tv_jinghua, tv_remark, tv_reply, tv_share, tv_time, tv_prise,
                tv_addone, tv_locationdes, tv_jiangli, tv_regname, tv_shuren, tv_count;

        ImageView img_loc;
        FrameLayout lay_prise;
        LinearLayout layout_reply;
        ImageView img_auth_state, img_car_brand, img_grade;
        MyGridView gv_pics;
        View tvLine;
    }

    /**
     * Renders one post per row and wires its praise, share, reply and open-detail actions;
     * everything the rows show is read from the shared mData list.
     */
    private class MyListAdapter extends BaseAdapter {
        private List<DriverCommunityBean> list;
        ArrayList<String> thumbUrls = new ArrayList<>(), bigUrls = new ArrayList<>();
        /**
         * Two image loaders with separate placeholders: buHead for author heads and buPic for post
         * pictures; both use disk and memory caches.
         */
        private BitmapUtils buHead = new BitmapUtils(mActivity), buPic;

        public MyListAdapter(Context context, List<DriverCommunityBean> data) {
            buHead.configDiskCacheEnabled(true).configMemoryCacheEnabled(true)
                    .configDefaultLoadFailedImage(R.mipmap.default_head)
                    .configDefaultLoadingImage(R.mipmap.default_head)
                    .configDefaultAutoRotation(true);
            buPic = new BitmapUtils(mActivity);
            buPic.configDiskCacheEnabled(true).configMemoryCacheEnabled(true)
                    .configDefaultLoadFailedImage(R.mipmap.sijibang_list_default)
                    .configDefaultLoadingImage(R.mipmap.sijibang_list_default)
                    .configDefaultAutoRotation(true);
            // Keeps the list reference, not a copy, so the activity's edits to mData show after
            // notifyDataSetChanged.
            this.list = data;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds or reuses the row view, fills author, badges, text, counts and up to two replies
         * from the post at this position, then sets new click listeners, because a reused row
         * would otherwise keep the previous post's listeners.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // The first use of a row inflates the layout and caches its views; later uses read the
            // holder back from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mActivity.getLayoutInflater().inflate(
                        R.layout.helpdynamicitem, null);
                viewHolder.img_head = (CircleImageView) convertView
                        .findViewById(R.id.img_head);
                viewHolder.img_auth_state = (ImageView) convertView.findViewById(R.id.img_auth_state);
                viewHolder.tv_drivername = (TextView) convertView
                        .findViewById(R.id.tv_drivername);
                viewHolder.tv_regname = (TextView) convertView
                        .findViewById(R.id.tv_regname);
                viewHolder.img_car_brand = (ImageView) convertView.findViewById(R.id.img_car_brand);
                viewHolder.img_grade = (ImageView) convertView.findViewById(R.id.img_grade);
                viewHolder.tv_shuren = (TextView) convertView.findViewById(R.id.tv_shuren);
                viewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
                viewHolder.tv_zhiding = (TextView) convertView
                        .findViewById(R.id.tv_zhiding);
                viewHolder.tv_jinghua = (TextView) convertView
                        .findViewById(R.id.tv_jinghua);
                viewHolder.tv_jiangli = (TextView) convertView
                        .findViewById(R.id.tv_jiangli);
                viewHolder.img_loc = (ImageView) convertView.findViewById(R.id.img_loc);
                viewHolder.tvLine = convertView.findViewById(R.id.view_relply_line);
                viewHolder.tv_locationdes = (TextView) convertView
                        .findViewById(R.id.tv_locationdes);
                viewHolder.tv_remark = (TextView) convertView
                        .findViewById(R.id.tv_remark);
                viewHolder.tv_time = (TextView) convertView
                        .findViewById(R.id.tv_time);
                viewHolder.lay_prise = (FrameLayout) convertView.findViewById(R.id.lay_prise);
                viewHolder.tv_prise = (TextView) convertView
                        .findViewById(R.id.tv_prise);
                viewHolder.tv_share = (TextView) convertView
                        .findViewById(R.id.tv_share);
                viewHolder.tv_reply = (TextView) convertView
                        .findViewById(R.id.tv_reply);
                viewHolder.tv_addone = (TextView) convertView
                        .findViewById(R.id.tv_addone);

                viewHolder.layout_reply = (LinearLayout) convertView.findViewById(R.id.layout_reply);
                viewHolder.gv_pics = (MyGridView) convertView.findViewById(R.id.gv_pics);
                convertView.setTag(viewHolder);
            } else
                viewHolder = (ViewHolder) convertView.getTag();

            final DriverCommunityBean bean = list.get(position);
            // stp "2" marks a special author: the head picture comes from ConfigInfoSP, a fixed
            // badge and grade image show, and the car brand and acquaintance marks are hidden.
            if ("2".equals(bean.getStp())) {
                buHead.display(viewHolder.img_head, ConfigInfoSP.getInstance().getDuoDuoHeadUrl());
                viewHolder.img_auth_state.setImageResource(R.mipmap.audit_duoduo);
                viewHolder.tv_drivername.setTextColor(getResources().getColor(R.color.red_text));
                viewHolder.img_car_brand.setVisibility(View.GONE);
                viewHolder.tv_shuren.setVisibility(View.GONE);
                viewHolder.img_grade.setVisibility(View.VISIBLE);
                viewHolder.img_grade.setImageResource(R.mipmap.icon_tongshuai);
            } else {
                buHead.display(viewHolder.img_head, bean.getDpic());
                if (!StringUtils.isNull(bean.getGrdid())) {
                    // getGradePic returns two resource ids for the grade: index 0 is the grade
                    // image and index 1 the auth-state image; null hides the grade and clears the
                    // auth image.
                    int[] sId = HdcUtil.getGradePic(Integer.parseInt(bean.getGrdid()));
                    if (null != sId) {
                        viewHolder.img_grade.setImageResource(sId[0]);
                        viewHolder.img_auth_state.setImageResource(sId[1]);
                        viewHolder.img_grade.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.img_auth_state.setImageBitmap(null);
                        viewHolder.img_grade.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.img_auth_state.setImageBitmap(null);
                    viewHolder.img_grade.setVisibility(View.GONE);
                }
                viewHolder.tv_drivername.setTextColor(getResources().getColor(R.color.light_blue));

                if (!StringUtils.isNull(bean.getVbid())) {
                    // CarBrand.getBrand returns 0 when the brand id has no icon, and the brand
                    // image is then hidden.
                    int carId = CarBrand.getBrand(Integer.parseInt(bean.getVbid()));
                    if (0 != carId) {
                        viewHolder.img_car_brand.setImageResource(carId);
                        viewHolder.img_car_brand.setVisibility(View.VISIBLE);
                    } else
                        viewHolder.img_car_brand.setVisibility(View.GONE);
                } else
                    viewHolder.img_car_brand.setVisibility(View.GONE);

                // The acquaintance mark shows only when "isfr" is "1".
                if (!StringUtils.isNull(bean.getIsfr()) && "1".equals(bean.getIsfr()))
                    viewHolder.tv_shuren.setVisibility(View.VISIBLE);
                else
                    viewHolder.tv_shuren.setVisibility(View.GONE);
            }
            // The reply divider is hidden first and shown again only when the post has replies.
            viewHolder.tvLine.setVisibility(View.GONE);
            viewHolder.tv_drivername.setText(bean.getDrNm());
            // The name color is set from the VIP flag here, after the branch above, so this color
            // is the one the name ends up with.
            viewHolder.tv_drivername.setTextColor(bean.getIsvip().equals("1") ? getResources().getColor(R.color.light_blue) : getResources().getColor(R.color.vip_text_color));
            String regName = bean.getRegN();
            viewHolder.tv_regname.setText(regName);
            if ("1".equals(bean.getIstop()))
                viewHolder.tv_zhiding.setVisibility(View.VISIBLE);
            else
                viewHolder.tv_zhiding.setVisibility(View.GONE);
            if ("1".equals(bean.getIsess()))
                viewHolder.tv_jinghua.setVisibility(View.VISIBLE);
            else
                viewHolder.tv_jinghua.setVisibility(View.GONE);
            if ("1".equals(bean.getIsprz()))
                viewHolder.tv_jiangli.setVisibility(View.VISIBLE);
            else
                viewHolder.tv_jiangli.setVisibility(View.GONE);

            // The title and remark are combined by HdcUtil.DynamicTitle within textNumLimit; a
            // post with no remark hides the text view and empties it so a reused row shows no old
            // text.
            if (!StringUtils.isNull(bean.getRk())) {
                viewHolder.tv_remark.setText(HdcUtil.DynamicTitle(mActivity, bean.getTit(), bean.getRk(), textNumLimit));
                viewHolder.tv_remark.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_remark.setText("");
                viewHolder.tv_remark.setVisibility(View.GONE);
            }

            viewHolder.tv_reply.setText("回复  " + bean.getRpCt());
            // The praise label shows as not yet praised, and stays tappable, when the post is not
            // marked "1" or when the stored token equals the fixed token literal.
            if (!"1".equals(bean.getIsp()) || "XXXXXXXXXXXXXXXX".equals(uspf_telphone.getLogonBean().getToken())) {
                viewHolder.tv_prise.setText("赞" + bean.getpCt());
                viewHolder.lay_prise.setEnabled(true);
            } else {
                viewHolder.tv_prise.setText("已赞" + bean.getpCt());
                viewHolder.lay_prise.setEnabled(false);
            }

            // Location text shows only when "isl" is "1"; the pin icon also needs a non-empty
            // location, and otherwise the text is cleared.
            if ("1".equals(bean.getIsl())) {
                viewHolder.tv_locationdes.setVisibility(View.VISIBLE);
                if (!StringUtils.isNull(bean.getLoc())) {
                    viewHolder.img_loc.setVisibility(View.VISIBLE);
                    viewHolder.tv_locationdes.setText(bean.getLoc());
                } else {
                    viewHolder.img_loc.setVisibility(View.GONE);
                    viewHolder.tv_locationdes.setText("");
                }
            } else {
                viewHolder.img_loc.setVisibility(View.GONE);
                viewHolder.tv_locationdes.setText(mActivity.getResources().getString(R.string.str_hideloc));
                viewHolder.tv_locationdes.setVisibility(View.GONE);
            }
            // The read count shows only when it is present and not "0"; for example "12" shows as
            // "12人已阅".
            String readCount = bean.getZtcnt();
            if (!StringUtils.isNull(readCount) && !"0".equals(readCount)) {
                viewHolder.tv_count.setText(readCount + "人已阅");
                viewHolder.tv_count.setVisibility(View.VISIBLE);
            } else
                viewHolder.tv_count.setVisibility(View.GONE);

            viewHolder.tv_time.setText(bean.getTmnew());
            final ShareBean shareBean = new ShareBean();
            // With no share URL from the server a fixed page is used; otherwise the post and
            // driver ids are appended, for example base "u", tId 5 and drId 9 give
            // "u?tId=5&drId=9".
            String shUrl = StringUtils.isNull(shareUrl) ? "http://m.sharehost.example/mobile.html" : shareUrl +
                    "?tId=" + bean.gettId() +
                    "&drId=" + uspf_telphone.getLogonBean().getDriverID();
            // These lists are new for every call, so each row gets its own picture lists and the
            // grid adapter never shares them between posts.
            ArrayList<String> thumbUrls = new ArrayList<>(), bigUrls = new ArrayList<>();
            {
                // "url" holds comma-separated thumbnails and "urls" the full-size pictures; for
                // example "a,b,c" gives three thumbnails and makes "a" the share image.
                if (!StringUtils.isNull(bean.getUrl())) {
                    String[] murls = bean.getUrl().split(",");
                    for (int i = 0; i < murls.length; i++) {
                        if (i == 0)
                            shareBean.setImgUrl(murls[i]);
                        thumbUrls.add(murls[i]);
                    }
                    String[] surls = bean.getUrls().split(",");
                    for (String url : surls) {
                        bigUrls.add(url);
                    }

                }
                // One grid adapter is kept on the grid's tag and reused when the row is reused,
                // getting new lists each time instead of a new adapter.
                MyGridAdapter myGridAdapter = (MyGridAdapter) viewHolder.gv_pics.getTag();
                if (null == myGridAdapter) {
                    myGridAdapter = new MyGridAdapter(mActivity, thumbUrls, bigUrls);
                    final View itemView = convertView;
                    // A tap on the grid's blank area is passed to the row view, so it opens the
                    // post detail like a tap on the row.
                    myGridAdapter.setBlankClick(new MyGridAdapter.onBlankClick() {
                        @Override
                        public void onClick() {
                            itemView.performClick();
                        }
                    });
                    viewHolder.gv_pics.setTag(myGridAdapter);
                }
                viewHolder.gv_pics.setAdapter(myGridAdapter);
                // The lists are set on every call because a reused adapter still holds the
                // previous post's pictures.
                myGridAdapter.setThumbUrls(thumbUrls);
                myGridAdapter.setBigUrls(bigUrls);
                myGridAdapter.notifyDataSetChanged();
            }

            // The share content uses the remark text already set on the row, so it must run after
            // the remark is filled.
            shareBean.setTitle(shareTitle);
            shareBean.setContent(viewHolder.tv_remark.getText().toString());
            shareBean.setWebUrl(shUrl);
            shareBean.setUrlList(thumbUrls);

            // Replies are a JSON array string in "rep"; any parse or field error is caught and
            // leaves the reply area in whatever state it had reached.
            if (!StringUtils.isNull(bean.getRep())) {
                viewHolder.tvLine.setVisibility(View.VISIBLE);
                viewHolder.layout_reply.setVisibility(View.VISIBLE);
                viewHolder.layout_reply.removeAllViews();

                try {
                    // Gson parses each reply into a JsonObject, and the fields are read by name
                    // below.
                    List<JsonObject> repArr = GsonUtil.parseJsonArrayWithGson(bean.getRep(), JsonObject.class);

                    int len = repArr.size();
                    if (len == 0)
                        viewHolder.layout_reply.setVisibility(View.GONE);
                    else
                        viewHolder.layout_reply.setVisibility(View.VISIBLE);

                    // At most two replies are drawn; for example a post with 5 replies gets two
                    // reply lines.
                    if (len > 2)
                        len = 2;

                    String stp, rkId, fId, fNm, fReg, remark, tstp, ttId, tNm, tReg;

                    for (int i = 0; i < len; i++) {
                        JsonObject repObj = repArr.get(i);
                        stp = GsonUtil.getJsonValue(repObj, "stp");
                        rkId = GsonUtil.getJsonValue(repObj, "rkId");
                        fId = GsonUtil.getJsonValue(repObj, "fId");
                        fNm = GsonUtil.getJsonValue(repObj, "fNm");
                        fReg = GsonUtil.getJsonValue(repObj, "fReg");
                        remark = GsonUtil.getJsonValue(repObj, "fk").trim();
                        tstp = GsonUtil.getJsonValue(repObj, "tstp");
                        ttId = GsonUtil.getJsonValue(repObj, "ttId");
                        tNm = GsonUtil.getJsonValue(repObj, "tNm");
                        tReg = GsonUtil.getJsonValue(repObj, "tReg");

                        TextView textView = new TextView(mActivity);
                        textView.setTextSize(13);
                        textView.setPadding(10, 3, 10, 3);
                        textView.setTextColor(mActivity.getResources().getColor(R.color.person_dsc_tv));
                        // A reply by the current user is disabled on a white background, so
                        // tapping it does not open a reply to oneself.
                        if (HdcUtil.belongsToCurrentUser(mActivity, fId)) {
                            textView.setEnabled(false);
                            textView.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
                        } else {
                            textView.setEnabled(true);
                            textView.setBackgroundResource(R.drawable.btn_dialog_color);
                        }

                        SpannableStringBuilder builder;
                        final String text2 = "回复";
                        // With a target name the line reads "author 回复 target：", and the current
                        // user's names are replaced by "我".
                        if (!StringUtils.isNull(tNm)) {
                            String str = fNm + " " + fReg;
                            if (HdcUtil.belongsToCurrentUser(mActivity, fId))
                                str = "我";
                            String str2 = tNm + " " + tReg;
                            if (HdcUtil.belongsToCurrentUser(mActivity, ttId))
                                str2 = "我";
                            // Example: author "我" (1 char) and target "Li R" (4 chars) color the
                            // author at 0 to 1 and the target at 3 to 7, skipping the
                            // two-character "回复" between them; "2" in stp or tstp selects red,
                            // anything else light blue.
                            String text = str + text2 + str2 + "：";
                            builder = new SpannableStringBuilder(text);

                            if ("2".equals(stp)) {
                                int color = mActivity.getResources().getColor(R.color.red_text);
                                builder.setSpan(new ForegroundColorSpan(color), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                int color = mActivity.getResources().getColor(R.color.light_blue);
                                builder.setSpan(new ForegroundColorSpan(color), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            if ("2".equals(tstp)) {
                                int color = mActivity.getResources().getColor(R.color.red_text);
                                builder.setSpan(new ForegroundColorSpan(color), str.length() + text2.length(), str.length() + text2.length() + str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                int color = mActivity.getResources().getColor(R.color.light_blue);
                                builder.setSpan(new ForegroundColorSpan(color), str.length() + text2.length(), str.length() + text2.length() + str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        } else {
                            // Without a target only the author shows, and the whole prefix
                            // including "：" gets the author's color.
                            String str = fNm + " " + fReg;
                            if (HdcUtil.belongsToCurrentUser(mActivity, fId))
                                str = "我";
                            String text = str + "：";
                            builder = new SpannableStringBuilder(text);
                            if ("2".equals(stp)) {
                                int color = mActivity.getResources().getColor(R.color.red_text);
                                builder.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                int color = mActivity.getResources().getColor(R.color.light_blue);
                                builder.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }

                        // If emoji conversion throws, the reply text is left out and the colored
                        // prefix is still shown.
                        try {
                            builder.append(EmojiParser.getInstance(mActivity).convertToEmoji(remark));
                        } catch (Exception e) {
                        }
                        textView.setText(builder);
                        // These are copied to final locals so the click listener keeps this
                        // reply's values after the loop moves on.
                        final String fReply = fNm;
                        final String fiId = fId;
                        final String repRkId = rkId;
                        // Tapping a reply opens the reply box aimed at that reply: rTp "2", id set
                        // to the reply's rkId, and the reply author as target; showSoftInput shows
                        // nothing when that author is the current user.
                        textView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ReplyBean replyBean = new ReplyBean();
                                replyBean.settId(bean.gettId());
                                replyBean.setDytp(bean.getTp());
                                replyBean.setId(repRkId);
                                replyBean.setrTp("2");// 关系类型
                                // 1主贴回复2留言
                                replyBean.setfId(uspf_telphone
                                        .getLogonBean().getDriverID());
                                replyBean.setfNm(uspf_telphone
                                        .getLogonBean().getDriverName());
                                replyBean.setfReg(uspf_telphone
                                        .getLogonBean().getRegName());
                                replyBean.setRepHitPerson(fReply);
                                replyBean.setRepId(fiId);
                                replyBean.setDrId(fiId);
                                showSoftInput(replyBean, 1);
                            }
                        });
                        viewHolder.layout_reply.addView(textView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                viewHolder.tvLine.setVisibility(View.GONE);
                viewHolder.layout_reply.setVisibility(View.GONE);
            }

            // The grade icon opens the grade screen with argument 2.
            viewHolder.img_grade.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GradeActivity.start(mActivity, 2);
                }
            });

            final FrameLayout lay_prise = viewHolder.lay_prise;
            final TextView tv_addone = viewHolder.tv_addone;
            // Praise requires a registered user, a token other than the fixed token literal, a
            // network connection and a post by someone else; on failure of the first check the
            // dial helper runs, and each later check shows its own dialog or toast.
            viewHolder.lay_prise.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (uspf_telphone.getLogonBean().getRegName().length() > 0) {
                        if ("XXXXXXXXXXXXXXXX".equals(uspf_telphone.getLogonBean().getToken())) {
                            AudstDialog.getAudstDialog().logonDialog(mActivity, 1);
                            return;
                        }

                        if (!NetworkUtil.isNetworkOk()) {
                            ToastUtils.show(R.string.net_error);
                            return;
                        }

                        if (HdcUtil.belongsToCurrentUser(mActivity, bean.getDrId())) {
                            ToastUtils.show(mActivity.getResources().getString(R.string.str_priseSelf));
                            return;
                        }

                        // The button is disabled before the animation so repeated taps cannot send
                        // more than one praise; priseDynamic re-enables it only when the request
                        // fails.
                        lay_prise.setEnabled(false);
                        final PriseAnim toPrise = new PriseAnim(mActivity);
                        toPrise.initAnimation(tv_addone);
                        toPrise.setEndListner(new PriseAnim.AnimEndListner() {
                            @Override
                            public void onEnd() {
                                // The count is raised locally once the animation ends, for example
                                // "7" becomes "8" and the post is marked praised; a post with no
                                // count skips this step but still sends the request.
                                if (!StringUtils.isNull(bean.getpCt())) {
                                    int inCount = Integer.valueOf(bean.getpCt()) + 1;
                                    bean.setpCt(String.valueOf(inCount));
                                    bean.setIsp("1");
                                    mListAdapter.notifyDataSetChanged();
                                }
                                priseDynamic(bean.gettId(), lay_prise);
                            }
                        });
                        toPrise.statAnim();
                    } else
                        DialFullCarMessage.dial(mActivity);
                }
            });

            final ShareBean finalShare = shareBean;
            // Sharing uses the row's prepared ShareBean, with the same login checks as praise.
            viewHolder.tv_share.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (uspf_telphone.getLogonBean().getRegName().length() > 0) {
                        if ("XXXXXXXXXXXXXXXX".equals(uspf_telphone.getLogonBean().getToken())) {
                            AudstDialog.getAudstDialog().logonDialog(mActivity, 1);
                            return;
                        }

                        // A post linked to a theme, that is themeid not -1, replaces link, title,
                        // text and image with a random theme template, with "$drivername" in the
                        // title and text swapped for the author name.
                        if (-1 != bean.getThemeid()) {
                            ActiveShareBean share = HdcUtil.getRandomTemplate(bean.getThemeid());
                            if (null != share) {
                                String url = AppUrl.getBaseUrl() + "/Share/ShareTheme?tempid=" + share.getId() + "&themid=" + bean.gettId();
                                finalShare.setWebUrl(url);
                                String title = share.getTit().replace("$drivername", bean.getDrNm());
                                String cotent = share.getCt().replace("$drivername", bean.getDrNm());
                                finalShare.setTitle(title);
                                finalShare.setContent(cotent);
                                finalShare.setImgUrl(share.getSlogo());
                            }
                        }

                        NewQShareDialog.toShare(mActivity, finalShare);
                    } else
                        DialFullCarMessage.dial(mActivity);
                }
            });

            final TextView tempLay = viewHolder.tv_reply;
            // Replying to the post itself uses rTp "1" with the post's tId as id and the post
            // author as target.
            viewHolder.tv_reply.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (uspf_telphone.getLogonBean().getRegName().length() > 0) {
                        HdcUtil.loadViewSate(tempLay);
                        ReplyBean replyBean = new ReplyBean();
                        replyBean.settId(bean.gettId());
                        replyBean.setDytp(bean.getTp());
                        replyBean.setId(bean.gettId());
                        replyBean.setrTp("1");// 关系类型
                        // 1主贴回复2留言
                        replyBean.setfId(uspf_telphone
                                .getLogonBean().getDriverID());
                        replyBean.setfNm(uspf_telphone
                                .getLogonBean().getDriverName());
                        replyBean.setfReg(uspf_telphone
                                .getLogonBean().getRegName());
                        replyBean.setRepHitPerson(bean.getDrNm());
                        replyBean.setDrId(bean.getDrId());
                        showSoftInput(replyBean, 1);
                    } else
                        DialFullCarMessage.dial(mActivity);
                }
            });

            // Tapping the row opens DynamicDescActivity for this post with showType "0".
            convertView.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    if (null != mActivity) {
                        Intent intent = new Intent();
                        intent.setClass(mActivity, DynamicDescActivity.class);
                        intent.putExtra("tId", bean.gettId());
                        intent.putExtra("type", bean.getTp());
                        intent.putExtra("showType", "0");
                        mActivity.startActivity(intent);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Routes the header and bottom-bar taps; lottery and publishing require a registered name and
     * otherwise run the dial helper, while the friends screen opens without that check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_back:
                this.finish();
                break;
            case R.id.relative_choujiang://抽奖
                if (uspf_telphone.getLogonBean().getRegName().length() > 0) {
                    Intent intent = new Intent(this, LotteryListActivity.class);
                    startActivity(intent);
                } else
                    DialFullCarMessage.dial(mActivity);
                break;
            case R.id.relative_fatie://发布帖子
                // The publish dialog's three choices map to publish types 2, 1 and 3, and each
                // closes the dialog after starting PublishDynamicActivity.
                if (uspf_telphone.getLogonBean().getRegName().length() > 0) {
                    final FaTieDialog dialog = new FaTieDialog(mActivity);
                    dialog.setOnActionListener(new FaTieDialog.OnActionListener() {
                        @Override
                        public void suiBianShuo() {
                            pubLishDynamic(2);
                            dialog.close();
                        }

                        @Override
                        public void faQiuZhu() {
                            pubLishDynamic(1);
                            dialog.close();
                        }

                        @Override
                        public void baoLuKuang() {
                            pubLishDynamic(3);
                            dialog.close();
                        }
                    });
                    dialog.show();
                } else {
                    DialFullCarMessage.dial(mActivity);
                }
                break;
            case R.id.relative_shuren:
                Intent intent = new Intent(mActivity, FriendsActivity.class);
                mActivity.startActivity(intent);
                break;

            case R.id.tv_operate_2:
                showPopupMore(v);
                break;
        }
    }

    /**
     * Shows a full-screen popup with one option per filter; the chosen option sets mPostType and
     * asks the list to refresh, and the next getData sends that value as "ptp".
     */
    private void showPopupMore(View view) {
        View v = LayoutInflater.from(mActivity).inflate(
                R.layout.sijibang_popup_menu, null);
        final PopupWindow pw = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        // A background drawable is set so the popup can be dismissed by outside touches and the
        // back key; a transparent color keeps the screen behind visible.
        pw.setBackgroundDrawable(new ColorDrawable(0x00000000));

        RelativeLayout relative_pop = (RelativeLayout) v.findViewById(R.id.relative_pop);

        TextView tv_check_all = (TextView) v.findViewById(R.id.tv_check_all);
        TextView tv_check_familiar = (TextView) v.findViewById(R.id.tv_check_familiar);
        TextView tv_check_mine = (TextView) v.findViewById(R.id.tv_check_mine);
        TextView tv_check_jinghua = (TextView) v.findViewById(R.id.tv_check_jinghua);
        // The option for the current filter is tinted orange so the user sees which feed is
        // showing.
        if ("0".equals(mPostType))
            tv_check_all.setTextColor(getResources().getColor(R.color.light_orange));
        else if ("1".equals(mPostType))
            tv_check_familiar.setTextColor(getResources().getColor(R.color.light_orange));
        else if ("2".equals(mPostType))
            tv_check_mine.setTextColor(getResources().getColor(R.color.light_orange));
        else if ("3".equals(mPostType))
            tv_check_jinghua.setTextColor(getResources().getColor(R.color.light_orange));

        // relative_pop fills the popup, so a tap anywhere outside the options closes it.
        relative_pop.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pw != null && pw.isShowing())
                    pw.dismiss();
            }
        });
        // Setting mPostType before the refresh matters, because getData reads the field when the
        // request is built.
        tv_check_all.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mPostType = "0";
                lv_content.setRefreshing();
                if (pw != null && pw.isShowing())
                    pw.dismiss();
            }
        });
        tv_check_familiar.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mPostType = "1";
                lv_content.setRefreshing();
                if (pw != null && pw.isShowing())
                    pw.dismiss();
            }
        });
        tv_check_mine.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mPostType = "2";
                lv_content.setRefreshing();
                if (pw != null && pw.isShowing())
                    pw.dismiss();
            }
        });
        tv_check_jinghua.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mPostType = "3";
                lv_content.setRefreshing();
                if (pw != null && pw.isShowing())
                    pw.dismiss();
            }
        });
        pw.showAsDropDown(view);
    }

    // 发布动态
    private void pubLishDynamic(int type) {
        // PublishDynamicActivity gets the post type and this class as retClass, and is started
        // under request 1 so a successful result refreshes the feed.
        Intent intent = new Intent();
        intent.setClass(mActivity, PublishDynamicActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("retClass", getClass());
        startActivityForResult(intent, 1);
    }

    /**
     * Called by the list on pull-to-refresh: resets paging to page 1, reloads the feed and
     * refreshes theme data through GetThemeData.
     */
    @Override
    public void onRefresh() {
        mPageIndex = 1;
        getData();
        GetThemeData.getData(mActivity);
    }

    /**
     * Type 0 slides the bar up into view and type 1 slides it down out of view; nothing runs when
     * the same direction is requested twice in a row or while the footer is attached.
     */
    private void executeOperateAni(int type) {
        // Example: during one long scroll, repeated calls with 1 animate only the first time
        // because mOpeAniType already equals 1.
        if (mOpeAniType == type || hasFoot) return;
        mOpeAniType = type;
        if (type == 0) {
            linear_operate.clearAnimation();
            if (null != mUpAni)
                linear_operate.startAnimation(mUpAni);
        } else {
            linear_operate.clearAnimation();
            if (null != mDownAni)
                linear_operate.startAnimation(mDownAni);
        }
    }

    /**
     * Loads the next page when scrolling stops at the last row and pages remain, then shows the
     * bar and redraws the rows when idle, or hides the bar while scrolling.
     */
    @Override
    public void onScrollStateChanged(int scrollState) {
        boolean toBottom = false;
        // getCount includes the header, so the last visible position equals getCount minus one
        // only when the last row is on screen; for example with mPageIndex 1 and mPageCount 3,
        // stopping at the bottom requests page 2.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && mPageIndex < mPageCount
                && lv_content.getLastVisiblePosition() == lv_content.getCount() - 1) {
            toBottom = true;
        }

        // The hasFoot check keeps a second page from being requested while one is still loading.
        if (toBottom && null != mListAdapter && !hasFoot) {
            addFoot();
            ++mPageIndex;
            getMoreData(mPageIndex);
        }

        // Idle redraws every row with notifyDataSetChanged, and the bar returns.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            mIsScrolling = false;
            executeOperateAni(0);
            mListAdapter.notifyDataSetChanged();
        } else {
            mIsScrolling = true;
            executeOperateAni(1);
        }
    }

    /**
     * Converts emoji typed or pasted into et_reply into image spans as they arrive, and enables
     * the send button only when there is non-blank text.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The inserted text is the range from start to start plus count of the new content.
            int mStart = start + count;
            try {
                String newStr = s.subSequence(start, mStart).toString();
                // A pass right after a programmatic edit, or one that only deleted text, is
                // skipped; the flag is reset so the next real input is handled.
                if (flag || TextUtils.isEmpty(newStr)) {
                    flag = false;
                    return;
                }

                SpannableStringBuilder sBuilder = new SpannableStringBuilder(newStr);
                // The emoji key is the part of the parsed result between the first "]" and the
                // last "["; it names a mipmap "emoji_" resource, and id 0 means none exists, so
                // the text stays plain.
                String result = EmojiParser.getInstance(mActivity).parseEmoji(newStr);
                int closeIndex = result.indexOf("]");
                int openIndex = result.lastIndexOf("[");
                String key = result.substring(closeIndex + 1, openIndex);
                int id = mActivity.getResources().getIdentifier("emoji_" + key, "mipmap", mActivity.getPackageName());
                if (id != 0) {
                    Drawable drawable = mActivity.getResources().getDrawable(id);
                    drawable.setBounds(0, 0, 50, 50);
                    ImageSpan span = new ImageSpan(drawable);
                    sBuilder.setSpan(span, 0, newStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The flag is set before the replace because replace calls this watcher again
                    // and that nested call must not convert the span once more.
                    flag = true;
                    et_reply.getText().replace(start, (start + count), sBuilder);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Whitespace-only text keeps the send button disabled.
        @Override
        public void afterTextChanged(Editable s) {
            if ("".equals(et_reply.getText().toString().trim()))
                btn_reply.setEnabled(false);
            else
                btn_reply.setEnabled(true);
        }
    };

    /**
     * The bar is made invisible rather than gone while a page loads, so the list's layout does not
     * shift.
     */
    private void addFoot() {
        if (!hasFoot) {
            lv_content.addFooterView(footView);
            linear_operate.setVisibility(View.INVISIBLE);
            hasFoot = true;
        }
    }

    /**
     * After the footer goes the bar is slid back in with direction 0; this happens only because
     * hasFoot is cleared first, since executeOperateAni ignores calls while it is true.
     */
    private void removeFoot() {
        if (hasFoot) {
            lv_content.removeFooterView(footView);
            hasFoot = false;
            executeOperateAni(0);
        }
    }

    /**
     * Builds a new reply dialog on each call and stores its views in the shared fields; a token
     * equal to the fixed token literal shows the logon dialog instead, and a reply aimed at the
     * current user returns before the dialog is shown.
     */
    private void showSoftInput(final ReplyBean repBean, final int type) {
        if ("XXXXXXXXXXXXXXXX".equals(uspf_telphone.getLogonBean().getToken())) {
            AudstDialog.getAudstDialog().logonDialog(mActivity, 1);
            return;
        }

        final Dialog repDialog;
        View repView = getLayoutInflater().inflate(R.layout.driver_reply,
                null);
        // A new dialog is created every call, so the views and listeners below always belong to
        // this reply target.
        repDialog = new Dialog(this, R.style.repDialog);
        repDialog.setCanceledOnTouchOutside(true);
        repDialog.setCancelable(true);
        repDialog.setContentView(repView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = repDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        img_show_keyboard = (ImageView) repView.findViewById(R.id.img_show_keyboard);
        ev_keyboard = (EmoticonView) repView.findViewById(R.id.ev_keyboard);
        et_reply = (EditText) repView.findViewById(R.id.et_reply);
        btn_reply = (Button) repView.findViewById(R.id.btn_reply);
        View view_reply = repView.findViewById(R.id.view_reply);

        img_show_keyboard.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The emoticon button toggles between the emoticon panel, hiding the soft
                // keyboard, and the keyboard, hiding the panel, and swaps its own icon to match.
                if (ev_keyboard.getVisibility() == View.GONE) {
                    try {
                        imm.hideSoftInputFromWindow(
                                et_reply.getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    img_show_keyboard
                            .setImageResource(R.mipmap.keyboard);
                    ev_keyboard.setVisibility(View.VISIBLE);
                } else {
                    ev_keyboard.setVisibility(View.GONE);
                    img_show_keyboard
                            .setImageResource(R.mipmap.emoticon_enter);
                    try {
                        imm.toggleSoftInput(0,
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Inserts the tapped emoticon at the cursor as its unicode text covered by an image span;
        // flag is set first so the watcher does not convert it again.
        ev_keyboard.setOnEmoticonTapListener(new EmoticonView.OnEmoticonTapListener() {

            @Override
            public void onEmoticonTap(String key) {
                try {
                    flag = true;
                    Editable editable = et_reply.getText();
                    int position = et_reply.getSelectionEnd();
                    String s = EmojiParser.getInstance(mActivity).convertToUnicode(key);
                    SpannableStringBuilder builder = new SpannableStringBuilder(s);
                    int id = mActivity.getResources().getIdentifier("emoji_"
                            + key, "mipmap", mActivity.getPackageName());
                    Drawable drawable = mActivity.getResources().getDrawable(
                            id);
                    drawable.setBounds(0, 0, 50, 50);
                    ImageSpan span = new ImageSpan(drawable);
                    builder.setSpan(span, 0, s.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Example: with the cursor at 3 and an emoticon text of length 2, the text
                    // goes in at 3 and the cursor moves to 5; a cursor at the end appends instead.
                    if (position < et_reply.length()) {
                        editable.insert(position, builder);
                    } else {
                        editable.append(builder);
                    }
                    et_reply.setSelection(position + s.length());
                } catch (Exception e) {

                }
            }

            // Deleting from the panel sends a down and up delete key pair, so et_reply removes one
            // character or span just as the keyboard's delete key would.
            @Override
            public void onEmoticonDel() {
                et_reply.dispatchKeyEvent(new KeyEvent(
                        KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                et_reply.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_DEL));
            }
        });

        // Closing the dialog resets the panel and the icon so the next reply starts from the
        // keyboard state.
        repDialog.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                ev_keyboard.setVisibility(View.GONE);
                img_show_keyboard
                        .setImageResource(R.mipmap.emoticon_enter);
            }
        });

        et_reply.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ev_keyboard.setVisibility(View.GONE);
                img_show_keyboard
                        .setImageResource(R.mipmap.emoticon_enter);
                try {
                    imm.showSoftInput(et_reply, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        et_reply.addTextChangedListener(mTextWatcher);
        // The dialog is dismissed before sending, and the text is trimmed; afterTextChanged
        // already keeps the button disabled for blank text.
        btn_reply.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != repDialog && repDialog.isShowing())
                    repDialog.dismiss();

                toReply(repBean, et_reply.getText().toString().trim(), type);
            }
        });

        // view_reply is the area around the input; tapping it hides the keyboard and closes the
        // dialog without sending.
        view_reply.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(
                        et_reply.getWindowToken(), 0);
                if (null != repDialog && repDialog.isShowing())
                    repDialog.dismiss();
            }
        });

        // The dialog is only shown when a reply target is given.
        if (null != repBean) {
            String rId = repBean.getRepId();
            if (HdcUtil.belongsToCurrentUser(mActivity, rId)) return;

            final String hint = "回复" + repBean.getRepHitPerson();
            et_reply.setHint(hint);

            if (!repDialog.isShowing())
                repDialog.show();

            et_reply.requestFocus();
            // Posting the keyboard toggle to the main thread lets it run after the dialog show has
            // been handled, so the keyboard opens over the visible dialog and the input keeps
            // focus.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                public void run() {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    et_reply.requestFocus();
                }
            });
        }
    }

    /**
     * Sends the reply text with the stored location through ReplyDynamic while the loading dialog
     * shows; on success the post is updated from the response or, without reply data, the whole
     * list is reloaded.
     */
    private void toReply(ReplyBean repBean, String remark, int type) {
        imm.hideSoftInputFromWindow(et_reply.getWindowToken(), 0);
        dialog.show();
        ReplyDynamic replyDynamic = new ReplyDynamic(mActivity);
        replyDynamic.setRepSuccess(new ReplyDynamic.ReplySuccess() {

            @Override
            public void onRepSuccess(String jsonStr) {
                LoadingDialogUtil.close(dialog);
                // The input is cleared on every answer from the server, including error statuses.
                et_reply.setText("");
                et_reply.setHint("点击回复...");
                try {
                    JSONObject obj = JSON.parseObject(jsonStr);
                    if ("1".equals(obj.getString("s"))) {
                        // With no "rep" in the answer the list is refreshed; otherwise the
                        // matching post gets the new count from "rpc" and the gzip-decoded replies
                        // from "rep".
                        if (StringUtils.isNull(obj.getString("rep")))
                            lv_content.setRefreshing();
                        else {
                            for (DriverCommunityBean bean : mData) {
                                if (bean.gettId().equals(repBean.gettId())) {
                                    bean.setRpCt(obj.getString("rpc"));
                                    bean.setRep(GzipUtil.uncompress(obj.getString("rep")));
                                    mListAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    } else if ("2".equals(obj.getString("s")))
                        InvaliDailog.getInvaliDailog().show(mActivity, obj.getString("auth"));
                    else
                        ToastUtils.show(obj.getString("m"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        replyDynamic.setRepFail(new ReplyDynamic.ReplyFail() {

            @Override
            public void onFail() {
                LoadingDialogUtil.close(dialog);
                ToastUtils.show(R.string.server_error);
            }
        });

        if (null != repBean) {
            // The reply carries the user's stored longitude, latitude and address from the
            // location bean.
            repBean.setFlon(uspf_telphone.getLocBean().getLon());
            repBean.setFlat(uspf_telphone.getLocBean().getLat());
            repBean.setLoc(uspf_telphone.getLocBean().getAdress());
            repBean.setRk(remark);
            replyDynamic.reply(repBean, type);
        }
    }

    /**
     * Sends a praise with tp "1" for post tId; success may correct the count and show the points
     * gained, while failure statuses and network errors re-enable the praise button passed in.
     */
    private void priseDynamic(final String tId, final View view) {
        HttpUtils httpUtils = FinalHttpUtil.getSSLXUtilsClinet();
        RequestParams params = ReqParams.getParams2(mActivity);
        params.addBodyParameter("tId", tId);
        params.addBodyParameter("drId", uspf_telphone.getLogonBean().getDriverID());
        params.addBodyParameter("tp", "1");

        view.setEnabled(false);
        httpUtils.send(HttpRequest.HttpMethod.POST, FinalHttpUtil.operationRelated, params, new RequestCallBack<String>() {
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (null == mActivity) return;
                try {
                    JSONObject obj = JSON.parseObject(responseInfo.result);
                    if ("1".equals(obj.getString("s"))) {
                        // When "da" is present its integer replaces the count raised locally after
                        // the animation, so the server's number is the one shown.
                        if (obj.containsKey("da")) {
                            for (DriverCommunityBean bean : mData) {
                                if (tId.equals(bean.gettId())) {
                                    bean.setpCt(String.valueOf(obj.getIntValue("da")));
                                    bean.setIsp("1");
                                    mListAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                        // "d" carries experience, upgrade flag, grade id and upgrade message for
                        // IntegralAddedToast; it is skipped when absent.
                        JSONObject da = obj.getJSONObject("d");
                        if (null != da) {
                            String expce = da.getString("expce"), isupgrad = da.getString("isupgrad"), gradid = da.getString("gradid"),
                                    upmsg = da.getString("upmsg");
                            IntegralAddedToast.show(mActivity, expce, isupgrad, gradid, upmsg);
                        }
                    } else if ("2".equals(obj.getString("s"))) {
                        // On status "2" and status "0" the button is enabled again so the user can
                        // retry.
                        view.setEnabled(true);
                        InvaliDailog.getInvaliDailog().show(mActivity, obj.getString("auth"));
                    } else if ("0".equals(obj.getString("s"))) {
                        view.setEnabled(true);
                        ToastUtils.show(obj.getString("m"));
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure only re-enables the button; the count raised locally stays as
                // it is.
                view.setEnabled(true);
            }
        });
    }

    @Override
    public void onXlistScroll(int firstVisibleItem,
                              int visibleItemCount, int totalItemCount) {
    }

    /**
     * Fills the tag grid with cached activities plus one trailing entry with mid -1; tapping a tag
     * opens its activity screen, and the extra entry opens the theme list.
     */
    class MyTagAdapter extends BaseAdapter {
        private List<ActiveBean> list;
        private Activity activity;

        public MyTagAdapter(Activity activity, List<ActiveBean> list) {
            this.activity = activity;
            this.list = list;
            // The extra entry is appended to the list passed in, so the caller's list itself grows
            // by one.
            ActiveBean bean = new ActiveBean();
            bean.setTl("更多精彩");
            bean.setMid(-1);
            this.list.add(bean);
        }

        public List<ActiveBean> getList() {
            return list;
        }

        public void setList(List<ActiveBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public Object getItem(int position) {
            return this.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView)
                convertView = activity.getLayoutInflater().inflate(
                        R.layout.driver_help_tag_item, null);

            final ActiveBean bean = list.get(position);
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title), tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
            View line_right = convertView.findViewById(R.id.line_right),
                    line_bottom = convertView.findViewById(R.id.line_bottom);
            if (bean.getMid() == -1) {
                tv_title.setText(bean.getTl());
            } else {
                tv_title.setText(bean.getTl());
            }

            if (StringUtils.isBlank(bean.getMark()))
                tv_tag.setVisibility(View.GONE);
            else {
                tv_tag.setVisibility(View.VISIBLE);
                tv_tag.setText(bean.getMark());
            }
            // Every row draws a bottom line except the last row pair; for example 6 entries show
            // it for positions 0 to 3, and 5 entries show it for positions 0 to 3 while position 4
            // hides it.
            if ((list.size() % 2 == 0 && position < list.size() - 2) || (list.size() % 2 != 0 && position < list.size() - 1))
                line_bottom.setVisibility(View.VISIBLE);
            else
                line_bottom.setVisibility(View.GONE);
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mid -1 marks the trailing entry, which opens PassedThemeListActivity; any
                    // other entry opens DynamicActiveActivity with its mid.
                    if(bean.getMid()==-1){
                        startActivity(new Intent(mActivity,PassedThemeListActivity.class));
                    }else {
                        Intent intent = new Intent(activity, DynamicActiveActivity.class);
                        intent.putExtra("mid", bean.getMid());
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }

    }

    /**
     * Rebuilds the tag header from the cached activity list; a missing or unparsable cache leaves
     * the list empty and hides the header.
     */
    private void initTags() {
        List<ActiveBean> activies = new ArrayList<>();
        String cacheStr = HdcUtil.readCache(mActivity, "hdc_dynamic_active.json");
        if (!StringUtils.isNull(cacheStr))
            try {
                activies = JSON.parseArray(cacheStr, ActiveBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        if (activies.size() <= 0) {
            frameActive.setVisibility(View.GONE);
        } else {
            frameActive.setVisibility(View.VISIBLE);

            // A new adapter is made on every call, which also appends a fresh trailing entry to
            // the newly parsed list.
            mTagAdapter = new MyTagAdapter(this, activies);
            gv_tag.setAdapter(mTagAdapter);
            mTagAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies values from the detail screen into the post with this tId; "-1" counts mean no
     * change, the two counts are only written when neither is "-1", and an empty reply string
     * keeps the old replies.
     */
    private void updateDriver(Bundle bundle) {
        String tId = bundle.getString("tId");
        String repDesc = bundle.getString("repDesc");
        String isp = bundle.getString("isp");
        String repCount = bundle.getString("repCount");
        String prisCount = bundle.getString("prisCount");
        String readCount = bundle.getString("readCount");
        for (DriverCommunityBean bean : mData) {
            if (bean.gettId().equals(tId)) {
                if (!"-1".equals(repCount) && !"-1".equals(prisCount)) {
                    bean.setRpCt(repCount);
                    bean.setpCt(prisCount);
                }
                if (!"".equals(repDesc))
                    bean.setRep(repDesc);

                if (!StringUtils.isNull(isp))
                    bean.setIsp(isp);

                if (!"-1".equals(readCount))
                    bean.setZtcnt(readCount);

                mListAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void initNewCount(String type, String newCount, String rId, String Tp) {
        if (StringUtils.isNull(newCount))
            return;
        if ("0".equals(newCount)) {
            return;
        }
    }

    /**
     * Offers three sources for a head picture: the camera through photo(), the album through
     * ImagePicker limited to one image under GET_SINGLE_GRID_PHOTO, and the watermark camera
     * through WaterUtils.
     */
    private void selectHeadPhoto() {
        PhotoDialogBuilder pb = new PhotoDialogBuilder(mActivity);

        pb.setOnPhotoCamera(new PhotoDialogBuilder.OnPhotoCameraClickListner() {
            public void onPhotoCamera() {
                photo();
            }
        });

        pb.setOnPhotoAlbum(new PhotoDialogBuilder.OnPhotoAlbumClickListner() {
            public void onPhotoAlbum() {
                try {
                    ImagePicker.getInstance().setTitle("图片选择")
                            .showCamera(true)  // 是否显示拍照按钮
                            .showImage(true)   // 是否显示图片
                            .showVideo(false)   // 是否显示视频
                            .setMaxCount(1)    // 最大选择图片数量
                            .setSingleType(true)   // 设置图片视频不能同时选择
                            .setImageLoader(new GlideImageLoader())   // 设置自定义图片加载器
                            .start(mActivity, GET_SINGLE_GRID_PHOTO);
                    // The album opening is followed by a custom transition; if the picker throws,
                    // a toast reports that no album was found.
                    mActivity
                            .overridePendingTransition(
                                    R.anim.pop_window_in,
                                    R.anim.empty_anim);
                } catch (Exception e) {
                    ToastUtils.show("找不到系统相册");
                }
            }
        });

        pb.setOnWaterPhotoCamera(new PhotoDialogBuilder.OnWaterPhotoCameraClickListner() {
            public void onWaterPhotoCamera() {
                WaterUtils.showWaterPhoto(mActivity);
            }
        });
        pb.show();
    }

    /**
     * 打开相机
     */
    private void photo() {
        // Opens the camera with a timestamped file in the cache folder as output; the path is kept
        // in mHeadPhoto so onActivityResult can pass it to the crop screen.
        try {
            Intent openCameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            String fileName = "Img_" + System.currentTimeMillis()
                    + ".jpg";
            mHeadPhoto = SDCardCache.getCachePath(mActivity) + File.separator + fileName;
            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //通过FileProvider创建一个content类型的Uri
            Uri originalUri = FileProvider.getUriForFile(mActivity, ProviderUtil.getFileProviderName(mActivity), new File(mHeadPhoto));
            // The output is given as a FileProvider content Uri with read permission rather than a
            // file path, so the camera app can write to the file.
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, originalUri);
            startActivityForResult(openCameraIntent, 1);
        } catch (Exception e) {
            // Any failure to build the Uri or start the camera ends in a toast and no request is
            // made.
            ToastUtils.show("找不到系统相机");
        }
    }

    /**
     * 上传头像
     */
    private void uploadPic(final String path) {
        // First step of the upload: posts the file with fixed user and photo type fields; a
        // successful send hands the server's answer and the local path to
        // uploadPicCompleteCallback.
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("userID", "0");
        requestParams.addBodyParameter("userType", "0");
        requestParams.addBodyParameter("photoType", "111");
        requestParams.addBodyParameter("file", new File(path));
        requestParams.addBodyParameter("apptp", uspf.getAppType() + "");

        HttpUtils http = FinalHttpUtil.getSSLXUtilsClinet();
        // The network check comes after the parameters are built, so offline only shows a toast
        // and sends nothing.
        if (!NetworkUtil.isNetworkOk()) {
            ToastUtils.show(R.string.net_error);
            return;
        }

        http.send(HttpRequest.HttpMethod.POST, FinalHttpUtil.urlUploadPic,
                requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        uploadPicCompleteCallback(responseInfo.result, path);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtils.show("上传头像失败，请重试！");
                    }
                });
    }

    /**
     * 上传头像回调
     */
    private void uploadPicCompleteCallback(String result, final String path) {
        // Second step: registers the uploaded picture using "photoID" and "imgurl" from the first
        // answer; a status other than "1" stops here with a failure toast.
        RequestParams requestParams = ReqParams.getParams2(mActivity);
        requestParams.addBodyParameter("pTp", "111");
        requestParams.addBodyParameter("sTp", "2");
        requestParams.addBodyParameter("tp", "0");
        try {
            JSONObject obj = JSONObject.parseObject(result);
            requestParams.addBodyParameter("pId", obj.getString("photoID"));
            requestParams.addBodyParameter("pUrl", obj.getString("imgurl"));
            if (!"1".equals(obj.getString("status"))) {
                ToastUtils.show("上传头像失败，请重试！");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!NetworkUtil.isNetworkOk()) {
            ToastUtils.show(R.string.net_error);
            return;
        }

        HttpUtils http = FinalHttpUtil.getSSLXUtilsClinet();
        http.send(HttpRequest.HttpMethod.POST, FinalHttpUtil.uploadImageInfo,
                requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject obj = JSONObject.parseObject(responseInfo.result);
                            if ("1".equals(obj.getString("s"))) {
                                // On success the head-change broadcast goes out, and the local
                                // file path is saved as the head URL in the stored logon bean.
                                sendBroadcast(new Intent("com.calvomex.gps.CHANGER_HEADER"));
                                ToastUtils.show("上传头像成功！");
                                LogonBean bean = uspf_telphone.getLogonBean();
                                bean.setHeadUrl(path);//头像地址
                                uspf_telphone.setLogonBean(bean);
                            } else
                                ToastUtils.show("上传头像失败，请重试！");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtils.show("上传头像失败，请重试！");
                    }
                });
    }

}
