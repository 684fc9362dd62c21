/*
 * Shows the community feed as a fragment: a pull-to-refresh list of posts under a topic grid
 * header, a bottom bar of actions that slides with scrolling, inline reply, like and share on each
 * row, and a camera, crop and upload path for a head photo. Creation runs updateStatus, which
 * checks the login token and then calls initData from either callback. initData builds the adapter
 * over the shared mData list, fills it from the disk cache, asks the list to refresh and registers
 * the broadcast receiver. onRefresh loads page one for the current mPostType, and getMoreData
 * appends later pages when an idle scroll reaches the last row, with mPageIndex, mPageCount and
 * hasFoot keeping paging in step. Broadcasts from other screens and the reply and like responses
 * patch matching posts in mData by post id and then notify the adapter, and onDestroy unregisters
 * from EventBus and removes the receiver if it was registered.
 */
package com.calvomex.gps.newdriverbang;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.Spannable;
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
import android.view.ViewGroup.LayoutParams;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.Tencent;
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
import com.calvomex.gps.bean.UserInfoByTokenBean;
import com.calvomex.gps.dialog.AudstDialog;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.dialog.NewQShareDialog;
import com.calvomex.gps.dialog.PhotoDialogBuilder;
import com.calvomex.gps.dictionaries.CarBrand;
import com.calvomex.gps.drivercommunity.DynamicDescActivity;
import com.calvomex.gps.drivercommunity.MyGridAdapter;
import com.calvomex.gps.drivercommunity.PassedThemeListActivity;
import com.calvomex.gps.drivercommunity.PublishDynamicActivity;
import com.calvomex.gps.drivercommunity.ReplyDynamic;
import com.calvomex.gps.drivercommunity.active.DynamicActiveActivity;
import com.calvomex.gps.drivercommunity.active.GetThemeData;
import com.calvomex.gps.drivercommunity.friends.FriendsActivity;
import com.calvomex.gps.drivercommunity.photomultiselect.AlbumData;
import com.calvomex.gps.drivercommunity.photomultiselect.PhotoBean;
import com.calvomex.gps.logon.GetUserInfoByToken;
import com.calvomex.gps.person.GradeActivity;
import com.calvomex.gps.person.headphoto.ImageCropActivity;
import com.calvomex.gps.rank.IntegralAddedToast;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.DialFullCarMessage;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.GzipUtil;
import com.calvomex.gps.util.HdcUtil;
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

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Acts as its own click listener for the title and bottom bar buttons and as the XListView
 * listener, so refresh requests arrive in onRefresh and scroll state changes in
 * onScrollStateChanged.
 */
public class NewbangFrendsFragment extends Fragment implements OnClickListener, XListView.XListViewListener {

    private LinearLayout linear_back;
    private XListView lv_content;
    /**
     * The single list instance handed to MyListAdapter; getData and readCache clear and refill it
     * instead of replacing it, so the adapter keeps reading the same list, and the broadcast,
     * reply and like handlers change its beans in place before notifying.
     */
    private List<DriverCommunityBean> mData;
    private MyListAdapter mListAdapter;
    /**
     * True while the loading footer is attached; addFoot and removeFoot check it to avoid adding
     * or removing the footer twice, onScrollStateChanged checks it to avoid a second page request,
     * and executeOperateAni returns early while it is set.
     */
    private boolean hasFoot;
    public static final int GET_SINGLE_GRID_PHOTO = 1005;

    /**
     * Sent as the ptp parameter by both getData and getMoreData, chosen in the popup menu, and
     * only responses for type "0" are written to the cache.
     */
    private String mPostType = "0";// 0 全部 1 我的车友圈 2我的帖子 3红帖精华
    private float mOperateHeight;// 底栏高度

    private TranslateAnimation mUpAni;// 移动动画 向上
    private TranslateAnimation mDownAni;// 移动动画 向下
    private TextView relative_more;
    private LinearLayout linear_operate;
    /**
     * Shared between the emoticon tap handler and the reply TextWatcher: it is set before text
     * with an ImageSpan is inserted, so the onTextChanged call caused by that insertion clears it
     * and returns instead of parsing the text again.
     */
    private boolean flag;
    private RelativeLayout relative_choujiang, relative_fatie, relative_header;
    private RelativeLayout relative_shuren;
    private ImageView img_show_keyboard;
    private EditText et_reply;
    private Button btn_reply;
    private EmoticonView ev_keyboard;
    private InputMethodManager imm;
    private String mHeadPhoto;
    /**
     * Total pages from the tPg field of the last page-one response; onScrollStateChanged stops
     * asking for more pages once mPageIndex reaches this value.
     */
    private int mPageCount;
    private FrameLayout frameActive;
    private MyGridView gv_tag;
    private View footView;
    private MyTagAdapter mTagAdapter;
    /**
     * Page last requested: reset to 1 on refresh, incremented before each load-more request and
     * decremented again when that request fails, so the next time the bottom is reached the same
     * page is requested.
     */
    private int mPageIndex;
    /**
     * Character limit handed to HdcUtil.DynamicTitle when the title and body text of each row are
     * combined.
     */
    private final int textNumLimit = 140;
    private Activity mActivity;
    private Dialog prodia;
    private UserSharedPreferences uspf;
    private UserSharedPreferences uspf_telphone;
    /**
     * Direction of the last animation started on the bottom bar: -1 before any, 0 for up and 1 for
     * down; executeOperateAni compares against it so a repeat of the same direction does not
     * restart the animation.
     */
    private int mOpeAniType = -1;
    /**
     * Share title and base link taken from the share object of the response; readCache and getData
     * overwrite them, and every row reads them when it builds its ShareBean.
     */
    private String shareUrl = "", shareTitle = "";
    /**
     * Name of the cache entry that holds the raw page-one response of the all-posts view, written
     * by getData and read back by readCache.
     */
    private String cacheKey = "hdc_dynamic_cache.json";
    private boolean mIsScrolling = false;//滚动状态

    private BroadcastReceiver mReceiver;

    /**
     * Fragments need a public constructor with no arguments so the platform can recreate them.
     */
    public NewbangFrendsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container is not used to resolve the root's layout
        // params and the view is attached by the fragment machinery.
        View rootView = inflater.inflate(R.layout.activity_driver_help, null);// 加载视图
        mActivity = getActivity();
        relative_header = (RelativeLayout) rootView.findViewById(R.id.ly_tittle);
        linear_back = (LinearLayout) rootView.findViewById(R.id.lay_back);
        relative_more = (TextView) rootView.findViewById(R.id.tv_operate_2);
        lv_content = (XListView) rootView.findViewById(R.id.lv_content);
        // 添加发帖
        linear_operate = (LinearLayout) rootView.findViewById(R.id.linear_operate);
        relative_fatie = (RelativeLayout) rootView.findViewById(R.id.relative_fatie);
        relative_shuren = (RelativeLayout) rootView.findViewById(R.id.relative_shuren);
        relative_choujiang = (RelativeLayout) rootView.findViewById(R.id.relative_choujiang);

