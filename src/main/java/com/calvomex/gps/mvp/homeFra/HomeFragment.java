/*
 * Runs the home screen: a scrolling bulletin row, an unread-message dot, a banner carousel, a
 * recommended-source list with a per-second elapsed counter, and popups for pushed sources.
 * getData fires four presenter requests, each tagged with one of the int constants. The presenter
 * answers through onSuccess, onFailure or onError with the same tag, and the shared completeCount
 * hides the loading indicator once four of those answers have arrived. A one-shot location fix at
 * startup drives a pushed-source lookup whose result opens a popup, while push arguments seen in
 * onHiddenChanged open a detail popup. Banner clicks and goResoucePage turn numeric page codes
 * into screen intents.
 */
package com.calvomex.gps.mvp.homeFra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.hawk.Hawk;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.calvomex.gps.R;
import com.calvomex.gps.SinglePixel.SystemUtils;
import com.calvomex.gps.active.ApproveActivity;
import com.calvomex.gps.active.BalanceWalletActivity;
import com.calvomex.gps.active.E6OilActivity;
import com.calvomex.gps.active.E6OilCheckActivity;
import com.calvomex.gps.active.HdcWalletBrowserActivity;
import com.calvomex.gps.active.PayVipCardActivity;
import com.calvomex.gps.adapter.RecommendSourceAdapter;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.BannerBean;
import com.calvomex.gps.bean.CertificatePassBean;
import com.calvomex.gps.bean.GPS;
import com.calvomex.gps.bean.SourceBean;
import com.calvomex.gps.bean.SourceDetailBean;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.etms.dialog.MyPopupWindow;
import com.calvomex.gps.location.BDLocByOneService2;
import com.calvomex.gps.logon.LogonActivity;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.main.MyMessageActivity;
import com.calvomex.gps.mainnew.FenxiangH5Activity;
import com.calvomex.gps.mainnew.NewMybillListActivity;
import com.calvomex.gps.mvp.base.BaseFragment;
import com.calvomex.gps.mvp.orderdetail.GrabOrderDetailMVPActivity;
import com.calvomex.gps.mvp.rankinglist.RankingListActivity;
import com.calvomex.gps.mvp.subscriptionline.SubsciptionLineListActivity;
import com.calvomex.gps.newdriverbang.NewDriverBangAcitivity;
import com.calvomex.gps.person.E6ActivityCheduiDetail;
import com.calvomex.gps.person.E6ActivityPersonDetail;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.MapUtils;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.view.CycleViewPager;
import com.calvomex.gps.view.MarqueeTextView;
import com.calvomex.gps.wxapi.util.Constants;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的fragment
 */

