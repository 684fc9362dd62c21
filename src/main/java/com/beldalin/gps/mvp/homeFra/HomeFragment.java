/*
 * Drives the home tab: a scrolling bulletin bar, an unread-message dot, a banner carousel, a
 * recommended-source list with a per-second elapsed counter, and popups for pushed sources and
 * certificate status. presenter and uspf_telphone are set in initPresenter and initData, and every
 * later request, click handler and URL builder relies on them. Each presenter request carries one
 * of the request codes below, and onSuccess/onFailure switch on that code to update the matching
 * view. getData fires four of these requests and counts them in completeCount to decide when to
 * hide loading. A location fix and push arguments from onHiddenChanged lead to a popup, and
 * dismissing that popup reports the source id back through REPORTID.
 */
package com.beldalin.gps.mvp.homeFra;

import android.content.Intent;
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

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.beldalin.gps.SinglePixel.ActivityUtils;
import com.beldalin.gps.active.ApproveActivity;
import com.beldalin.gps.active.BalanceWalletActivity;
import com.beldalin.gps.active.E6OilActivity;
import com.beldalin.gps.active.E6OilCheckActivity;
import com.beldalin.gps.active.HdcWalletBrowserActivity;
import com.beldalin.gps.active.PayVipCardActivity;
import com.beldalin.gps.adapter.RecommendSourceAdapter;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.BannerBean;
import com.beldalin.gps.bean.CertificatePassBean;
import com.beldalin.gps.bean.SourceBean;
import com.beldalin.gps.bean.SourceDetailBean;
import com.beldalin.gps.dialog.AuthDialogManager;
import com.beldalin.gps.etms.popup.ConfirmPopupWindow;
import com.beldalin.gps.location.LocationHelper;
import com.beldalin.gps.logon.LogonActivity;
import com.beldalin.gps.main.MainActivity;
import com.beldalin.gps.main.MyMessageActivity;
import com.beldalin.gps.mainnew.FenxiangH5Activity;
import com.beldalin.gps.mainnew.NewMybillListActivity;
import com.beldalin.gps.mvp.base.BaseFragment;
import com.beldalin.gps.mvp.orderdetail.GrabOrderDetailMVPActivity;
import com.beldalin.gps.mvp.rankinglist.RankingListActivity;
import com.beldalin.gps.mvp.subscriptionline.SubsciptionLineListActivity;
import com.beldalin.gps.newdriverbang.NewDriverBangAcitivity;
import com.beldalin.gps.person.E6ActivityCheduiDetail;
import com.beldalin.gps.person.E6ActivityPersonDetail;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.view.CycleViewPager;
import com.beldalin.gps.view.MarqueeTextView;
import com.beldalin.gps.wxapi.config.WxConstants;
import com.storage.core.KeyValueStore;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.calvomex.gps.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the header shortcuts and the child-click listener for the
 * recommended list, and overrides the result callbacks (onSuccess, onFailure, onError, onOutTime,
 * onComplete) that the presenter answers through.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Used as the log tag when a source response is printed in the GETSOURCE branch.
     */
    public static String TAG = "HomeFragment";

    private RecommendSourceAdapter recommendSourceAdapter;
    private MarqueeTextView tv_news_bulletin; //公告
    private LinearLayout ll_broad_msg; //中间公告栏
    private RelativeLayout rl_right_title;
    private TextView tv_center_title, tv_right_title, tv_more_source;
    private ImageView iv_right_title, iv_right_point;
    private CycleViewPager cvp_banner;
    private View line, line1;
    private LinearLayout ll_phb, ll_dylx, ll_sjb, ll_ljsy;
    private RecyclerView rc_recommend_source;

    /**
     * Rebuilt from bannerList on each banner response; each item carries its list index as a
     * string, which the banner click listener parses back to find the matching BannerBean.
     */
    private List<CycleViewPager.BannerItem> viewPagerItemBeans;
    /**
     * Replaced whole by the SHOWBANNER response; banner clicks index into it, so it must stay
     * aligned with the items last handed to cvp_banner.
     */
    private List<BannerBean> bannerList;

    /**
     * Unread count parsed from the QRYMSG response; a value above 0 shows the red dot.
     */
    private int count = 0;
    /**
     * Counts how many of the four getData requests (broadcast, message count, banner, source) have
     * finished, by success or failure; at 4 loading is hidden and the count goes back to 0.
     */
    private int completeCount = 0;
    /**
     * Seconds since the current recommended list arrived; set to 0 on each new list and advanced
     * by handler_timeCurrent.
     */
    private int usedTime = 0;

    /**
     * Session built without a phone key; here it only supplies the phone used to open
     * uspf_telphone.
     */
    private UserSession uspf;

    /**
     * Per-phone session that supplies the token, user info and dtp used in URLs, the adapter and
     * navigation.
     */
    private UserSession uspf_telphone;

    /**
     * Request codes handed to the presenter and echoed back to the result callbacks to route each
     * response; they must stay distinct.
     */
    private static final int BROADMSG = 0;
    private static final int QRYMSG = 1;
    private static final int GETSOURCE = 2 ;
    private static final int SHOWBANNER = 3;
    private static final int SHOWPUSHRESOUCEID = 4;
    private static final int SHOWPUSHRESOUCE = 5;
    private static final int REPORTID = 6;
    private static final int CERTIFICATEPASSTIP = 7;


    /**
     * Pushed-source popup; a new one is built for every push, and any one still showing is
     * dismissed first.
     */
    private ConfirmPopupWindow mPopupWindow;
    /**
     * Certificate tip popup, built once with the first message received and shown again as is on
     * later non-empty replies.
     */
    private ConfirmPopupWindow mPopupWindow1;


    private HomePresenter presenter;

    /**
     * Last source response; getData creates an empty one if none exists yet, and GETSOURCE
     * replaces it.
     */
    private SourceBean sourceBean;

    /**
     * Same list object given to RecommendSourceAdapter, so it is cleared and refilled in place
     * rather than reassigned; onItemClick reads it by adapter position.
     */
    private ArrayList<SourceBean.DaBean> sourceLists;

    /**
     * Host activity cast in initData; used to switch to the source tab.
     */
    private MainActivity mainActivity;

    /**
     * Created and registered in initData; used only by jump code 901 to send an auth request.
     */
    private IWXAPI wxapi;


    @Override
    protected void initPresenter() {
        // The fragment is attached as the presenter's view before any request, so results come
        // back to onSuccess and onFailure.
        presenter = new HomePresenter();
        presenter.attachView(this);

        // Starts the one-shot location lookup with SourceActive "4"; its result returns as
        // SHOWPUSHRESOUCEID.
        showPushSource("4");
        certificatePassTip();
    }

    /**
     * 审核已通过 提示
     */
    private void certificatePassTip() {
        // The reply arrives as CERTIFICATEPASSTIP; only a non-empty message shows the tip popup.
        presenter.certificatePassTip(CERTIFICATEPASSTIP);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initAllViews(Bundle savedInstanceState) {
        rl_right_title = (RelativeLayout) mRootView.findViewById(R.id.rl_right_title);
        tv_center_title = (TextView) mRootView.findViewById(R.id.tv_center_title);
        tv_right_title = (TextView) mRootView.findViewById(R.id.tv_right_title);
        iv_right_title = (ImageView) mRootView.findViewById(R.id.iv_right_title);
        iv_right_point = (ImageView) mRootView.findViewById(R.id.iv_right_point);
        tv_news_bulletin = (MarqueeTextView) mRootView.findViewById(R.id.tv_news_bulletin);
        ll_broad_msg = (LinearLayout) mRootView.findViewById(R.id.ll_broad_msg);
        line = (View) mRootView.findViewById(R.id.line);
        line1 = (View) mRootView.findViewById(R.id.line1);
        cvp_banner = (CycleViewPager) mRootView.findViewById(R.id.cvp_banner);
        ll_phb = (LinearLayout) mRootView.findViewById(R.id.ll_phb);
        ll_dylx = (LinearLayout) mRootView.findViewById(R.id.ll_dylx);
        ll_sjb = (LinearLayout) mRootView.findViewById(R.id.ll_sjb);
        ll_ljsy = (LinearLayout) mRootView.findViewById(R.id.ll_ljsy);
        tv_more_source = (TextView) mRootView.findViewById(R.id.tv_more_source);
        rc_recommend_source = (RecyclerView) mRootView.findViewById(R.id.rc_recommend_source);


        // The red dot stays hidden until a QRYMSG reply reports a count above 0.
        iv_right_point.setVisibility(View.GONE);
    }

    /**
     * Guards showPushSource so only one lookup runs at a time; set when a lookup starts and
     * cleared in the SHOWPUSHRESOUCEID success branch.
     */
    private boolean isShowPushPopup = false;

    /**
     * 推荐货源
     */
    private void showPushSource(final String SourceActive) {
        if (!isShowPushPopup) {
            isShowPushPopup = true;
            //定位
            final LocationHelper locationHelper = new LocationHelper(getActivity().getApplicationContext());
            locationHelper.start();
            // The listener stops the helper on its first fix, so one lookup produces exactly one
            // request.
            locationHelper.addListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    locationHelper.stop();
                    // Coordinates become strings by concatenation, for example 31.25 becomes
                    // "31.25".
                    String lat = bdLocation.getLatitude() + "";
                    String lng = bdLocation.getLongitude() + "";
                    presenter.getPushResourceId(SHOWPUSHRESOUCEID, lat, lng, SourceActive);
                }
            });
        }
    }

    @Override
    public void setListeners() {
        rl_right_title.setOnClickListener(this);
        ll_phb.setOnClickListener(this);
        ll_ljsy.setOnClickListener(this);
        ll_sjb.setOnClickListener(this);
        ll_dylx.setOnClickListener(this);
        tv_more_source.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Assumes the host activity is MainActivity; any other host would fail this cast.
        mainActivity = (MainActivity)context;
        uspf = new UserSession(context);
        // Opens the session stored under the logged-in phone.
        uspf_telphone = new UserSession(context, uspf.getPhone());

        wxapi = WXAPIFactory.createWXAPI(context, WxConstants.appId, true);
        wxapi.registerApp(WxConstants.appId);

        tv_center_title.setText(R.string.use_name);
        tv_right_title.setText(R.string.message);

        bannerList = new ArrayList<>();

        // This picture is shown until banner data is set.
        cvp_banner.setDefaultItemPic(R.mipmap.home_default_ad);

        cvp_banner.setOnItemClickListener(new CycleViewPager.ItemClickListener() {
            @Override
            public void click(CycleViewPager.BannerItem item) {
                //打开新窗口

                int position = Integer.parseInt(item.position);

                BannerBean bannerBean = bannerList.get(position);
                // Jump type "0" opens hoplink as a web page; any other type treats hoplink as a
                // numeric jump code for goResoucePage.
                if(bannerBean.getJumptype().equals("0")){
                    Intent intent = new Intent(context, HdcWalletBrowserActivity.class);
                    intent.putExtra("from", "homeBanner");
                    // An empty hoplink opens nothing.
                    if (!StringUtil.isEmpty(bannerBean.getHoplink())) {
                        // The token is joined with "&" when the link already has a query and with
                        // "?" otherwise, then "&vc=" and the version code follow; for example
                        // page?a=1 becomes page?a=1&tk=<token>&vc=<code>.
                        String webUrl = bannerBean.getHoplink() + (bannerBean.getHoplink().contains("?") ? "&tk=" + uspf_telphone.getUserInfo().getToken() : "?tk=" + uspf_telphone.getUserInfo().getToken()) + "&vc=" + AppInfoUtil.getVersionCode();
                        intent.putExtra("webUrl", webUrl);
                        intent.putExtra("title", bannerBean.getHoptitle());
                        startActivity(intent);
                    }
                }else {
                    // A hoplink that is not a number makes Integer.valueOf throw
                    // NumberFormatException.
                    int jumptpe = Integer.valueOf(bannerBean.getHoplink());
                    goResoucePage(jumptpe);

                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rc_recommend_source.setLayoutManager(layoutManager);
        sourceLists = new ArrayList<>();

        // The adapter gets the user info and the shared sourceLists, so refilling that list
        // changes what it shows.
        recommendSourceAdapter = new RecommendSourceAdapter(getActivity(),uspf_telphone.getUserInfo(),R.layout.activity_grablist_itemnew,sourceLists,new RecommendSourceAdapter.RecommendListener() {
            @Override
            public void callback() {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });

            }
        });
        // Child-view clicks in each row, not whole-row clicks, go to onItemClick.
        recommendSourceAdapter.setOnItemChildClickListener(this::onItemClick);

        rc_recommend_source.setAdapter(recommendSourceAdapter);
    }

    /**
     * Maps numeric jump codes to destinations; most open MainActivity with a "jumpTo" extra that
     * picks a tab, and source codes add "childPage" to pick a sub-page.
     */
    private void goResoucePage(int jumpType){
        Intent intent = new Intent();
        switch (jumpType) {
            case 101:
                intent.setClass(context, MainActivity.class);
                intent.putExtra("jumpTo", "home");
                break;
            case 201:  //司机包
                intent.setClass(context, NewDriverBangAcitivity.class);
                break;
            case 301:
                intent.setClass(context, MainActivity.class);
                intent.putExtra("jumpTo", "source");
                intent.putExtra("childPage", "qg");
                break;
            case 302:
                intent.setClass(context, MainActivity.class);
                intent.putExtra("jumpTo", "source");
                intent.putExtra("childPage", "dy");
                break;
            case 303:
                intent.setClass(context, MainActivity.class);
                intent.putExtra("jumpTo", "source");
                intent.putExtra("childPage", "vip");
                break;
            case 401:
                intent.setClass(context, MainActivity.class);
                intent.putExtra("jumpTo", "order");
                break;
            case 501:
                intent.setClass(context, MainActivity.class);
                intent.putExtra("jumpTo", "mine");
                break;
            case 502:
                intent.setClass(context, MainActivity.class);
                intent.putExtra("jumpTo", "vip");
                break;
            case 503:
                intent.setClass(context, PayVipCardActivity.class);
                break;
            case 504:
                intent.setClass(context, BalanceWalletActivity.class);
                break;
            case 505:
                // A dtp of 2 opens the chedui detail; any other value opens the person detail with
                // PerDetailType "4".
                if(2 == uspf_telphone.getUserInfo().getDtp()){
                    intent.setClass(context, E6ActivityCheduiDetail.class);
                }else {
                    intent.setClass(context, E6ActivityPersonDetail.class);
                    intent.putExtra("PerDetailType", "4");
                }
                break;
            case 506:
                intent.setClass(context, NewMybillListActivity.class);
                break;
            case 507:
                // The value stored under "oil_" plus the phone decides the screen: empty opens the
                // check screen, otherwise it is passed on as "appKey".
                String balanceStr = (String) KeyValueStore.get("oil_" + uspf_telphone.getPhone());
                if (TextUtils.isEmpty(balanceStr)) {
                    intent.setClass(context, E6OilCheckActivity.class);
                } else {
                    intent.setClass(context, E6OilActivity.class);
                    intent.putExtra("appKey", balanceStr);
                }
                break;
            case 901:
                // Code 901 launches no activity; it returns early with a toast when the app is
                // missing or its API level is below the threshold, and otherwise sends a SendAuth
                // request.
                if(!wxapi.isWXAppInstalled()){
                    ToastUtil.show("未安装微信，请安装后再试");
                    return;
                }
                if(wxapi.getWXAppSupportAPI() < 0x22000001){
                    ToastUtil.show("您未安装最新版本微信，不支持微信支付，请安装或升级微信版本");
                    return;
                }

                // Exceptions from building or sending the request are printed and swallowed.
                try {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "hdcbrowseractivity";
                    wxapi.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
            case 902:
                intent.setClass(context, MainActivity.class);
                intent.putExtra("jumpTo", "mine");
                break;
            default:
                // 未知类型不跳转
                jumpType = 1000;
                break;
        }

        // Only codes that set a target class reach startActivity.
        if (jumpType != 901 && jumpType != 1000) {
            startActivity(intent);
        }
    }

    @Override
    public void getData() {
        // A hidden fragment skips the refresh and only clears any loading indicator.
        if (isHidden()) {
            hideLoading();
            return;
        }
        // An absent or empty token counts as an invalid session: the activity stack is cleared and
        // the login screen opens with fromWhere "InvaliDailog".
        String tokenKey = (String) KeyValueStore.get("token_key");

        Log.e("uncaughtException","ReqParams getParams token 1 :" + tokenKey);

        if (TextUtils.isEmpty(tokenKey)) {
            ActivityStack.getInstance().clearAll();
            Intent intents = new Intent();
            intents.setClass(getActivity(), LogonActivity.class);
            intents.putExtra("fromWhere", "InvaliDailog");
            getActivity().startActivity(intents);
        } else {
            if(sourceBean == null){
                sourceBean = new SourceBean();
            }

            // Reset before the four counted requests so completeCount matches this round only.
            completeCount = 0;
            //显示进度条
            showLoading();

            presenter.getBroadMsg(BROADMSG);
            presenter.qryMsg(QRYMSG);
            presenter.getBanner(SHOWBANNER);
            // Query parameters are set on the presenter before the GETSOURCE request is issued.
            presenter.initParams("0", "0", "0", "0");
            presenter.getData(GETSOURCE);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_right_title:
                startActivity(new Intent(context, MyMessageActivity.class));
                break;
            case R.id.ll_phb:
                startActivity(new Intent(context, RankingListActivity.class));
                // Passing 0 and 0 turns off the transition animation for the ranking screen.
                getActivity().overridePendingTransition(0, 0);
                break;
            case R.id.ll_sjb:
                startActivity(new Intent(context,NewDriverBangAcitivity.class));
                break;
            case R.id.ll_ljsy:
                Intent intent = new Intent(context, FenxiangH5Activity.class);
                // Built from the base URL, the share path, the version code and the session token.
                String webUrl = AppConfig.getBaseUrl() + "/Share/MakeMoney?vc=" + AppInfoUtil.getVersionCode() + "&tk=" + uspf_telphone.getUserInfo().getToken();
                intent.putExtra("webUrl", webUrl);
                intent.putExtra("title", "累计收益");
                startActivity(intent);
                break;
            case R.id.ll_dylx:
                startActivity(new Intent(context, SubsciptionLineListActivity.class));
                break;
            case R.id.tv_more_source:
                if(mainActivity!=null){
                    // Switches the host to source tab 0; skipped when mainActivity is null.
                    mainActivity.openSourceTab(0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The carousel plays only while the fragment is resumed.
        cvp_banner.startPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        cvp_banner.stopPlay();
        // Pausing also hides and stops the bulletin; it shows again only when a BROADMSG reply
        // holds messages.
        hideBroadMsg(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Requires the fragment arguments to be set; push data arrives in the "from",
            // "SourceActive" and "oid" keys.
            String from = getArguments().getString("from");
            String sourceActive = getArguments().getString("SourceActive");
            Log.d("JPushInterface", "[MyReceiver] 接收   from-- : " + from);
            Log.d("JPushInterface", "[MyReceiver] 接收   SourceActive-- : " + sourceActive);
            // Only from "push" with SourceActive "2" loads the pushed source.
            if (!StringUtil.isEmpty(from) && from.equals("push")) {
                //收到推送
                if (!StringUtil.isEmpty(sourceActive) && sourceActive.equals("2")) {
                    // The keys are removed so showing the fragment again does not repeat the
                    // popup; "oid" is read before it is removed.
                    getArguments().remove("from");
                    getArguments().remove("SourceActive");
                    getPushResource(getArguments().getString("oid"), sourceActive);
                    getArguments().remove("oid");

                }
            }
        }
    }

    private void getPushResource(String soureId, String SourceActive) {
        // An empty id or a missing presenter sends no request.
        if (!StringUtil.isEmpty(soureId) && presenter != null) {
            presenter.getPushResourceData(SHOWPUSHRESOUCE, soureId, "", "", SourceActive);
        }

    }

    @Override
    public void onSuccess(Object object, int requestCode) {
        switch (requestCode) {
            case BROADMSG:
                completeCount += 1;
                // A non-empty list shows the bar and both separators and starts the marquee; null
                // or empty hides them all.
                List<String> messageList = (ArrayList<String>) object;
                if (messageList != null && messageList.size() != 0) {
                    ll_broad_msg.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    line1.setVisibility(View.VISIBLE);
                    showBulletinMsg(messageList);
                } else {
                    ll_broad_msg.setVisibility(View.GONE);
                    hideBroadMsg(true);
                    line.setVisibility(View.GONE);
                    line1.setVisibility(View.GONE);
                }
                break;
            case QRYMSG:
                completeCount += 1;

                String strcount = (String) object;
                // Integer.valueOf throws on a non-numeric count.
                count = Integer.valueOf(strcount);
                if (count > 0) {
                    iv_right_point.setVisibility(View.VISIBLE);
                } else {
                    iv_right_point.setVisibility(View.GONE);
                }
                break;
            case GETSOURCE:
                completeCount += 1;
                if(object != null){
                    sourceBean = (SourceBean) object;
                    Log.d(TAG, sourceBean.toString());
                    // An empty list only shows a toast when visible; the old list and its timer
                    // stay as they are.
                    if(sourceBean.getDa().size() == 0){
                        if (!isHidden()) {
                            showToast("暂无推荐货源");
                        }
                        break;
                    }
                    usedTime = 0;
                    sourceLists.clear();
                    // The previous tick chain is stopped before restarting, so only one chain ever
                    // runs.
                    if (handler_timeCurrent != null) {
                        handler_timeCurrent.removeCallbacksAndMessages(null);
                    }
                    sourceLists.addAll(sourceBean.getDa());
                    // The first tick comes after one second, and the adapter's elapsed time
                    // restarts at 0.
                    handler_timeCurrent.sendEmptyMessageDelayed(0,1000);
                    recommendSourceAdapter.setElapsedTime(0);
                }
                break;
            case SHOWBANNER:
                completeCount += 1;
                if (object != null) {
                    // A null reply leaves the old list and carousel untouched; an empty list hides
                    // the carousel.
                    bannerList = (List<BannerBean>) object;
                    if (bannerList != null && bannerList.size() > 0) {
                        cvp_banner.setVisibility(View.VISIBLE);
                        viewPagerItemBeans = new ArrayList<>();
                        for (int i = 0; i < bannerList.size(); i++) {
                            // Each item stores its index as its position string, for example the
                            // third banner gets "2".
                            CycleViewPager.BannerItem bannerItem = new CycleViewPager.BannerItem(bannerList.get(i).getPicurl(), String.valueOf(i));
                            viewPagerItemBeans.add(bannerItem);
                        }
                        cvp_banner.setData(viewPagerItemBeans);
                    } else {
                        cvp_banner.setVisibility(View.GONE);
                    }
                }
                break;
            case SHOWPUSHRESOUCEID:
                SourceBean bean = (SourceBean) object;

                // Only the first source in the reply is shown; an empty reply shows the server
                // message.
                if(bean.getDa() != null && bean.getDa().size() > 0){
                    showPushPopup(bean.getDa().get(0));
                }else {
                    showToast(bean.getM());
                }

                // Allows the next showPushSource call to start a lookup.
                isShowPushPopup = false;
                break;
            case SHOWPUSHRESOUCE:
                SourceDetailBean bean2 = (SourceDetailBean) object;

                // A reply without detail shows its message instead of a popup.
                if(bean2.getDa() == null){
                    showToast(bean2.getM());
                    break;
                }

                showPushPopup(bean2.getDa());
                break;
            case CERTIFICATEPASSTIP:
                CertificatePassBean bean3 = (CertificatePassBean) object;
                if(!TextUtils.isEmpty(bean3.getMsg())){

                    // Built only on the first non-empty message; later messages reuse the existing
                    // window.
                    if (mPopupWindow1 == null) {
                        mPopupWindow1 = new ConfirmPopupWindow(getActivity(), bean3.getMsg(), "下次再改", "去修改", new ConfirmPopupWindow.ConfirmCallback() {
                            @Override
                            public void callBack(String... arg) {
                                //去修改身份
                                if (2 == uspf_telphone.getUserInfo().getDtp()) {
                                    int type = uspf_telphone.getUserInfo().getDtp();
                                    startActivity(new Intent(getActivity(), ApproveActivity.class).putExtra("type", type).putExtra("edit", 1).putExtra("nickName", "").putExtra("phoneNumber", ""));
                                } else {
                                    int type = uspf_telphone.getUserInfo().getDtp();
                                    startActivity(new Intent(getActivity(), ApproveActivity.class).putExtra("type", type).putExtra("edit", 1).putExtra("nickName", "").putExtra("phoneNumber", ""));
                                }
                            }

                            @Override
                            public void failCallBack(String... arg) {

                            }
                        });
                    }

                    if (mRootView != null) {
                        if (mPopupWindow1 != null) {
                            mPopupWindow1.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
                        }
                    }
                }
                break;
        }

        // Any reply checks the count, but it reaches 4 only once all four requests of this round
        // are done, for example three successes and one failure.
        if (completeCount == 4) {
            hideLoading();
            completeCount = 0;
        }
    }

    /**
     * true hides the bar, both separators and the marquee and stops scrolling; false shows them
     * all and starts scrolling.
     */
    private void hideBroadMsg(boolean ishide) {
        if (ishide) {
            ll_broad_msg.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            tv_news_bulletin.setVisibility(View.GONE);
            tv_news_bulletin.stopScroll();
        } else {
            ll_broad_msg.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            tv_news_bulletin.setVisibility(View.VISIBLE);
            tv_news_bulletin.startScroll();
        }
    }

    private void showBulletinMsg(List<String> message) {
        // The list is set before scrolling starts so the marquee scrolls the new messages.
        tv_news_bulletin.setList(message);
        hideBroadMsg(false);
    }

    @Override
    public void onOutTime(int requestCode) {
        // With MainActivity on top the auth dialog is shown directly; otherwise an event string is
        // posted on the default EventBus for another receiver.
        if (ActivityUtils.isTopActivity(getActivity(), MainActivity.class.getSimpleName())) {
            AuthDialogManager.getInstance().showAuthDialog(getActivity(), "4");
        } else {
            EventBus.getDefault().post("com.beldalin.gps.dialog.invalidailog");
        }
    }

    /**
     * 推送货源弹出框回调
     */
    private ConfirmPopupWindow.ConfirmCallback callback_id = new ConfirmPopupWindow.ConfirmCallback() {
        @Override
        public void callBack(String... arg) {

        }

        @Override
        public void failCallBack(String... arg) {
            reportId(arg[0]);
        }
    };
    private void showPushPopup(SourceBean.DaBean bean) {

        // The old popup is dismissed before being replaced so only one is visible.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        // The final argument is "4" for popups built from a source list and "3" for those built
        // from a source detail.
        mPopupWindow = new ConfirmPopupWindow(context, callback_id, bean.getFc(), bean.getTc(), bean.getDt(), bean.getDistkmstr(), String.valueOf(bean.getId()), "4");

        // With no root view the popup is built but not shown.
        if (mRootView != null) {
            mPopupWindow.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
        }
    }

    private void reportId(String id) {
        // A REPORTID failure is only logged and is never shown to the user.
        presenter.reportId(REPORTID,id);
    }



    /**
     * 推送货源详情弹出框回调
     */
    private ConfirmPopupWindow.ConfirmCallback callback_date = new ConfirmPopupWindow.ConfirmCallback() {
        @Override
        public void callBack(String... arg) {

        }

        @Override
        public void failCallBack(String... arg) {
            reportId(arg[0]);
        }
    };
    private void showPushPopup(SourceDetailBean.DaBean bean2) {

        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        mPopupWindow = new ConfirmPopupWindow(context, callback_date, bean2.getFc(), bean2.getTc(), bean2.getDt(), bean2.getDistkmstr(), String.valueOf(bean2.getId()), "3");

        if (mRootView != null) {
            mPopupWindow.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onFailure(String errMsg, int requestCode) {
        // Only the four getData requests add to completeCount, so other codes never finish a
        // loading round.
        switch (requestCode) {
            case BROADMSG:
            case QRYMSG:
            case GETSOURCE:
            case SHOWBANNER:
                completeCount += 1;
                break;
            case REPORTID:
                Log.d("dev",errMsg);
                break;
        }
        if (completeCount == 4) {
            hideLoading();
            completeCount = 0;
        }
        // Every failure except REPORTID is shown to the user as a toast.
        if(requestCode != REPORTID){
            showToast(errMsg);
        }

    }

    @Override
    public void onError(String errMsg, int requestCode) {
        // Errors go through the same path as failures, including the count and the toast.
        onFailure(errMsg, requestCode);
    }

    @Override
    public void onComplete(int requestCode) {

    }

    /**
     * Created with the default constructor, so it uses the Looper of the thread that builds the
     * fragment; each tick adds one second, pushes it to the adapter and schedules the next tick.
     */
    private Handler handler_timeCurrent = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // For example, three ticks after a new list the adapter receives 3.
            usedTime++;
            recommendSourceAdapter.setElapsedTime(usedTime);
            handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
        }
    };

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        Intent intent = new Intent(context, GrabOrderDetailMVPActivity.class);
        // The position indexes sourceLists, which holds the same items the adapter shows; the
        // detail screen gets SourceActive "5".
        intent.putExtra("oid", String.valueOf(sourceLists.get(position).getId()));
        intent.putExtra("SourceActive", "5");
        context.startActivity(intent);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The presenter drops its view when the fragment detaches.
        presenter.detachView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending ticks so the handler no longer reschedules itself after the fragment is
        // destroyed.
        if (handler_timeCurrent != null) {
            handler_timeCurrent.removeCallbacksAndMessages(null);
        }
    }
}