        // The title bar of the shared layout is hidden here, although relative_more inside it is
        // still bound to the popup menu.
        relative_header.setVisibility(View.GONE);
        ActivityManager.getScreenManager().pushActivity(mActivity);
        // initView must run before updateStatus because updateStatus shows the prodia dialog that
        // initView creates; loading the feed itself waits until the token request returns.
        initView();
        updateStatus();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {

        EventBus.getDefault().unregister(this);
        // mReceiver is only set inside initData, which runs from a network callback, so the
        // fragment can be destroyed before any receiver was registered.
        if (mReceiver != null) {
            mActivity.unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (1 == requestCode && Activity.RESULT_OK == resultCode) {// 刷新
            // A successful publish only asks the list to refresh; the new post then comes back
            // with the reloaded first page.
            lv_content.setRefreshing();
        }

        if (requestCode == 2 && Activity.RESULT_OK == resultCode) {
            ToastUtils.show("拍照成功");
            // The camera wrote its picture to mHeadPhoto, which photo() set before launching, and
            // that path is handed to the crop screen whose result comes back as request 3.
            startActivityForResult(new Intent(mActivity, ImageCropActivity.class).putExtra("photoPath", mHeadPhoto),
                    3);
        } else if (3 == requestCode) {
            // A cancelled crop or a result without an intent ends here silently, without the
            // failure toast used for an empty path.
            if (Activity.RESULT_OK != resultCode || null == data) {
                return;
            }
            String path = data.getStringExtra("head_path");
            if (!StringUtils.isNull(path)) {
                uploadPic(path);
            } else {
                ToastUtils.show("头像上传失败，请重试！");
            }

        } else if (requestCode == 999 && Activity.RESULT_OK == resultCode) {
            // This path is uploaded directly, with no crop step in between.
            String imgPath = data.getStringExtra("water_camera_path");
            if (!StringUtils.isNull(imgPath)) {
                uploadPic(imgPath);
            } else {
                ToastUtils.show("上传失败，请重试！");
            }
        }

        // Kept outside the if-else chain above, so share results reach NewQShareDialog's listener
        // whatever the resultCode, letting the share SDK report success, cancel or error.
        if (requestCode == Constants.REQUEST_QZONE_SHARE || requestCode == Constants.REQUEST_QQ_SHARE) {
            Tencent.handleResultData(data, NewQShareDialog.myIUiListener);
        }
    }

    private void initView() {
        // The topic header holds the tag grid and is added as a header that cannot be selected, so
        // list positions and getCount include it.
        View active = mActivity.getLayoutInflater().inflate(R.layout.dynamic_active_viewpager, null);
        frameActive = (FrameLayout) active.findViewById(R.id.frame_active);
        gv_tag = (MyGridView) active.findViewById(R.id.gv_tag);
        lv_content.addHeaderView(active, null, false);
        // The footer view is created once and attached only while a further page is loading.
        footView = LayoutInflater.from(mActivity).inflate(R.layout.xlistview_footer, null);
        relative_more.setVisibility(View.VISIBLE);
        linear_back.setOnClickListener(this);
        relative_more.setOnClickListener(this);
        // 悬浮
        relative_choujiang.setOnClickListener(this);
        relative_fatie.setOnClickListener(this);
        relative_shuren.setOnClickListener(this);

        // The same key string is compared with the flag extra in the SINGLE_SELECT_OK branch of
        // the receiver, which is how album selections meant for this screen are told apart.
        lv_content.register("DriverHelpActivity");
        lv_content.setXListViewListener(this);

        // Created here and shown by updateStatus while the token request runs; both token
        // callbacks close it.
        prodia = LoadingDialogUtil
                .createLoadingDialog(mActivity, "正在加载数据，请稍后...", true);
    }

    private void initOperate() {
        // The down animation moves the bar by its own measured height and keeps it there through
        // setFillAfter, and the up animation brings it back; getHeight is 0 until the bar has been
        // laid out, which would make both animations move nothing.
        mOperateHeight = linear_operate.getHeight();
        mDownAni = new TranslateAnimation(0, 0, 0, mOperateHeight);
        mDownAni.setDuration(100);
        mDownAni.setFillAfter(true);

        mUpAni = new TranslateAnimation(0, 0, mOperateHeight, 0);
        mUpAni.setDuration(200);
        mUpAni.setFillAfter(true);
    }

    private void initData() {
        // Order matters: the adapter must wrap mData before readCache fills it, and the cached
        // rows are visible while the refresh request is in flight.
        mData = new ArrayList<DriverCommunityBean>();
        mListAdapter = new MyListAdapter(mActivity, mData);
        lv_content.setAdapter(mListAdapter);
        readCache();
        lv_content.setRefreshing();
        // 初始化专题
        initTags();
        // Sends the DRIVER_RELATED_READ broadcast every time the feed is initialised.
        mActivity.sendBroadcast(new Intent("com.calvomex.gps.DRIVER_RELATED_READ"));

        // Registered on the activity, so onDestroy must unregister it; where possible it updates
        // counts and replies in place by post id instead of reloading the whole list.
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // newrelated and DRIVER_INTERACTION fall into empty branches, and CHANGER_HEADER
                // and DRIVER_HELP_NEWINTER, though listed in the filter, match no branch, so these
                // four actions change nothing here.
                if ("com.calvomex.gps.newrelated".equals(intent.getAction())) {
                    // ignored
                } else if ("com.calvomex.gps.DRIVER_SHARE_DYNAMIC".equals(intent.getAction())) {
                    lv_content.setRefreshing();
                } else if ("com.calvomex.gps.DYNAMIC_DETAIL_REP".equals(intent.getAction())) {
                    Bundle bundle = intent.getExtras();
                    updateDriver(bundle);
                } else if ("com.calvomex.gps.DRIVER_HELP_REFRESH".equals(intent.getAction())) {
                    lv_content.setRefreshing();
                } else if ("com.calvomex.gps.ACTIVE_THEME_COUNT".equals(intent.getAction())) {
                    initTags();
                } else if ("com.calvomex.gps.DRIVER_INTERACTION".equals(intent.getAction())) {
                    // ignored
                } else if ("com.calvomex.gps.ACTION_THEME_REPLY".equals(intent.getAction())) {
                    // Searches mData for the post with this tId and stops at the first match; a
                    // null or empty extra leaves that field unchanged, and a post that is not
                    // loaded is simply not found.
                    String tId = intent.getStringExtra("tId");
                    for (DriverCommunityBean bean : mData) {
                        if (bean.gettId().equals(tId)) {
                            String replyCount = intent.getStringExtra("replyCount");
                            if (!StringUtils.isNull(replyCount))
                                bean.setRpCt(replyCount);
                            String rep = intent.getStringExtra("rep");
                            if (!StringUtils.isNull(rep))
                                bean.setRep(rep);
                            mListAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                } else if ("com.calvomex.gps.ACTION_THEME_PRISE".equals(intent.getAction())) {
                    // Same pattern as the reply branch, for the like count priseCount and the
                    // liked flag isp.
                    String tId = intent.getStringExtra("tId");
                    for (DriverCommunityBean bean : mData) {
                        if (bean.gettId().equals(tId)) {
                            String priseCount = intent.getStringExtra("priseCount");
                            if (!StringUtils.isNull(priseCount))
                                bean.setpCt(priseCount);
                            String isp = intent.getStringExtra("isp");
                            if (!StringUtils.isNull(isp))
                                bean.setIsp(isp);
                            mListAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                } else if ("SINGLE_SELECT_OK".equals(intent.getAction())
                        && "DriverHelpActivity".equals(intent.getStringExtra("flag"))) {
                    // 头像选择完成
                    List<PhotoBean> data = AlbumData.getAlbumData().getCurrentSelectedPhotos();
                    int sum = data.size();
                    for (int i = 0; i < sum; i++) {
                        PhotoBean photoBean = data.get(i);
                        String path = photoBean.getPath();
                        startActivityForResult(
                                new Intent(mActivity, ImageCropActivity.class).putExtra("photoPath", path).putExtra(
                                        "isShowCompress", isShowCompress), 3);
                        AlbumData.getAlbumData().clear();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.calvomex.gps.newrelated");
        filter.addAction("com.calvomex.gps.DRIVER_SHARE_DYNAMIC");
        filter.addAction("com.calvomex.gps.DYNAMIC_DETAIL_REP");
        filter.addAction("com.calvomex.gps.CHANGER_HEADER");// 刷新头像
        filter.addAction("com.calvomex.gps.DRIVER_HELP_REFRESH");// 刷新列表
        filter.addAction("com.calvomex.gps.ACTIVE_THEME_COUNT");
        filter.addAction("com.calvomex.gps.DRIVER_INTERACTION");
        filter.addAction("com.calvomex.gps.DRIVER_HELP_NEWINTER");
        filter.addAction("com.calvomex.gps.ACTION_THEME_REPLY");
        filter.addAction("com.calvomex.gps.ACTION_THEME_PRISE");
        filter.addAction("SINGLE_SELECT_OK");
        mActivity.registerReceiver(mReceiver, filter);
    }

    private void updateStatus() {
        // uspf holds app-wide values such as the phone number and app type, while uspf_telphone is
        // opened with that phone number and holds the LogonBean and location used for every
        // request in this fragment.
        uspf = new UserSharedPreferences(mActivity);
        uspf_telphone = new UserSharedPreferences(mActivity, uspf.getPhoneNum());
        imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        prodia.show();
        // Refreshes the stored LogonBean from the server using the saved token; both callbacks
        // close the dialog and call initData, so the feed still loads with the old login data when
        // the check fails.
        GetUserInfoByToken.GetInfoByToken(mActivity, HdcUtil.IMEI, uspf.getPhoneNum(), uspf_telphone
                .getLogonBean().getToken(), new AjaxCallBack<String>() {

            @Override
            public void onFailure(Throwable t, String strMsg) {
                LoadingDialogUtil.close(prodia);
                initData();
            }

            @Override
            public void onSuccess(String t) {
                LoadingDialogUtil.close(prodia);
                UserInfoByTokenBean dd = GsonUtil.parseJsonWithClass(t, UserInfoByTokenBean.class);
                // Only status 1 replaces the stored LogonBean; any other status keeps the one
                // already saved.
                if (dd.getS() == 1) {
                    LogonBean lb = GetUserInfoByToken.parseLogin(dd);
                    uspf_telphone.setLogonBean(lb);
                }
                initData();
            }

        });
    }

    /**
     * Restores the last cached page-one response, in the format getData writes: a JSON object
     * whose share field holds Title and ActionUrl and whose da field holds the compressed JSON
     * array of posts.
     */
    private void readCache() {
        // Any failure while reading or parsing, including a missing cache, is caught and printed,
        // and the list stays as it is until the refresh finishes.
        try {
            if (cacheKey != null) {
                String result = HdcUtil.readCache(mActivity, cacheKey);
                JSONObject obj = JSONObject.parseObject(result);
                JSONObject shareObj = JSONObject.parseObject(obj.getString("share"));
                shareTitle = shareObj.getString("Title");
                shareUrl = shareObj.getString("ActionUrl");
                List<DriverCommunityBean> data = JSONArray.parseArray(GzipUtil.uncompress(obj.getString("da")),
                        DriverCommunityBean.class);
                // An empty cached page swaps in NoDataAdapter with a generic hint; mListAdapter is
                // put back once data arrives.
                if (data == null || data.size() == 0) {
                    lv_content.setAdapter(new NoDataAdapter(mActivity, "暂无数据",
                            R.mipmap.icon_nodata, null));
                } else {
                    mData.clear();
                    mData.addAll(data);
                    lv_content.setAdapter(mListAdapter);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the first page for mPostType and replaces mData; every exit path, including the early
     * return, calls onRefreshComplete so the pull header closes.
     */
    private void getData() {
        if (!NetworkUtil.isNetworkOk()) {
            // Subscribers on EventBus get NET_STATE_CHANGED before the request is abandoned.
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtils.show(R.string.net_error);
            lv_content.onRefreshComplete();
            return;
        }
        HttpUtils http = FinalHttpUtil.getSSLXUtilsClinet();
        RequestParams params = ReqParams.getParams2(mActivity);
        params.addBodyParameter("drId", uspf_telphone.getLogonBean().getDriverID());
        params.addBodyParameter("tp", "0");
        params.addBodyParameter("prv", "");
        // The first page always sends pg 1 and spid 0 with a page size of 10, whereas getMoreData
        // sends the last loaded post's tId as spid so later pages follow on from it.
        params.addBodyParameter("pg", "1");
        params.addBodyParameter("sz", "10");
        params.addBodyParameter("spid", "0");
        params.addBodyParameter("isios", "0");
        params.addBodyParameter("ptp", mPostType);
        http.send(HttpMethod.POST, FinalHttpUtil.queryDynamicListNew, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> t) {
                try {
                    System.out.println("司机帮数据--->" + t);
                    JSONObject obj = JSON.parseObject(t.result);
                    // Status s: "1" is success, "0" shows a data error, "2" shows the
                    // invalid-login dialog with the auth field, and any other value only ends the
                    // refresh in the finally block.
                    if ("1".equals(obj.getString("s"))) {
                        String result = GzipUtil.uncompress(obj.getString("da"));
                        // The still-compressed response is cached only for the all-posts view, in
                        // exactly the form readCache parses.
                        if ("0".equals(mPostType)) {//写缓存
                            HdcUtil.writeCache(mActivity, cacheKey, t.result);
                        }
                        // tPg is parsed before mData is touched, so a missing or non-numeric value
                        // throws into the catch as a data error and leaves the list unchanged.
                        mPageCount = Integer.parseInt(obj.getString("tPg"));
                        JSONObject shareObj = JSONObject.parseObject(obj.getString("share"));
                        shareTitle = shareObj.getString("Title");
                        shareUrl = shareObj.getString("ActionUrl");
                        System.out.println("司机帮数据--->" + result);
                        List<DriverCommunityBean> data = JSONArray.parseArray(result, DriverCommunityBean.class);
                        // An empty page shows a hint picked by mPostType, with a different message
                        // for all posts, friends circle, own posts and essence posts; an unknown
                        // type leaves the hint empty.
                        if (data == null || data.size() == 0) {
                            String hint = "";
                            if ("0".equals(mPostType)) {
                                hint = "没获取到司机邦的内容，请刷新重试~";
                            } else if ("1".equals(mPostType)) {
                                hint = "大哥，俺知道你行走江湖多年，结交兄弟无数，进入熟人圈和兄弟们打个招呼~";
                            } else if ("2".equals(mPostType)) {
                                hint = "大哥，俺知道你行走江湖多年，一定有好多趣事，发个帖分享给大家乐乐~";
                            } else if ("3".equals(mPostType)) {
                                hint = "大哥，你还没有精华帖哦~";
                            }
                            lv_content.setAdapter(new NoDataAdapter(mActivity, hint, R.mipmap.sijibang_nodata, null));
                        } else {
                            mData.clear();
                            mData.addAll(data);
                            lv_content.setAdapter(mListAdapter);
                        }
                    } else if ("0".equals(obj.getString("s"))) {
                        ToastUtils.show(R.string.data_error);
                    } else if ("2".equals(obj.getString("s"))) {
                        InvaliDailog.getInvaliDailog().show(mActivity, obj.getString("auth"));
                    }
                } catch (Exception e) {
                    ToastUtils.show(R.string.data_error);
                } finally {
                    lv_content.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.show(R.string.server_error);
                lv_content.onRefreshComplete();
            }
        });
    }

    /**
     * Appends page index to mData; removeFoot runs on every path, and mPageIndex is stepped back
     * on network loss, status "0", parse errors and HTTP failure so that page is asked for again
     * next time.
     */
    private void getMoreData(int index) {
        if (!NetworkUtil.isNetworkOk()) {
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtils.show(R.string.net_error);
            removeFoot();
            mPageIndex--;
            return;
        }
        HttpUtils http = FinalHttpUtil.getSSLXUtilsClinet();
        RequestParams params = ReqParams.getParams2(mActivity);
        params.addBodyParameter("drId", uspf_telphone.getLogonBean().getDriverID());
        params.addBodyParameter("tp", "0");
        params.addBodyParameter("prv", "");
        params.addBodyParameter("pg", String.valueOf(index));
        params.addBodyParameter("sz", "10");
        // Needs at least one loaded post, since the last post's tId is the cursor sent as spid;
        // for example, after ten posts the tenth post's tId marks where page 2 starts.
        params.addBodyParameter("spid", mData.get(mData.size() - 1).gettId());
        params.addBodyParameter("isios", "0");
        params.addBodyParameter("ptp", mPostType);
        http.send(HttpMethod.POST, FinalHttpUtil.queryDynamicListNew, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> t) {

                try {
                    JSONObject obj = JSON.parseObject(t.result);
                    if ("1".equals(obj.getString("s"))) {
                        List<DriverCommunityBean> data = JSONArray.parseArray(GzipUtil
                                .uncompress(obj.getString("da")), DriverCommunityBean.class);
                        // New posts go after the existing ones and the adapter is notified instead
                        // of being reattached, so the scroll position is kept.
                        mData.addAll(data);
                        mListAdapter.notifyDataSetChanged();
                    } else if ("0".equals(obj.getString("s"))) {
                        ToastUtils.show(R.string.data_error);
                        mPageIndex--;
                    } else if ("2".equals(obj.getString("s"))) {
                        InvaliDailog.getInvaliDailog().show(mActivity, obj.getString("auth"));
                    }
                } catch (Exception e) {
                    ToastUtils.show(R.string.data_error);
                    mPageIndex--;
                } finally {
                    removeFoot();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.show(R.string.server_error);
                mPageIndex--;
                removeFoot();
            }
        });

    }

    /**
     * Attaching the footer hides the bottom bar with INVISIBLE, which keeps its space in the
     * layout, and sets hasFoot so no second load starts and the bar does not animate meanwhile.
     */
    private void addFoot() {
        if (!hasFoot) {
            lv_content.addFooterView(footView);
            linear_operate.setVisibility(View.INVISIBLE);
            hasFoot = true;
        }
    }

    /**
     * hasFoot is cleared before executeOperateAni is called; otherwise that method would return
     * early and the bar would stay hidden below.
     */
    private void removeFoot() {
        if (hasFoot) {
            lv_content.removeFooterView(footView);
            linear_operate.setVisibility(View.VISIBLE);
            hasFoot = false;
            executeOperateAni(0);// 执行动画 向上
        }
    }

    @Override
    public void onClick(View v) {
        // Lottery, reply, like and share all check that the stored RegName is non-empty and fall
        // back to DialFullCarMessage.dial otherwise.
        switch (v.getId()) {
            case R.id.relative_choujiang:// 抽奖
                if (uspf_telphone.getLogonBean().getRegName().length() > 0) {
                    Intent intent = new Intent(getActivity(), LotteryListActivity.class);
                    startActivity(intent);
                } else {
                    DialFullCarMessage.dial(mActivity);
                }
                break;
            case R.id.relative_fatie:// 发帖
                pubLishDynamic(0);
                break;
            case R.id.relative_shuren:// 熟人圈
                // Started from the activity, so any result goes to the activity and not to
                // onActivityResult here.
                Intent intent = new Intent(mActivity, FriendsActivity.class);
                mActivity.startActivity(intent);
                break;
            case R.id.tv_operate_2:
                showPopupMore(v);
                break;
        }
    }

    /**
     * Builds a new full-screen popup anchored under the given view on each call; the item for the
     * current mPostType is highlighted, and choosing one sets mPostType and asks for a refresh so
     * getData loads that type.
     */
    private void showPopupMore(final View view) {
        View v = LayoutInflater.from(mActivity).inflate(R.layout.sijibang_popup_menu, null);
        final PopupWindow pw = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        // A background drawable must be set for setOutsideTouchable to take effect on older
        // platform versions; a fully transparent colour keeps the popup's own look.
        pw.setBackgroundDrawable(new ColorDrawable(0));
        RelativeLayout relative_pop = (RelativeLayout) v.findViewById(R.id.relative_pop);
        TextView tv_check_all = (TextView) v.findViewById(R.id.tv_check_all);
        TextView tv_check_familiar = (TextView) v.findViewById(R.id.tv_check_familiar);
        TextView tv_check_mine = (TextView) v.findViewById(R.id.tv_check_mine);
        TextView tv_check_jinghua = (TextView) v.findViewById(R.id.tv_check_jinghua);
        if ("0".equals(mPostType)) {
            tv_check_all.setTextColor(getResources().getColor(R.color.light_orange));
        } else if ("1".equals(mPostType)) {
            tv_check_familiar.setTextColor(getResources().getColor(R.color.light_orange));
        } else if ("2".equals(mPostType)) {
            tv_check_mine.setTextColor(getResources().getColor(R.color.light_orange));
        } else if ("3".equals(mPostType)) {
            tv_check_jinghua.setTextColor(getResources().getColor(R.color.light_orange));
        }
        // relative_pop fills the whole popup, so tapping its empty area dismisses the menu without
        // changing the post type.
        relative_pop.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                }
            }
        });
        tv_check_all.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mPostType = "0";
                lv_content.setRefreshing();
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                }
            }
        });
        tv_check_familiar.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mPostType = "1";
                lv_content.setRefreshing();
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                }
            }
        });
        tv_check_mine.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mPostType = "2";
                lv_content.setRefreshing();
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                }
            }
        });
        tv_check_jinghua.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mPostType = "3";
                lv_content.setRefreshing();
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                }
            }
        });
        pw.showAsDropDown(view);
    }

    /**
     * Opens the publish screen with request code 1, so a successful post triggers a refresh in
     * onActivityResult; retClass carries this fragment's class.
     */
    private void pubLishDynamic(int type) {
        Intent intent = new Intent();
        intent.setClass(mActivity, PublishDynamicActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("retClass", getClass());
        startActivityForResult(intent, 1);
    }

    @Override
    public void onRefresh() {
        mPageIndex = 1;
        getData();
        GetThemeData.getData(mActivity);
    }

    @Override
    public void onXlistScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        return;
    }

    /**
     * stat 0 slides the bar up and any other value slides it down.
     */
    private void executeOperateAni(int stat) {
        //当前执行和需要执行的动画相同 || xlistview有footview添加
        if (mOpeAniType == stat || hasFoot) {
            return;
        }
        mOpeAniType = stat;
        if (stat == 0) {//底栏向上
            linear_operate.clearAnimation();
            // mUpAni and mDownAni exist only after initOperate has run; until then the new
            // direction is recorded in mOpeAniType without animating.
            if (mUpAni != null)
                linear_operate.startAnimation(mUpAni);

        } else {//底栏向下
            linear_operate.clearAnimation();
            if (mDownAni != null)
                linear_operate.startAnimation(mDownAni);
        }

    }

    @Override
    public void onScrollStateChanged(int scrollState) {
        boolean toBottom = false;
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && mPageIndex < mPageCount) {
            // getCount includes the header and any footer rows, so this compares positions in the
            // wrapped list, not indexes into mData.
            if (lv_content.getLastVisiblePosition() == (lv_content.getCount() - 1)) {
                toBottom = true;
            }
        }
        if (toBottom && mListAdapter != null && !hasFoot) {//滑到底部
            addFoot();
            mPageIndex++;
            getMoreData(mPageIndex);
        }
        // Coming to rest shows the bar and rebinds the visible rows; any other state, touch scroll
        // or fling, hides it.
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
     * Holds the child views of one row so getView looks them up once per inflated row and reuses
     * them when the row is recycled.
     */
    class ViewHolder {
        CircleImageView img_head;
        ImageView img_auth_state;
        TextView tv_drivername;
        TextView tv_regname;
        ImageView img_car_brand;
        ImageView img_grade;
        ImageView img_isvip;
        TextView tv_shuren;
        TextView tv_count;
        TextView tv_zhiding;
        TextView tv_jinghua;
        TextView tv_jiangli;
        ImageView img_loc;
        TextView tv_locationdes;
        TextView tv_remark;
        TextView tv_time;

        FrameLayout lay_prise;
        TextView tv_prise;
        TextView tv_share;
        TextView tv_reply, tv_addone;
        View tvLine;
        LinearLayout layout_reply;
        MyGridView gv_pics;
    }

    /**
     * Binds each post row from the list it was given, which is mData; two BitmapUtils instances
     * with disk and memory caching are set up with different placeholders, one for avatars and one
     * for post images.
     */
    private class MyListAdapter extends BaseAdapter {

        private List<DriverCommunityBean> list;
        private BitmapUtils buHead;
        private BitmapUtils buPic;

        public MyListAdapter(Context context, List<DriverCommunityBean> data) {
            buHead = new BitmapUtils(mActivity);
            buHead.configDiskCacheEnabled(true).configMemoryCacheEnabled(true)
                    .configDefaultLoadFailedImage(R.mipmap.default_head)
                    .configDefaultLoadingImage(R.mipmap.default_head).configDefaultAutoRotation(true);
            buPic = new BitmapUtils(mActivity);
            buPic.configDiskCacheEnabled(true).configMemoryCacheEnabled(true)
                    .configDefaultLoadFailedImage(R.mipmap.sijibang_list_default)
                    .configDefaultLoadingImage(R.mipmap.sijibang_list_default).configDefaultAutoRotation(true);
            list = data;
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
            // The id is the position, so ids change whenever mData is reordered or refilled.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder h = null;
            if (convertView == null) {
                h = new ViewHolder();
                convertView = mActivity.getLayoutInflater().inflate(R.layout.helpdynamicitem, null);
                h.img_head = (CircleImageView) convertView.findViewById(R.id.img_head);
                h.img_auth_state = (ImageView) convertView.findViewById(R.id.img_auth_state);
                h.tv_drivername = (TextView) convertView.findViewById(R.id.tv_drivername);
                h.tv_regname = (TextView) convertView.findViewById(R.id.tv_regname);
                h.img_car_brand = (ImageView) convertView.findViewById(R.id.img_car_brand);
                h.img_grade = (ImageView) convertView.findViewById(R.id.img_grade);
                h.img_isvip = (ImageView) convertView.findViewById(R.id.img_isvip);
                h.tv_shuren = (TextView) convertView.findViewById(R.id.tv_shuren);
                h.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
                h.tv_zhiding = (TextView) convertView.findViewById(R.id.tv_zhiding);
                h.tv_jinghua = (TextView) convertView.findViewById(R.id.tv_jinghua);
                h.tv_jiangli = (TextView) convertView.findViewById(R.id.tv_jiangli);
                h.img_loc = (ImageView) convertView.findViewById(R.id.img_loc);
                h.tvLine = convertView.findViewById(R.id.view_relply_line);
                h.tv_locationdes = (TextView) convertView.findViewById(R.id.tv_locationdes);
                h.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
                h.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                h.lay_prise = (FrameLayout) convertView.findViewById(R.id.lay_prise);
                h.tv_prise = (TextView) convertView.findViewById(R.id.tv_prise);
                h.tv_share = (TextView) convertView.findViewById(R.id.tv_share);
                h.tv_reply = (TextView) convertView.findViewById(R.id.tv_reply);
                h.tv_addone = (TextView) convertView.findViewById(R.id.tv_addone);
                h.layout_reply = (LinearLayout) convertView.findViewById(R.id.layout_reply);
                h.gv_pics = (MyGridView) convertView.findViewById(R.id.gv_pics);
                convertView.setTag(h);
            } else {
                h = (ViewHolder) convertView.getTag();
            }
            final DriverCommunityBean bean = list.get(position);
            String isvip = bean.getIsvip();
            if ("1".equals(isvip)) {
                h.img_isvip.setVisibility(View.VISIBLE);
                h.img_isvip.setImageResource(R.mipmap.icon_sijibang_vip);
            } else {
                h.img_isvip.setVisibility(View.GONE);
            }

            // Posts with stp "2" get a fixed avatar from ConfigInfoSP, a fixed badge and grade
            // icon and a red name, with brand and friend marks hidden; other posts use their own
            // avatar, grade, brand and friend flag.
            if ("2".equals(bean.getStp())) {
                buHead.display(h.img_head, ConfigInfoSP.getInstance().getDuoDuoHeadUrl());
                h.img_auth_state.setImageResource(R.mipmap.audit_duoduo);
                h.tv_drivername.setTextColor(getResources().getColor(R.color.red_text));
                h.img_car_brand.setVisibility(View.GONE);
                h.tv_shuren.setVisibility(View.GONE);
                h.img_grade.setVisibility(View.VISIBLE);
                h.img_grade.setImageResource(R.mipmap.icon_tongshuai);
            } else {
                buHead.display(h.img_head, bean.getDpic());
                if (!StringUtils.isNull(bean.getGrdid())) {
                    // getGradePic returns an icon pair for the grade id: index 0 goes to the grade
                    // image and index 1 to the auth badge, and null clears the badge and hides the
                    // grade.
                    int[] sId = HdcUtil.getGradePic(Integer.parseInt(bean.getGrdid()));
                    if (sId != null) {
                        h.img_grade.setImageResource(sId[0]);
                        h.img_auth_state.setImageResource(sId[1]);
                        h.img_grade.setVisibility(View.VISIBLE);
                    } else {
                        h.img_auth_state.setImageBitmap(null);
                        h.img_grade.setVisibility(View.GONE);
                    }
                } else {
                    h.img_auth_state.setImageBitmap(null);
                    h.img_grade.setVisibility(View.GONE);
                }
                // Names are light blue by default and take the VIP colour when isvip is "1".
                int c = R.color.light_blue;
                if ("1".equals(isvip)) {
                    c = R.color.vip_text_color;
                }
                h.tv_drivername.setTextColor(getResources().getColor(c));

                if ((!StringUtils.isNull(bean.getVbid()))) {
                    // CarBrand.getBrand returns 0 when there is no icon for the brand id, and the
                    // brand image is then hidden.
                    int carId = CarBrand.getBrand(Integer.parseInt(bean.getVbid()));
                    if (carId != 0) {
                        h.img_car_brand.setImageResource(carId);
                        h.img_car_brand.setVisibility(View.VISIBLE);
                    } else {
                        h.img_car_brand.setVisibility(View.GONE);
                    }
                } else {
                    h.img_car_brand.setVisibility(View.GONE);
                }

                if (!StringUtils.isNull(bean.getIsfr())) {
                    if ("1".equals(bean.getIsfr())) {
                        h.tv_shuren.setVisibility(View.VISIBLE);
                    } else {
                        h.tv_shuren.setVisibility(View.GONE);
                    }
                } else {
                    h.tv_shuren.setVisibility(View.GONE);
                }
            }
            h.tvLine.setVisibility(View.GONE);
            h.tv_drivername.setText(bean.getDrNm());
            String regName = bean.getRegN();
            h.tv_regname.setText(regName);
            if ("1".equals(bean.getIstop())) {
                h.tv_zhiding.setVisibility(View.VISIBLE);
            } else {
                h.tv_zhiding.setVisibility(View.GONE);
            }
            if ("1".equals(bean.getIsess())) {
                h.tv_jinghua.setVisibility(View.VISIBLE);
            } else {
                h.tv_jinghua.setVisibility(View.GONE);
            }
            if ("1".equals(bean.getIsprz())) {
                h.tv_jiangli.setVisibility(View.VISIBLE);
            } else {
                h.tv_jiangli.setVisibility(View.GONE);
            }
            if (!StringUtils.isNull(bean.getRk())) {
                // Title and body are combined by HdcUtil.DynamicTitle under the 140 character
                // limit.
                h.tv_remark.setText(HdcUtil.DynamicTitle(mActivity, bean.getTit(), bean.getRk(), textNumLimit));
                h.tv_remark.setVisibility(View.VISIBLE);
            } else {
                h.tv_remark.setText("");
                h.tv_remark.setVisibility(View.GONE);
            }

            h.tv_reply.setText("回复  " + bean.getRpCt());
            // A post shows as already liked only when isp is "1" and the stored token differs from
            // the fixed literal compared here; in that state the like button is disabled.
            if ("1".equals(bean.getIsp())
                    && !"XXXXXXXXXXXXXXXX".equals(uspf_telphone.getLogonBean().getToken())) {
                h.tv_prise.setText("已赞" + bean.getpCt());
                h.lay_prise.setEnabled(false);
            } else {
                h.tv_prise.setText("赞" + bean.getpCt());
                h.lay_prise.setEnabled(true);
            }
            // isl "1" shows the location line, with the pin icon only when loc is non-empty;
            // otherwise the whole line is hidden.
            if (("1").equals(bean.getIsl())) {
                h.tv_locationdes.setVisibility(View.VISIBLE);
                if (!StringUtils.isNull(bean.getLoc())) {
                    h.img_loc.setVisibility(View.VISIBLE);
                    h.tv_locationdes.setText(bean.getLoc());
                } else {
                    h.img_loc.setVisibility(View.GONE);
                    h.tv_locationdes.setText("");
                }
            } else {
                h.img_loc.setVisibility(View.GONE);
                h.tv_locationdes.setText(mActivity.getResources().getString(R.string.str_hideloc));
                h.tv_locationdes.setVisibility(View.GONE);
            }

            String readCount = bean.getZtcnt();
            // The read count shows only when it is non-empty and not "0"; for example "25" is
            // shown as "25人已阅".
            if (!StringUtils.isNull(readCount) && !"0".equals(readCount)) {
                h.tv_count.setText(readCount + "人已阅");
                h.tv_count.setVisibility(View.VISIBLE);
            } else {
                h.tv_count.setVisibility(View.GONE);
            }

            h.tv_time.setText(bean.getTmnew());
            // A new ShareBean is made on every bind, and the share click captures it, so the
            // button always shares what was set during the latest bind of this row.
            final ShareBean shareBean = new ShareBean();
            // With no share url from the server, the fixed landing page is used. Otherwise the
            // link carries the post id and driver id as query parameters.
            String shUrl = StringUtils.isNull(shareUrl) ? "http://m.app-host.example/mobile.html" : shareUrl + "?tId="
                    + bean.gettId() + "&drId="
                    + uspf_telphone.getLogonBean().getDriverID();

            /**
             * 图片解析
             */
            ArrayList<String> thumbUrls = new ArrayList<String>();
            // Url holds the full-size pictures and Urls the thumbnails, both separated by '|', and
            // the first full-size url also becomes the share image. Example: "a|b" gives bigUrls
            // [a, b] and share image a.
            ArrayList<String> bigUrls = new ArrayList<String>();
            if (!StringUtils.isNull(bean.getUrl())) {
                String[] murls = bean.getUrl().split("\\|");
                for (int i = 0; i < murls.length; i++) {
                    if (i == 0) {
                        shareBean.setImgUrl(murls[i]);
                    }
                    bigUrls.add(murls[i]);
                }
                // Urls is only split when Url is non-empty, so a post with thumbnails but no
                // full-size list shows no pictures.
                String[] surls = bean.getUrls().split("\\|");
                for (String surl : surls) {
                    thumbUrls.add(surl);
                }
            }

            // The grid adapter lives in the grid's tag, so it is created once per recycled row and
            // then given new url lists on each bind; its blank-area click performs a click on the
            // row, so tapping between pictures opens the post.
            MyGridAdapter gridAdapter = (MyGridAdapter) h.gv_pics.getTag();
            if (gridAdapter == null) {
                final View itemv = convertView;
                gridAdapter = new MyGridAdapter(mActivity, thumbUrls, bigUrls);
                gridAdapter.setBlankClick(new MyGridAdapter.onBlankClick() {
                    @Override
                    public void onClick() {
                        itemv.performClick();
                    }
                });
                h.gv_pics.setTag(gridAdapter);
            }
            h.gv_pics.setAdapter(gridAdapter);
            gridAdapter.setThumbUrls(thumbUrls);
            gridAdapter.setBigUrls(bigUrls);
            gridAdapter.notifyDataSetChanged();

            shareBean.setTitle(shareTitle);
            // The share content is the remark text set just above, so it is empty for a post
            // without a remark.
            shareBean.setContent(h.tv_remark.getText().toString());
            shareBean.setWebUrl(shUrl);
            shareBean.setUrlList(thumbUrls);

            // rep is a JSON array of reply objects; layout_reply is emptied and rebuilt on every
            // bind because the row may have shown another post's replies before.
            if (!StringUtils.isNull(bean.getRep())) {
                h.tvLine.setVisibility(View.VISIBLE);
                h.layout_reply.setVisibility(View.VISIBLE);
                h.layout_reply.removeAllViews();
                try {
                    List<JsonObject> repArr = GsonUtil.parseJsonArrayWithGson(bean.getRep(), JsonObject.class);
                    int arrLen = repArr.size();
                    if (arrLen == 0) {
                        h.layout_reply.setVisibility(View.GONE);
                    } else {
                        h.layout_reply.setVisibility(View.VISIBLE);
                    }
                    // 最多显示两条回复
                    if (arrLen > 2) {
                        arrLen = 2;
                    }
                    for (int i = 0; i < arrLen; i++) {
                        JsonObject repObj = repArr.get(i).getAsJsonObject();
                        // By use below: stp colours the sender red when "2", tstp does the same
                        // for the target, fId, fNm and fReg name the sender, ttId, tNm and tReg
                        // the target, fk is the text and rkId the reply id.
                        String stp = GsonUtil.getJsonValue(repObj, "stp");
                        final String rkId = GsonUtil.getJsonValue(repObj, "rkId");
                        final String fId = GsonUtil.getJsonValue(repObj, "fId");
                        final String fNm = GsonUtil.getJsonValue(repObj, "fNm");
                        final String fReg = GsonUtil.getJsonValue(repObj, "fReg");
                        final String remark = GsonUtil.getJsonValue(repObj, "fk").trim();
                        String tstp = GsonUtil.getJsonValue(repObj, "tstp");
                        final String ttId = GsonUtil.getJsonValue(repObj, "ttId");
                        String tNm = GsonUtil.getJsonValue(repObj, "tNm");
                        String tReg = GsonUtil.getJsonValue(repObj, "tReg");
                        String isvip1 = GsonUtil.getJsonValue(repObj, "isVip");

                        TextView tv = new TextView(mActivity);
                        tv.setTextSize(13);
                        tv.setPadding(10, 3, 10, 3);
                        tv.setTextColor(mActivity.getResources().getColor(R.color.person_dsc_tv));
                        // A reply by the current user is disabled and drawn on white, so tapping
                        // it does nothing, while other replies get the pressable background.
                        if (HdcUtil.belongsToCurrentUser(mActivity, fId)) {
                            tv.setEnabled(false);
                            tv.setBackgroundColor(mActivity.getResources().getColor(
                                    R.color.white));
                        } else {
                            tv.setEnabled(true);
                            tv.setBackgroundResource(R.drawable.btn_dialog_color);
                        }

                        // A non-empty tNm means the reply is addressed to someone and gets the
                        // "A回复B：" prefix; otherwise only "A：" precedes the text.
                        if (!StringUtils.isNull(tNm)) {
                            String hint = fNm + " " + fReg;
                            if (HdcUtil.belongsToCurrentUser(mActivity, fId)) {
                                hint = "我";
                            }
                            String target = tNm + " " + tReg;
                            if (HdcUtil.belongsToCurrentUser(mActivity, ttId)) {
                                target = "我";
                            }
                            // With hint "ab c" (4 characters) and target "我", the text is "ab
                            // c回复我：", so the sender span covers 0 to 4 and the target span covers
                            // 6 to 7.
                            String text = hint + "回复" + target + "：";
                            SpannableStringBuilder style = new SpannableStringBuilder(text);
                            if ("2".equals(stp)) {
                                style.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.red_text)), 0,
                                        hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                int c = R.color.light_blue;
                                // Sender and target both take their VIP colour from the single
                                // isVip value of the reply.
                                if ("1".equals(isvip1)) {
                                    c = R.color.vip_text_color;
                                }
                                style.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(c)), 0,
                                        hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            // "回复" 占两个字符
                            if ("2".equals(tstp)) {
                                style.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.red_text)),
                                        hint.length() + 2, hint.length() + 2 + target.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                int c = R.color.light_blue;
                                if ("1".equals(isvip1)) {
                                    c = R.color.vip_text_color;
                                }
                                style.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(c)),
                                        hint.length() + 2, hint.length() + 2 + target.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }

                            try {
                                // If emoji conversion throws, the reply shows only its coloured
                                // prefix.
                                style.append(EmojiParser.getInstance(mActivity).convertToEmoji(remark));
                            } catch (Exception e) {
                            }
                            tv.setText(style);
                            tv.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Tapping a reply answers its sender: rTp "2" with the reply's
                                    // rkId as id, the current user's id, name and RegName as the
                                    // sender fields, and the original sender as RepId and DrId.
                                    ReplyBean h = new ReplyBean();
                                    h.settId(bean.gettId());
                                    h.setDytp(bean.getTp());
                                    h.setId(rkId);
                                    h.setrTp("2");
                                    h.setfId(uspf_telphone.getLogonBean().getDriverID());
                                    h.setfNm(uspf_telphone.getLogonBean().getDriverName());
                                    h.setfReg(uspf_telphone.getLogonBean().getRegName());
                                    h.setRepHitPerson(fNm);
                                    h.setRepId(fId);
                                    h.setDrId(fId);
                                    showSoftInput(h, 1);
                                }
                            });
                        } else {
                            String sender = fNm + " " + fReg;
                            if (HdcUtil.belongsToCurrentUser(mActivity, fId)) {
                                sender = "我";
                            }
                            String remarkm = sender + "：";
                            SpannableStringBuilder style = new SpannableStringBuilder(remarkm);
                            if ("2".equals(stp)) {
                                style.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.red_text)), 0,
                                        remarkm.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                int c = R.color.light_blue;
                                if ("1".equals(isvip1)) {
                                    c = R.color.vip_text_color;
                                }
                                style.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(c)), 0,
                                        remarkm.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            try {
                                style.append(EmojiParser.getInstance(mActivity).convertToEmoji(remark));
                            } catch (Exception e) {
                            }
                            tv.setText(style);
                            // Same reply action as for addressed replies, so both kinds answer the
                            // sender of the tapped line.
                            tv.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    ReplyBean h = new ReplyBean();
                                    h.settId(bean.gettId());
                                    h.setDytp(bean.getTp());
                                    h.setId(rkId);
                                    h.setrTp("2");
                                    h.setfId(uspf_telphone.getLogonBean().getDriverID());
                                    h.setfNm(uspf_telphone.getLogonBean().getDriverName());
                                    h.setfReg(uspf_telphone.getLogonBean().getRegName());
                                    h.setRepHitPerson(fNm);
                                    h.setRepId(fId);
                                    h.setDrId(fId);
                                    showSoftInput(h, 1);
                                }
                            });
                        }

                        h.layout_reply.addView(tv);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                h.tvLine.setVisibility(View.GONE);
                h.layout_reply.setVisibility(View.GONE);
            }

            // The grade badge opens GradeActivity with argument 2 from any row.
            h.img_grade.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GradeActivity.start(mActivity, 2);
                }
            });

            final FrameLayout lay_prise = h.lay_prise;
            final TextView tv_addone = h.tv_addone;
            // Like flow: require a RegName, send the fixed token literal to the login dialog,
            // require network, refuse liking one's own post, then disable the button, play the +1
            // animation, and only when it ends bump the count locally and send the request.
            h.lay_prise.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (uspf_telphone.getLogonBean().getRegName().length() > 0) {
                        if ("XXXXXXXXXXXXXXXX".equals(uspf_telphone.getLogonBean().getToken())) {
                            AudstDialog.getAudstDialog().logonDialog(mActivity, 1);
                        } else {
                            if (!NetworkUtil.isNetworkOk()) {
                                ToastUtils.show(R.string.net_error);
                                return;
                            }
                            if (HdcUtil.belongsToCurrentUser(mActivity, bean.getDrId())) {
                                ToastUtils.show(mActivity.getResources().getString(R.string.str_priseSelf));
                                return;
                            }
                            lay_prise.setEnabled(false);
                            PriseAnim toPrise = new PriseAnim(mActivity);
                            toPrise.initAnimation(tv_addone);
                            toPrise.setEndListner(new PriseAnim.AnimEndListner() {
                                @Override
                                public void onEnd() {
                                    // The local count changes only when pCt is present, for
                                    // example "7" becomes "8" with isp "1"; priseDynamic later
                                    // overwrites pCt with the count the server returns.
                                    if (!StringUtils.isNull(bean.getpCt())) {
                                        int in = Integer.valueOf(bean.getpCt()) + 1;
                                        bean.setpCt(String.valueOf(in));
                                        bean.setIsp("1");
                                        mListAdapter.notifyDataSetChanged();
                                    }
                                    priseDynamic(bean.gettId(), lay_prise);
                                }
                            });
                            toPrise.statAnim();
                        }
                    } else {
                        DialFullCarMessage.dial(mActivity);
                    }
                }
            });

            // Same RegName and token checks as liking; posts with a theme id other than -1 may
            // swap the default share values for a random template of that theme before the share
            // dialog opens.
            h.tv_share.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (uspf_telphone.getLogonBean().getRegName().length() > 0) {
                        if ("XXXXXXXXXXXXXXXX".equals(uspf_telphone.getLogonBean().getToken())) {
                            AudstDialog.getAudstDialog().logonDialog(mActivity, 1);
                        } else {
                            if (bean.getThemeid() != -1) {
                                ActiveShareBean sTemp = HdcUtil.getRandomTemplate(bean.getThemeid());
                                if (sTemp != null) {
                                    // This local shareUrl hides the field and points at the theme
                                    // share page, with the template id as tempid and the post id
                                    // as themid.
                                    String shareUrl = AppUrl.getBaseUrl() + "/Share/ShareTheme";
                                    shareUrl = shareUrl + "?tempid=" + sTemp.getId() + "&themid=" + bean.gettId();
                                    shareBean.setWebUrl(shareUrl);
                                    // $drivername in the template's title and content is replaced
                                    // by the poster's name.
                                    String tit = sTemp.getTit().replace("$drivername", bean.getDrNm());
                                    String content = sTemp.getCt().replace("$drivername", bean.getDrNm());
                                    shareBean.setTitle(tit);
                                    shareBean.setContent(content);
                                    shareBean.setImgUrl(sTemp.getSlogo());
                                }
                            }
                            NewQShareDialog.toShare(mActivity, shareBean);
                        }
                    } else {
                        DialFullCarMessage.dial(mActivity);
                    }
                }
            });

            final TextView tempLay = h.tv_reply;
            h.tv_reply.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (uspf_telphone.getLogonBean().getRegName().length() > 0) {
                        // Replying to the post itself: rTp "1", with both tId and id set to the
                        // post id and the poster as the person addressed.
                        HdcUtil.loadViewSate(tempLay);
                        ReplyBean h = new ReplyBean();
                        h.settId(bean.gettId());
                        h.setDytp(bean.getTp());
                        h.setId(bean.gettId());
                        h.setrTp("1");
                        h.setfId(uspf_telphone.getLogonBean().getDriverID());
                        h.setfNm(uspf_telphone.getLogonBean().getDriverName());
                        h.setfReg(uspf_telphone.getLogonBean().getRegName());
                        h.setRepHitPerson(bean.getDrNm());
                        h.setDrId(bean.getDrId());
                        showSoftInput(h, 1);
                    } else {
                        DialFullCarMessage.dial(mActivity);
                    }
                }
            });
            // Tapping anywhere else in the row opens the post detail with showType "0".
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mActivity != null) {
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
     * Grid adapter for the topic header; the constructor appends one extra item with mid -1 to the
     * list it is given, and tapping that item opens the past-topics list instead of a single
     * topic.
     */
    class MyTagAdapter extends BaseAdapter {

        private Activity activity;
        private List<ActiveBean> list;

        public MyTagAdapter(Activity activity, List<ActiveBean> t) {
            this.activity = activity;
            this.list = t;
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.driver_help_tag_item, null);
            }
            final ActiveBean bean = list.get(position);
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);

            TextView tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
            View line_right = convertView.findViewById(R.id.line_right);
            View line_bottom = convertView.findViewById(R.id.line_bottom);
            if (bean.getMid() == -1) {
                tv_title.setText(bean.getTl());
            } else {
                tv_title.setText(bean.getTl());
            }
            // The mark label shows only when the topic has a non-blank mark.
            if (StringUtils.isBlank(bean.getMark())) {
                tv_tag.setVisibility(View.GONE);
            } else {
                tv_tag.setVisibility(View.VISIBLE);
                tv_tag.setText(bean.getMark());
            }
            // 除了最后一行都显示底边
            if ((list.size() % 2 == 0 && position < list.size() - 2) || (list.size() % 2 != 0 && position < list.size() - 1)) {
                line_bottom.setVisibility(View.VISIBLE);
            } else {
                line_bottom.setVisibility(View.GONE);
            }
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (bean.getMid() == -1) {
                        startActivity(new Intent(mActivity, PassedThemeListActivity.class));
                    } else {
                        Intent intent = new Intent(activity, DynamicActiveActivity.class);
                        intent.putExtra("mid", bean.getMid());
                        activity.startActivity(intent);
                    }
                }
            });

            return convertView;
        }
    }

    @SuppressWarnings("deprecation")
    private void showSoftInput(final ReplyBean re, final int rtp) {
        // The fixed token literal gets the login dialog instead of the reply box.
        if ("XXXXXXXXXXXXXXXX".equals(uspf_telphone.getLogonBean().getToken())) {
            AudstDialog.getAudstDialog().logonDialog(mActivity, 1);
        } else {
            View v = mActivity.getLayoutInflater().inflate(R.layout.driver_reply, null);
            final Dialog d = new Dialog(mActivity, R.style.repDialog);
            d.setCanceledOnTouchOutside(true);
            d.setCancelable(true);
            d.setContentView(v, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            Window win = d.getWindow();
            win.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            img_show_keyboard = (ImageView) v.findViewById(R.id.img_show_keyboard);
            ev_keyboard = (EmoticonView) v.findViewById(R.id.ev_keyboard);
            et_reply = (EditText) v.findViewById(R.id.et_reply);
            btn_reply = (Button) v.findViewById(R.id.btn_reply);
            View view_reply = v.findViewById(R.id.view_reply);

            img_show_keyboard.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches between the emoticon panel and the soft keyboard, swapping the icon
                    // to show which one the next tap brings up.
                    if (ev_keyboard.getVisibility() == View.GONE) {
                        try {
                            imm.hideSoftInputFromWindow(et_reply.getWindowToken(), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        img_show_keyboard.setImageResource(R.mipmap.keyboard);
                        ev_keyboard.setVisibility(View.VISIBLE);
                    } else {
                        ev_keyboard.setVisibility(View.GONE);
                        img_show_keyboard.setImageResource(R.mipmap.emoticon_enter);
                        try {
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            ev_keyboard.setOnEmoticonTapListener(new EmoticonView.OnEmoticonTapListener() {
                @Override
                public void onEmoticonTap(String path) {
                    try {
                        flag = true;// 防止循环
                        Editable et = et_reply.getText();// 先获取焦点处内容
                        int cursor = et_reply.getSelectionEnd();// 光标所在位置
                        // The emoticon's text form is inserted with an ImageSpan over it, drawn at
                        // 50 by 50 from the mipmap named emoji_ plus path; afterwards the cursor
                        // moves past the inserted text.
                        String s = EmojiParser.getInstance(mActivity).convertToUnicode(path);
                        SpannableStringBuilder ssb = new SpannableStringBuilder(s);
                        int id = mActivity.getResources().getIdentifier("emoji_" + path, "mipmap",
                                mActivity.getPackageName());
                        Drawable d = mActivity.getResources().getDrawable(id);
                        d.setBounds(0, 0, 50, 50);
                        ImageSpan is = new ImageSpan(d);
                        ssb.setSpan(is, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (cursor < et_reply.length()) {// 如果焦点不在尾部

                            et.insert(cursor, ssb);// 将表情添加到焦点处
                        } else {// 焦点在尾部

                            et.append(ssb);// 将表情添加到尾部
                        }
                        et_reply.setSelection(cursor + s.length());// 光标重新设置位置

                    } catch (Exception e) {
                    }
                }

                @Override
                public void onEmoticonDel() {
                    // Sends a full down and up DEL pair, so the EditText deletes the unit before
                    // the cursor as it would for a key press.
                    et_reply.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    et_reply.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                }
            });

            // Dismissal resets the panel and icon, so the next dialog opens with the keyboard
            // state.
            d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ev_keyboard.setVisibility(View.GONE);
                    img_show_keyboard.setImageResource(R.mipmap.emoticon_enter);
                }
            });
            et_reply.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ev_keyboard.setVisibility(View.GONE);
                    img_show_keyboard.setImageResource(R.mipmap.emoticon_enter);
                    try {
                        imm.showSoftInput(et_reply, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            et_reply.addTextChangedListener(new TextWatcher() {

                String editString;

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        String content = s.subSequence(start, start + count).toString();
                        if (flag || TextUtils.isEmpty(content)) {// 防止循环输出
                            flag = false;
                            return;
                        }
                        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
                        // 取出Emoji
                        editString = EmojiParser.getInstance(mActivity).parseEmoji(content);
                        // 取出[]中间的文件名
                        String emojiId = editString.substring(editString.indexOf("]") + 1, editString.lastIndexOf("["));
                        int id = mActivity.getResources().getIdentifier("emoji_" + emojiId, "mipmap",
                                mActivity.getPackageName());
                        // A resource id of 0 means no matching drawable, so typed text without a
                        // known emoji is left as typed; substring errors end in the empty catch.
                        if (id != 0) {
                            Drawable d = mActivity.getResources().getDrawable(id);
                            d.setBounds(0, 0, 50, 50);
                            ImageSpan is = new ImageSpan(d);
                            ssb.setSpan(is, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            flag = true;// 防止循环输出
                            et_reply.getText().replace(start, start + count, ssb);
                        }
                    } catch (Exception e) {
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The send button is enabled only while the trimmed text is non-empty.
                    if ("".equals(et_reply.getText().toString().trim())) {
                        btn_reply.setEnabled(false);
                    } else {
                        btn_reply.setEnabled(true);
                    }
                }
            });
            btn_reply.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before sending, and the text is trimmed first.
                    if (d != null && d.isShowing()) {
                        d.dismiss();
                    }
                    toReply(re, et_reply.getText().toString().trim(), rtp);
                }
            });

            // Tapping view_reply hides the keyboard and closes the dialog without sending.
            view_reply.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    imm.hideSoftInputFromWindow(et_reply.getWindowToken(), 0);
                    if (d != null && d.isShowing()) {
                        d.dismiss();
                    }
                }
            });

            // The dialog only opens when re is non-null and HdcUtil.belongsToCurrentUser reports
            // that its RepId is not the current user.
            if (re != null) {
                if (!HdcUtil.belongsToCurrentUser(mActivity, re.getRepId())) {
                    et_reply.setHint("回复" + re.getRepHitPerson());
                    if (!d.isShowing())
                        d.show();
                    et_reply.requestFocus();
                    // The keyboard toggle is posted so it runs after the dialog has been shown,
                    // and focus is requested again then.
                    new Handler().post(new Runnable() {
                        public void run() {
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            et_reply.requestFocus();
                        }
                    });
                }
            }

        }
    }

    /**
     * Sends the reply through ReplyDynamic; on status "1" the returned compressed rep and the rpc
     * count update the matching post in place, or with no rep the whole list refreshes.
     */
    private void toReply(final ReplyBean h, String replyStr, final int type) {
        imm.hideSoftInputFromWindow(et_reply.getWindowToken(), 0);
        final Dialog prod = LoadingDialogUtil.createLoadingDialog(mActivity,
                "发送中", true);
        prod.show();
        ReplyDynamic rep = new ReplyDynamic(mActivity);
        rep.setRepSuccess(new ReplyDynamic.ReplySuccess() {
            @Override
            public void onRepSuccess(String t) {
                LoadingDialogUtil.close(prod);
                // The input is cleared only in the success callback, so a failed send keeps the
                // typed text.
                et_reply.setText("");
                et_reply.setHint("点击回复...");
                try {
                    JSONObject userObj = JSON.parseObject(t);
                    if ("1".equals(userObj.getString("s"))) {
                        if (!StringUtils.isNull(userObj.getString("rep"))) {
                            for (DriverCommunityBean bean : mData) {
                                if (bean.gettId().equals(h.gettId())) {
                                    bean.setRpCt(userObj.getString("rpc"));
                                    bean.setRep(GzipUtil.uncompress(userObj.getString("rep")));
                                    mListAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        } else {
                            lv_content.setRefreshing();
                        }
                    } else if ("2".equals(userObj.getString("s"))) {
                        // Status "2" shows the invalid-login dialog; other non-success statuses
                        // show the server's m message.
                        InvaliDailog.getInvaliDailog().show(mActivity, userObj.getString("auth"));
                    } else {
                        ToastUtils.show(userObj.getString("m"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        rep.setRepFail(new ReplyDynamic.ReplyFail() {
            @Override
            public void onFail() {
                LoadingDialogUtil.close(prod);
                ToastUtils.show(R.string.server_error);
            }
        });
        if (h != null) {
            // The stored location is attached as longitude, latitude and address before the reply
            // is sent with type.
            h.setFlon(uspf_telphone.getLocBean().getLon());
            h.setFlat(uspf_telphone.getLocBean().getLat());
            h.setLoc(uspf_telphone.getLocBean().getAdress());
            h.setRk(replyStr);
            rep.reply(h, type);
        }
    }

    /**
     * Sends the like as tp "1" for post tId; the view stays disabled on success and is enabled
     * again for status "0" or "2" and on HTTP failure, so the user can try again.
     */
    private void priseDynamic(final String tId, final View view) {
        HttpUtils http = FinalHttpUtil.getSSLXUtilsClinet();
        RequestParams rp = ReqParams.getParams2(mActivity);
        rp.addBodyParameter("tId", tId);
        rp.addBodyParameter("drId", uspf_telphone.getLogonBean().getDriverID());
        rp.addBodyParameter("tp", "1");
        view.setEnabled(false);
        http.send(HttpMethod.POST, FinalHttpUtil.operationRelated, rp, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> t) {
                if (mActivity != null) {
                    try {
                        JSONObject obj = JSON.parseObject(t.result);
                        if ("1".equals(obj.getString("s"))) {
                            // da holds the new like count, which replaces the local +1 made when
                            // the animation ended.
                            if (obj.containsKey("da")) {
                                for (DriverCommunityBean b : mData) {
                                    if (tId.equals(b.gettId())) {
                                        b.setpCt(String.valueOf(obj.getIntValue("da")));
                                        b.setIsp("1");
                                        mListAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                            // 添加经验
                            JSONObject d = obj.getJSONObject("d");
                            // The d object carries expce, isupgrad, gradid and upmsg for the
                            // experience toast.
                            if (d != null) {
                                String expce = d.getString("expce");
                                String isupgrad = d.getString("isupgrad");
                                String gradid = d.getString("gradid");
                                String upmsg = d.getString("upmsg");
                                IntegralAddedToast.show(mActivity, expce, isupgrad, gradid, upmsg);
                            }

                        } else if ("2".equals(obj.getString("s"))) {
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
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                view.setEnabled(true);
            }
        });
    }

    /**
     * Builds the topic grid from the hdc_dynamic_active.json cache; the header frame is hidden
     * when the cache is missing, cannot be parsed or is empty, and a new MyTagAdapter is created
     * on each call, adding its extra item once per rebuild.
     */
    private void initTags() {
        List<ActiveBean> activies = new ArrayList<ActiveBean>();
        String cacheStr = HdcUtil.readCache(mActivity, "hdc_dynamic_active.json");
        if (!StringUtils.isNull(cacheStr)) {
            try {
                activies = JSON.parseArray(cacheStr, ActiveBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (activies.size() <= 0) {
            frameActive.setVisibility(View.GONE);
        } else {
            frameActive.setVisibility(View.VISIBLE);
            mTagAdapter = new MyTagAdapter(mActivity, activies);
            gv_tag.setAdapter(mTagAdapter);
            mTagAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Applies changes from the detail screen to the matching post: "-1" marks a count that should
     * stay, and reply and like counts are only written together. Example: repCount "5" with
     * prisCount "-1" changes neither.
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
                // An empty repDesc keeps the current replies, and a null or empty isp keeps the
                // liked flag.
                if (!"".equals(repDesc)) {
                    bean.setRep(repDesc);
                }
                if (!StringUtils.isNull(isp)) {
                    bean.setIsp(isp);
                }
                if (!"-1".equals(readCount)) {
                    bean.setZtcnt(readCount);
                }
                mListAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Offers camera, album and watermark camera; the camera path runs photo(), the album choice
     * does nothing, and the watermark choice calls WaterUtils.showWaterPhoto.
     */
    private void selectHeadPhoto() {
        PhotoDialogBuilder pb = new PhotoDialogBuilder(mActivity);
        pb.setOnPhotoCamera(new PhotoDialogBuilder.OnPhotoCameraClickListner() {

            @Override
            public void onPhotoCamera() {
                photo();
            }
        });
        pb.setOnPhotoAlbum(new PhotoDialogBuilder.OnPhotoAlbumClickListner() {
            @Override
            public void onPhotoAlbum() {
            }
        });
        pb.setOnWaterPhotoCamera(() -> WaterUtils.showWaterPhoto(mActivity));
        pb.show();
    }

    /**
     * Passed to the crop screen along with album selections.
     */
    private boolean isShowCompress = false;

    /**
     * Stores the target path in mHeadPhoto before launching so onActivityResult can find the
     * picture; the file is shared through FileProvider with read permission, named Img_ plus the
     * current millis plus .jpg.
     */
    private void photo() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String fileName = "Img_" + System.currentTimeMillis() + ".jpg";
            mHeadPhoto = SDCardCache.getCachePath(mActivity) + File.separator + fileName;
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri originalUri = FileProvider.getUriForFile(mActivity, ProviderUtil.getFileProviderName(mActivity),
                    new File(mHeadPhoto));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, originalUri);
            startActivityForResult(intent, 2);
        } catch (Exception e) {
            ToastUtils.show("找不到系统相机");
        }
    }

    /**
     * First of two upload steps: the file is posted with photoType "111", then
     * uploadPicCompleteCallback registers the returned photoID and imgurl.
     */
    private void uploadPic(final String path) {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("userID", "0"); // 用户ID
        requestParams.addBodyParameter("userType", "0"); // 用户类型
        requestParams.addBodyParameter("photoType", "111"); // 图片类型
        requestParams.addBodyParameter("file", new File(path));
        requestParams.addBodyParameter("apptp", "" + uspf.getAppType());
        HttpUtils http = FinalHttpUtil.getSSLXUtilsClinet();
        // The network check comes after the parameters are built, so a missing network still only
        // shows the error toast.
        if (!NetworkUtil.isNetworkOk()) {
            ToastUtils.show(R.string.net_error);
            return;
        }
        http.send(HttpMethod.POST, FinalHttpUtil.urlUploadPic, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> t) {
                uploadPicCompleteCallback(t.result, path);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.show("上传头像失败，请重试！");
            }
        });
    }

    /**
     * Parses the upload response; a status other than "1" stops with a toast, while a parse error
     * is printed and does not stop the second request.
     */
    private void uploadPicCompleteCallback(String result, final String path) {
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
        http.send(HttpMethod.POST, FinalHttpUtil.uploadImageInfo, requestParams, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> t) {
                try {
                    JSONObject obj = JSONObject.parseObject(t.result);
                    // On success the CHANGER_HEADER broadcast goes out, and the stored LogonBean's
                    // HeadUrl is set to the local file path.
                    if ("1".equals(obj.getString("s"))) {
                        mActivity.sendBroadcast(new Intent("com.calvomex.gps.CHANGER_HEADER"));
                        ToastUtils.show("上传头像成功！");
                        LogonBean bean = uspf_telphone.getLogonBean();
                        bean.setHeadUrl(path);
                        uspf_telphone.setLogonBean(bean);
                    } else {
                        ToastUtils.show("上传头像失败，请重试！");
                    }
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