public class HomeFragment extends BaseFragment implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Used as the log tag when a recommended-source result is logged in onSuccess.
     */
    public static String TAG=HomeFragment.class.getSimpleName();

    /**
     * Request-type tags: each presenter call passes one, and onSuccess and onFailure switch on it,
     * so the values must stay distinct.
     */
    private static final int BROADMSG = 0;
    /**
     * 查询系统消息
     */
    private static final int QRYMSG = 1;
    /**
     * Only BROADMSG, QRYMSG, GETSOURCE and SHOWBANNER add to completeCount; the tags from here
     * down do not, except GETSOURCE and SHOWBANNER themselves.
     */
    private static final int GETSOURCE = 2;
    private static final int SHOWBANNER = 3;
    private static final int SHOWPUSHRESOUCEID = 4;
    private static final int SHOWPUSHRESOUCE = 5;
    /**
     * REPORTID and CERTIFICATEPASSTIP answers never count toward hiding the loading indicator, and
     * REPORTID failures produce no toast.
     */
    private static final int REPORTID = 6;
    private static final int CERTIFICATEPASSTIP = 7;

    private HomePresenter presenter;
    private RelativeLayout rl_right_title;
    private TextView tv_center_title;
    private TextView tv_right_title;
    private ImageView iv_right_title,iv_right_point;
    /**
     * Unread count parsed from the QRYMSG answer; the red dot shows only when it is above zero.
     */
    private int count = 0;
    private MarqueeTextView tv_news_bulletin;
    private LinearLayout ll_broad_msg;
    private View line, line1;
    private LinearLayout ll_phb, ll_dylx, ll_sjb, ll_ljsy;
    private TextView tv_more_source;
    private RecyclerView rc_recommend_source;
    private RecommendSourceAdapter recommendSourceAdapter;
    private CycleViewPager cvp_banner;
    /**
     * Replaced by each successful SHOWBANNER answer; each banner item's content string is an index
     * into this list, so the two must stay in step.
     */
    private List<BannerBean> bannerList;
    /**
     * Number of answers received for the four loading requests; reset to 0 in getData and again
     * once it reaches 4.
     */
    private int completeCount = 0;
    private List<CycleViewPager.ViewPagerItemBean> viewPagerItemBeans;
    private MainActivity mainActivity;
    private IWXAPI wxapi;
    private BroadcastReceiver wxReceiver;
    /**
     * uspf_telphone is keyed by the phone number read from uspf and supplies the logon bean, which
     * gives the token and the dtp value.
     */
    private UserSharedPreferences uspf, uspf_telphone;
    /**
     * The same list instance is handed to the adapter, so it is changed in place with clear and
     * addAll and must never be reassigned.
     */
    private ArrayList<SourceBean.DaBean> sourceLists;
    private SourceBean sourceBean;
    private Handler handler_timeCurrent;
    /**
     * Seconds since the current recommended list arrived; reset to 0 on each non-empty GETSOURCE
     * answer and passed to the adapter on every tick.
     */
    private int usedTime = 0;

    @Override
    protected void initPresenter() {
        // The presenter must be attached before showPushSource and certificatePassTip below,
        // because both send requests through it.
        presenter = new HomePresenter();
        presenter.attachView(this);
        // Each tick adds one to usedTime, pushes it to the adapter and queues the next tick 1000
        // ms later. After three ticks usedTime is 3. The first message is only sent from the
        // GETSOURCE success path, after the adapter exists.
        handler_timeCurrent = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                usedTime++;
                recommendSourceAdapter.setUsedTime(usedTime);
                handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
            }
        };

        // Passes "4" as the source-active value for the startup pushed-source lookup; the
        // certificate request follows and may open its own popup.
        showPushSource("4");
        certificatePassTip();
    }

    private void certificatePassTip() {
        presenter.certificatePassTip(CERTIFICATEPASSTIP);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initAllViews(Bundle savedInstanceState) {
        // All views come from mRootView, so this must run after the root view is inflated and
        // before initData and setListeners use them.
        rl_right_title = (RelativeLayout) mRootView.findViewById(R.id.rl_right_title);
        tv_center_title = (TextView) mRootView.findViewById(R.id.tv_center_title);
        tv_right_title = (TextView) mRootView.findViewById(R.id.tv_right_title);
        iv_right_title = (ImageView) mRootView.findViewById(R.id.iv_right_title);
        iv_right_point = (ImageView) mRootView.findViewById(R.id.iv_right_point);
        tv_news_bulletin = (MarqueeTextView) mRootView.findViewById(R.id.tv_news_bulletin);
        ll_broad_msg = (LinearLayout) mRootView.findViewById(R.id.ll_broad_msg);
        line = mRootView.findViewById(R.id.line);
        line1 = mRootView.findViewById(R.id.line1);
        cvp_banner = (CycleViewPager) mRootView.findViewById(R.id.cvp_banner);
        ll_phb = (LinearLayout) mRootView.findViewById(R.id.ll_phb);
        ll_dylx = (LinearLayout) mRootView.findViewById(R.id.ll_dylx);
        ll_sjb = (LinearLayout) mRootView.findViewById(R.id.ll_sjb);
        ll_ljsy = (LinearLayout) mRootView.findViewById(R.id.ll_ljsy);
        tv_more_source = (TextView) mRootView.findViewById(R.id.tv_more_source);
        rc_recommend_source = (RecyclerView) mRootView.findViewById(R.id.rc_recommend_source);

        // The message dot starts hidden and is shown only by a QRYMSG answer with a positive
        // count.
        iv_right_point.setVisibility(View.GONE);
    }

    /**
     * mPopupWindow holds the current pushed-source popup and is replaced on every show;
     * mPopupWindow1 is the certificate popup, built once and reused.
     */
    private MyPopupWindow mPopupWindow,mPopupWindow1;
    /**
     * Guards the location lookup: set when a lookup starts and cleared only in the
     * SHOWPUSHRESOUCEID success branch, so while it is true further calls return at once.
     */
    private boolean isShowPushPopup = false;

    private void showPushSource(String SourceActive) {
        if (!isShowPushPopup) {
            isShowPushPopup = true;
            // A one-shot locator: the listener stops it on the first fix, so only one lookup
            // request is sent per call.
            final BDLocByOneService2 location1 = new BDLocByOneService2(getActivity().getApplicationContext());
            location1.start();
            location1.setListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    location1.stop();
                    double theLat = aMapLocation.getLatitude();
                    double theLon = aMapLocation.getLongitude();
                    // The fix is converted with MapUtils.changeLatlonToBaidu, and the converted
                    // object's getWgLat and getWgLon values are sent to the presenter as strings.
                    GPS latlon = MapUtils.changeLatlonToBaidu(theLat, theLon);
                    presenter.getPushResourceId(SHOWPUSHRESOUCEID, latlon.getWgLat() + "", latlon.getWgLon() + "", SourceActive);
                }
            });
        }
    }

    @Override
    public void setListeners() {
        // Every clickable view routes to onClick, which tells them apart by view id.
        rl_right_title.setOnClickListener(this);
        ll_phb.setOnClickListener(this);
        ll_ljsy.setOnClickListener(this);
        ll_sjb.setOnClickListener(this);
        ll_dylx.setOnClickListener(this);
        tv_more_source.setOnClickListener(this);
    }

    @Override
    public void initData() {

        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException here.
        mainActivity = (MainActivity) context;
        uspf = new UserSharedPreferences(context);
        uspf_telphone = new UserSharedPreferences(context, uspf.getPhoneNum());
        // The receiver registers the app id again whenever the WeChat refresh broadcast arrives;
        // onDestroy unregisters it.
        wxapi = WXAPIFactory.createWXAPI(context, Constants.appId, true);
        getActivity().registerReceiver(wxReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                wxapi.registerApp(Constants.appId);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

        tv_center_title.setText(R.string.use_name);
        tv_right_title.setText(R.string.message);
        bannerList = new ArrayList<>();
        // The carousel shows this default picture until banner items are registered.
        cvp_banner.setDefaultItemPic(R.mipmap.home_default_ad);

        cvp_banner.setOnItemClickListener(new CycleViewPager.OnItemClickListener() {

            @Override
            public void click(CycleViewPager.ViewPagerItemBean bean) {
                // bean.content is the string index written in the SHOWBANNER loop, so "2" selects
                // bannerList.get(2).
                int index = Integer.parseInt(bean.content);
                BannerBean bannerBean = bannerList.get(index);
                // Jump type "0" opens a web page from hoplink; any other type treats hoplink as a
                // numeric page code. With type "0" and a blank hoplink, nothing opens.
                if (bannerBean.getJumptype().equals("0")) {
                    Intent in11 = new Intent(context, HdcWalletBrowserActivity.class);
                    in11.putExtra("from", "homeBanner");
                    if (!StringUtils.isBlank(bannerBean.getHoplink())) {
                        // The token goes on with "&tk=" when the link already has a "?" and with
                        // "?tk=" otherwise, then "&vc=" and the version code are added. So a link
                        // "a?id=1" becomes "a?id=1&tk=<token>&vc=<code>".
                        String bannerLink = bannerBean.getHoplink() + (bannerBean.getHoplink().contains("?") ? "&tk=" + uspf_telphone.getLogonBean().getToken() : "?tk=" + uspf_telphone.getLogonBean().getToken()) + "&vc=" + HdcUtil.getVersionCode();
                        in11.putExtra("webUrl", bannerLink);
                        in11.putExtra("title", bannerBean.getHoptitle());
                        startActivity(in11);
                    }
                } else {
                    // For non-zero jump types hoplink must hold an integer; Integer.valueOf throws
                    // NumberFormatException on anything else.
                    int pageNumber = Integer.valueOf(bannerBean.getHoplink());
                    goResoucePage(pageNumber);
                }

            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rc_recommend_source.setLayoutManager(layoutManager);
        sourceLists = new ArrayList<>();
        // The adapter receives the logon bean and the shared sourceLists; its callback posts an
        // empty runnable to the UI thread.
        recommendSourceAdapter = new RecommendSourceAdapter(getActivity(), uspf_telphone.getLogonBean(), R.layout.activity_grablist_itemnew,
                sourceLists, new RecommendSourceAdapter.ICallBack() {
            @Override
            public void callback() {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
        // Child-view clicks go to onItemClick, whose position indexes sourceLists.
        recommendSourceAdapter.setOnItemChildClickListener(this::onItemClick);
        rc_recommend_source.setAdapter(recommendSourceAdapter);

    }


    /**
     * Turns a page code into an intent. Code 901 starts a WeChat authorization request instead of
     * a screen, and unknown codes are rewritten to 1000. For example, 302 gives MainActivity with
     * jumpTo "source" and childPage "dy", while 999 becomes 1000 and starts nothing.
     */
    private void goResoucePage(int pageNumber) {
        Intent intent = new Intent();
        switch (pageNumber) {
            case 101:
                intent.setClass(context, MainActivity.class);
                intent.putExtra("jumpTo", "home");
                break;
            case 401:
                intent.setClass(context, MainActivity.class);
                intent.putExtra("jumpTo", "order");
                break;
            case 201:
                intent.setClass(context, NewDriverBangAcitivity.class);
                break;
            // Codes 501 and 902 both open the "mine" tab.
            case 501:
            case 902:
                intent.setClass(context, MainActivity.class);
                intent.putExtra("jumpTo", "mine");
                break;

            case 901:
                // 微信授权，不跳转页面
                if (!wxapi.isWXAppInstalled()) {
                    ToastUtils.show("未安装微信，请安装后再试");
                    return;
                } else if (wxapi.getWXAppSupportAPI() < 570425345) {
                    ToastUtils.show("您未安装最新版本微信，不支持微信支付，请安装或升级微信版本");
                    return;
                }
                try
                {
                    // sendReq only hands the authorization request to WeChat; any exception is
                    // printed and the method still reaches the final check, which skips 901.
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "hdcbrowseractivity";
                    wxapi.sendReq(req);
                }catch(Exception e){
                    e.printStackTrace();
                }

                break;
            case 301:
                intent.setClass(context, MainActivity.class);
                intent.putExtra("jumpTo", "source");
                intent.putExtra("childPage", "qg");
                break;
            case 502:
                intent.setClass(context, MainActivity.class);
                intent.putExtra("jumpTo", "vip");
                break;
            case 303:
                intent.setClass(context, MainActivity.class);
                intent.putExtra("jumpTo", "source");
                intent.putExtra("childPage", "vip");

                break;
            case 302:
                intent.setClass(context, MainActivity.class);
                intent.putExtra("jumpTo", "source");
                intent.putExtra("childPage", "dy");
                break;
            case 503:
                intent.setClass(context, PayVipCardActivity.class);
                break;
            case 504:
                intent.setClass(context, BalanceWalletActivity.class);

                break;
            case 505:
                // dtp 2 opens the fleet detail screen; any other value opens the person detail
                // screen with PerDetailType "4".
                int isChedui =  uspf_telphone.getLogonBean().getDtp();
                if (2 == isChedui) {
                    intent.setClass(context, E6ActivityCheduiDetail.class);
                } else {
                    intent.setClass(context, E6ActivityPersonDetail.class);
                    intent.putExtra("PerDetailType", "4");
                }
                break;
            case 506:
                intent.setClass(context, NewMybillListActivity.class);
                break;
            case 507:
                // The Hawk key is "oil_" followed by the phone number; with no stored value the
                // check screen opens, otherwise the oil screen opens with the stored appKey.
                String appKey = (String) Hawk.get("oil_" + uspf_telphone.getPhoneNum());
                if (TextUtils.isEmpty(appKey)) {
                    intent.setClass(context, E6OilCheckActivity.class);
                } else {
                    intent.setClass(context, E6OilActivity.class);
                    intent.putExtra("appKey", appKey);
                }
                break;
            default:
                // 未知页面，不跳转
                pageNumber = 1000;
                break;

        }
        // Every other code has had its target class set in the switch, so only 901 and 1000 start
        // nothing.
        if (pageNumber != 901 && pageNumber != 1000)
            startActivity(intent);
    }

    @Override
    public void getData() {
        // While hidden, no requests are sent and any loading indicator is cleared.
        if (isHidden()) {
            hideLoading();
            return;
        }
        // The log line records only whether the token is present, never its value.
        String token = (String) Hawk.get("token_key");
        Log.e("uncaughtException", "ReqParams " + "getParams token 1 :" + (TextUtils.isEmpty(token) ? "empty" : "present"));
        if (TextUtils.isEmpty(token)) {
            // With no token the whole activity stack is cleared and the login screen opens, marked
            // as coming from the invalid-session path.
            ActivityManager.getScreenManager().popAllActivity();
            Intent intent = new Intent();
            intent.setClass(getActivity(), LogonActivity.class);
            intent.putExtra("fromWhere", "InvaliDailog");
            getActivity().startActivity(intent);
        } else {
            if (sourceBean == null){
                sourceBean = new SourceBean();
            }


            // The counter is reset before the four counted requests go out; initParams must run
            // before presenter.getData so the source query uses these four "0" values.
            completeCount = 0;
            showLoading();
            presenter.getBroadMsg(BROADMSG);
            presenter.qryMsg(QRYMSG);
            presenter.getBanner(SHOWBANNER);
            presenter.initParams("0", "0", "0", "0");
            presenter.getData(GETSOURCE);
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_dylx:
                intent = new Intent(context, SubsciptionLineListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_ljsy:
                // 分享
                Intent in11 = new Intent(context, FenxiangH5Activity.class);
                // The share URL is the base URL plus the share path, then the version code and the
                // user's token as query parameters.
                in11.putExtra("webUrl", AppUrl.getBaseUrl() + "/Share/MakeMoney?vc=" + HdcUtil.getVersionCode() + "&tk=" + uspf_telphone.getLogonBean().getToken());
                in11.putExtra("title", "累计收益");
                startActivity(in11);
                break;
            case R.id.ll_phb:
                Intent inten = new Intent(context, RankingListActivity.class);
                startActivity(inten);
                // Passing 0 for both animations opens the ranking screen with no transition.
                getActivity().overridePendingTransition(0, 0);
                break;
            case R.id.ll_sjb:
                Intent in = new Intent(context, NewDriverBangAcitivity.class);
                startActivity(in);
                break;
            case R.id.rl_right_title:
                intent = new Intent(context, MyMessageActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_more_source:
                // mainActivity is set in initData; the null check skips the call when it has not
                // been set.
                if (mainActivity != null) {
                    mainActivity.performClickHuoYuan(0);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("UmengPageTrack", " - onresume - ");
        // Carousel autoplay runs only between onResume and onPause.
        cvp_banner.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("UmengPageTrack", " - onpause - ");
        cvp_banner.stop();

        // Pausing hides the bulletin row and stops the marquee; it shows again only after a
        // BROADMSG answer with messages.
        hideBroadMsg(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {

            // getArguments must be non-null here. Only from "push" together with SourceActive "2"
            // triggers a detail request.
            String from = getArguments().getString("from");
            String sourceActive = getArguments().getString("SourceActive");
            Log.d("JPushInterface", "[MyReceiver] 接收   from-- : " + from);
            Log.d("JPushInterface", "[MyReceiver] 接收   SourceActive-- : " + sourceActive);
            if (!StringUtils.isBlank(from) && from.equals("push") && !StringUtils.isBlank(sourceActive) && sourceActive.equals("2")) {
                // The push keys are removed before the request, so later visibility changes cannot
                // open the same popup again.
                getArguments().remove("from");
                getArguments().remove("SourceActive");
                // oid is read here, after the other two keys are removed and before oid itself is
                // removed.
                getPushResource(getArguments().getString("oid"), sourceActive);
                getArguments().remove("oid");
            }
        }
    }


    private void getPushResource(String oid, String sourceActive) {
        // A blank oid or a detached presenter sends nothing.
        if (!StringUtils.isBlank(oid) && presenter != null) {
            presenter.getPushResourceData(SHOWPUSHRESOUCE, oid, "", "", sourceActive);
        }
    }

    @Override
    public void onSuccess(Object object, int type) {
        switch (type) {
            case BROADMSG:
                completeCount++;
                // A null or empty message list hides the whole bulletin row and both divider
                // lines.
                List<String> msgs = (ArrayList<String>) object;
                if (msgs != null && msgs.size() != 0) {
                    ll_broad_msg.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    line1.setVisibility(View.VISIBLE);
                    showBulletinMsg(msgs);
                } else {
                    ll_broad_msg.setVisibility(View.GONE);
                    hideBroadMsg(true);
                    line.setVisibility(View.GONE);
                    line1.setVisibility(View.GONE);
                }

                break;

            case QRYMSG:
                completeCount++;
                String countS = (String) object;
                // The count arrives as a string, so "3" shows the dot and "0" hides it; a
                // non-numeric string makes Integer.valueOf throw.
                count = Integer.valueOf(countS);
                iv_right_point.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                break;
            case GETSOURCE:
                completeCount++;
                if (object != null) {
                    sourceBean = (SourceBean) object;
                    Log.d(TAG, sourceBean.toString());
                    // An empty list keeps the previous list and timer untouched and leaves the
                    // switch early. GETSOURCE has already counted, so the completeCount check below
                    // still runs.
                    if (sourceBean.getDa().size() == 0) {
                        if (!isHidden()){
                            showToast("暂无推荐货源");
                        }
                        break;
                    }
                    // The counter is reset, the list cleared and pending ticks dropped before the
                    // new list goes in, so only one tick chain runs. For a new list, usedTime is 0
                    // and the first tick a second later sets it to 1.
                    usedTime = 0;
                    sourceLists.clear();
                    if (handler_timeCurrent != null) {
                        handler_timeCurrent.removeCallbacksAndMessages(null);
                    }
                    sourceLists.addAll(sourceBean.getDa());
                    handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
                    recommendSourceAdapter.setUsedTime(0);
                }
                break;
            case SHOWBANNER:
                completeCount++;
                if (object != null) {
                    // The new list replaces the field, so banner clicks afterwards index into this
                    // answer.
                    bannerList = (List<BannerBean>) object;
                    if (bannerList != null && bannerList.size() > 0) {
                        cvp_banner.setVisibility(View.VISIBLE);
                        viewPagerItemBeans = new ArrayList<CycleViewPager.ViewPagerItemBean>();
                        for (int i = 0; i < bannerList.size(); i++) {
                            // Each item carries its picture URL and its list position as a string,
                            // which the click handler reads back as the index.
                            CycleViewPager.ViewPagerItemBean viewPagerItemBean = new CycleViewPager.ViewPagerItemBean(bannerList.get(i).getPicurl(), String.valueOf(i));
                            viewPagerItemBeans.add(viewPagerItemBean);
                        }
                        cvp_banner.register(viewPagerItemBeans);
                    } else {
                        cvp_banner.setVisibility(View.GONE);
                    }


                } else {
                    cvp_banner.setVisibility(View.GONE);
                }
                break;
            // The first pushed source opens the popup; an empty answer shows the server message.
            // The flag is then cleared so a new lookup can start.
            case SHOWPUSHRESOUCEID:

                SourceBean pushSourceBean = (SourceBean) object;
                if (pushSourceBean.getDa() != null && pushSourceBean.getDa().size() > 0) {
                    showPushPopup(pushSourceBean.getDa().get(0));
                } else {
                    showToast(pushSourceBean.getM());
                }
                isShowPushPopup = false;
                break;
            case SHOWPUSHRESOUCE:

                SourceDetailBean sourceDetailBean = (SourceDetailBean) object;
                // A null detail shows the server message instead of a popup.
                if (sourceDetailBean.getDa() == null) {
                    showToast(sourceDetailBean.getM());
                } else {
                    showPushPopup(sourceDetailBean.getDa());
                }
                break;
            case CERTIFICATEPASSTIP:
                CertificatePassBean certificatePassBean = (CertificatePassBean) object;
                if (!TextUtils.isEmpty(certificatePassBean.getMsg())) {
                    // The popup is built once from the first non-empty message; later answers show
                    // the same instance without changing its text.
                    if (mPopupWindow1 == null) {
                        mPopupWindow1 = new MyPopupWindow(getActivity(), certificatePassBean.getMsg(), "下次再改", "去修改", new MyPopupWindow.CallBack() {
                            @Override
                            public void callBack(String... args) {
                                // Both branches start the same ApproveActivity intent, with type
                                // set to dtp, edit set to 1 and blank name and phone extras.
                                int isCheDui = uspf_telphone.getLogonBean().getDtp();
                                if (2 == isCheDui) {
                                    int type = uspf_telphone.getLogonBean().getDtp();
                                    startActivity(new Intent(getActivity(), ApproveActivity.class).putExtra("type",type ).putExtra("edit",1).putExtra("nickName", "").putExtra("phoneNumber", ""));
                                } else {
                                    int type = uspf_telphone.getLogonBean().getDtp();
                                    startActivity(new Intent(getActivity(), ApproveActivity.class).putExtra("type", type).putExtra("edit",1).putExtra("nickName", "").putExtra("phoneNumber", ""));
                                }

                            }

                            @Override
                            public void failCallBack(String... args) {

                            }
                        });
                    }
                    if (mRootView != null && mPopupWindow1 != null) {
                        mPopupWindow1.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
                    }
                }
                break;
        }
        // Once four counted answers have arrived, success or failure, the loading indicator is
        // hidden and the counter is reset.
        if (completeCount == 4) {
            hideLoading();
            completeCount = 0;
        }
    }

    /**
     * true hides the bulletin row, both lines and the marquee and stops scrolling; false shows
     * them all and starts scrolling.
     */
    private void hideBroadMsg(boolean isHide) {
        if (isHide) {
            ll_broad_msg.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            tv_news_bulletin.setVisibility(View.GONE);
            tv_news_bulletin.stopScroll();
        }else{
            ll_broad_msg.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            tv_news_bulletin.setVisibility(View.VISIBLE);
            tv_news_bulletin.startScroll();
        }
    }

    private void showBulletinMsg(List<String> msgs) {
        // The list is set before scrolling starts, so the marquee begins with the new messages.
        tv_news_bulletin.setList(msgs);
        hideBroadMsg(false);
    }


    @Override
    public void onOutTime(int type, String auth) {
        // If MainActivity is in the foreground the invalid-session dialog shows here, with auth or
        // "4" when auth is empty; otherwise a string event is posted on the EventBus.
        if (SystemUtils.isForeground(getActivity(), MainActivity.class.getSimpleName())) {
            InvaliDailog.getInvaliDailog().show(getActivity(), !TextUtils.isEmpty(auth) ? auth : "4");
        } else {
            EventBus.getDefault().post("com.calvomex.gps.dialog.invalidailog");
        }

    }


    private void showPushPopup(SourceBean.DaBean daBean) {
        // A new popup is created for each source, so it shows that source's contents and id; any
        // open popup is dismissed first.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        // The last argument is "4" here and "3" in the detail variant below; the source id is
        // passed as a string.
        mPopupWindow = new MyPopupWindow(context, new MyPopupWindow.CallBack() {
            @Override
            public void callBack(String... args) {
            }

            @Override
            public void failCallBack(String... args) {
                // The popup's fail callback sends its first argument as a REPORTID request.
                reportId(args[0]);
            }
        }, daBean.getFc(), daBean.getTc(), daBean.getDt(), daBean.getDistkmstr(), String.valueOf(daBean.getId()), "4");
        if (mRootView != null && mPopupWindow != null) {
            mPopupWindow.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
        }
    }

    private void reportId(String arg) {
        presenter.reportId(REPORTID, arg);
    }

    /**
     * Same flow as the list-source variant, but built from a detail answer and passing "3" as the
     * last argument.
     */
    private void showPushPopup(SourceDetailBean.DaBean daBean) {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        mPopupWindow = new MyPopupWindow(context, new MyPopupWindow.CallBack() {
            @Override
            public void callBack(String... args) {
            }

            @Override
            public void failCallBack(String... args) {
                reportId(args[0]);
            }
        }, daBean.getFc(), daBean.getTc(), daBean.getDt(), daBean.getDistkmstr(), String.valueOf(daBean.getId()), "3");

        if (mRootView != null && mPopupWindow != null) {
            mPopupWindow.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onFailure(String msg, int type) {


        // Failures of the four counted requests still add to the counter, so the loading indicator
        // can end; push-source failures leave isShowPushPopup as it was.
        switch (type) {
            case BROADMSG:
            case QRYMSG:
            case GETSOURCE:
            case SHOWBANNER:
                completeCount++;
                break;
            case SHOWPUSHRESOUCEID:
                break;
            case SHOWPUSHRESOUCE:
                break;
            case REPORTID:
                Log.d("yln", msg);

                break;

        }
        if (completeCount == 4) {
            hideLoading();
            completeCount = 0;
        }

        // Every failure except REPORTID is shown to the user as a toast.
        if (type != REPORTID) {
            showToast(msg);

        }
    }

    @Override
    public void onError(String msg, int type) {
        // Errors follow exactly the failure path, including the counter and the toast.
        onFailure(msg, type);
    }

    @Override
    public void onComplete(int type) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes sourceLists directly; the source id is passed as the oid string, with
        // SourceActive "5".
        Intent newintent = new Intent(context, GrabOrderDetailMVPActivity.class);
        newintent.putExtra("oid", String.valueOf(sourceLists.get(position).getId()));
        newintent.putExtra("SourceActive", "5");
        context.startActivity(newintent);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with attachView in initPresenter.
        presenter.detachView();
    }

    @Override
    public void onDestroy() {
        // Pending ticks are dropped so the handler stops rescheduling itself after the fragment is
        // gone, and the WeChat refresh receiver registered in initData is released.
        super.onDestroy();
        if (handler_timeCurrent != null) {
            handler_timeCurrent.removeCallbacksAndMessages(null);
        }
        if (wxReceiver != null) {
            getActivity().unregisterReceiver(wxReceiver);
        }
    }
}
