/*
 * A support-library Fragment that shows the signed-in user's VIP membership and a paged list of
 * goods. When the fragment becomes visible, showVipPerform opens the VIP panel and calls
 * showVipInfo, which fetches the VIP config. For a member it shows the member card; otherwise it
 * lists purchasable plans that open PayVipCardActivity or DepositActivity. showVipGoods takes a
 * one-shot location fix, posts a paged goods request and merges the result into das, with
 * currentPage driving page 1 (onRefresh) or the next page (run). VipGoodsAdapter renders each
 * goods row with a countdown of server cdown minus usedTime, and writes a status back that
 * onItemChildClick reads. The loading dialog, isVip, memberType, das and the one-second handler
 * are shared across these callbacks.
 */
package com.calvomex.gps.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;
import com.calvomex.gps.active.DepositActivity;
import com.calvomex.gps.active.PayVipCardActivity;
import com.calvomex.gps.adapter.VipConfigsAdapter;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.PubParamsApplication;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.CarModel;
import com.calvomex.gps.bean.GPS;
import com.calvomex.gps.bean.LogonBean;
import com.calvomex.gps.bean.QryVipConfig;
import com.calvomex.gps.bean.VipGoods;
import com.calvomex.gps.dialog.ModelDialog;
import com.calvomex.gps.dictionaries.ProvinceSelectActivity;
import com.calvomex.gps.etms.dialog.CommonAlertDialog;
import com.calvomex.gps.location.BDLocByOneService2;
import com.calvomex.gps.mainnew.NewGrabSureActivity;
import com.calvomex.gps.mvp.orderdetail.GrabOrderDetailMVPActivity;
import com.calvomex.gps.util.FastJsonUtil;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.MapUtils;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.util.PublicParam;
import com.calvomex.gps.util.TimerUtil;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.util.skinutil.IntentToH5Util;
import com.calvomex.gps.view.CircleImageView;
import com.calvomex.gps.view.NoScrollListview;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Hosts call setIsBack before the view is created, because isBack and finishCallback are read only
 * in onCreateView when the back label is set up.
 */
public class VipFragment extends Fragment
{
    @BindView(R.id.tv_vip_time)
    TextView tvVipTime;
    @BindView(R.id.img_userphoto)
    CircleImageView imgUserphoto;
    @BindView(R.id.ll_vip_card)
    LinearLayout llVipCard;
    @BindView(R.id.ll_yj_lx)
    RelativeLayout llYjLx;
    /**
     * When true, onCreateView shows tv_back and wires it to finishCallback; when false the label
     * is hidden.
     */
    private boolean isBack;
    /**
     * Called from the back label's click; if it is null the click does nothing.
     */
    private FinishCallback finishCallback;
    private VipConfigsAdapter vipConfigsAdapter;
    private ScrollView scroll_vip;
    /**
     * Written from the server in showVipInfo and passed as the "isvip" extra by reNew and by the
     * plan list click; it stays 0 until the first successful response.
     */
    private int isVip = 0;// 0为非VIP  1为VIP
    /**
     * 1 selects the timed card (shows expiry time), 2 the count card (shows remaining count text);
     * reNew forwards it as "type", so before any response it sends 1.
     */
    private int memberType = 1;

    private TextView lay_back;

    /**
     * Stores the flag and callback read in onCreateView; calling this after the view exists has no
     * effect on the back label.
     */
    public void setIsBack(boolean isBack, FinishCallback finishCallback)
    {
        this.isBack = isBack;
        this.finishCallback = finishCallback;
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * Request code for NewGrabSureActivity; an OK result for it reloads page 1 in
     * onActivityResult.
     */
    private static final int TO_GRABSURE = 1000;
    @BindView(R.id.tv_vip)
    TextView tvVip;
    @BindView(R.id.tv_viphelper)
    TextView tvViphelper;
    @BindView(R.id.lay_vip)
    LinearLayout layVip;
    @BindView(R.id.vip_list)
    NoScrollListview vipList;
    @BindView(R.id.tv_data)
    TextView tvData;
    //会员卡 续费标志
    @BindView(R.id.tv_Renew)
    ImageView tvRenew;
    @BindView(R.id.ll_time)
    RelativeLayout llTime;
    /**
     * Preferences opened under the phone number read from the default preferences; created in
     * onCreateView, so onClick, showVipInfo and initPersonData only work after the view exists.
     */
    private UserSharedPreferences uspf_telphone;
    @BindView(R.id.web_ll)
    RelativeLayout webLl;
    /**
     * Built in code and added to webLl rather than inflated, and later fed the server's explain
     * HTML for members.
     */
    private WebView webview;
    /**
     * Shared loading dialog: shown when the view is created and cancelled on the UI thread by the
     * success and failure paths of showVipInfo and showVipGoods.
     */
    Dialog dialog;
    /**
     * Created once on first use and reused, so the item listener is attached only once.
     */
    private ModelDialog carModelSelectDlg;
    /**
     * Unlike the car-model dialog, toSeltCarLength builds a new instance on every call.
     */
    private ModelDialog carLengthSelectDlg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // attachToRoot is false because the Fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_vip, container, false);

        // Applies the HideUIUtil treatment to the ll_yj_lx header, and the next lines set
        // dark-background status text, before any data loads.
        HideUIUtil.hideUIUtil.hideUi(getActivity(), view.findViewById(R.id.ll_yj_lx), true, null);
        Window win = getActivity().getWindow();
        HideUIUtil.hideUIUtil.setStatusTextColor(win, false);
        // Binding must come before initWebview and any @BindView field use; the Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        UserSharedPreferences uspf = new UserSharedPreferences();
        uspf_telphone = new UserSharedPreferences(uspf.getPhoneNum());
        // Shown straight away; showVipInfo (started from onResume through showVipPerform) or a
        // goods request cancels it when it finishes.
        dialog = LoadingDialogUtil.createLoadingDialog(getContext(), "正在加载数据，请稍后...", true);
        dialog.show();
        lay_back = (TextView) view.findViewById(R.id.tv_back);
        scroll_vip = (ScrollView) view.findViewById(R.id.scroll_vip);
        // Back navigation is delegated to the host through FinishCallback rather than handled by
        // the fragment.
        if (isBack)
        {
            lay_back.setVisibility(View.VISIBLE);
            lay_back.setOnClickListener(v -> {
                if (finishCallback != null)
                {
                    finishCallback.onBack();
                }
            });
        }
        else
        {
            lay_back.setVisibility(View.GONE);
        }

        // Must follow ButterKnife.bind, because initWebview adds the WebView into the bound webLl
        // container.
        initWebview();
        initRecyclerView();
        return view;
    }

    /**
     * Opens the VIP panel and reloads membership data; called from onResume and whenever the
     * fragment is unhidden.
     */
    private void showVipPerform()
    {
        // performClick runs onClick's tv_vip branch, which sets layVip to VISIBLE, so the check
        // below then passes and showVipInfo is requested.
        tvVip.performClick();
        if (layVip.getVisibility() == View.VISIBLE)
        {
            layVip.setFocusable(true);
            layVip.setFocusableInTouchMode(true);
            layVip.requestFocus();
            showVipInfo();
        }
    }


    /**
     * JavaScript and file access are enabled so the explain HTML loaded in showVipInfo can run its
     * scripts; zoom controls are off.
     */
    private void initWebview()
    {
        webview = new WebView(getContext(), null);
        webLl.addView(webview);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
    }

    private void setAdapter()
    {
    }

    private void initRecyclerView()
    {
        new LinearLayoutManager(getContext());


        setAdapter();
    }


    /**
     * Implemented by the host to leave this screen when the back label is tapped.
     */
    public interface FinishCallback
    {
        public void onBack();
    }

    Unbinder unbinder;

    public VipFragment()
    {
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    /**
     * Empties das, so a later initPersonData sees no goods and triggers a fresh page-1 load.
     */
    @Override
    public void onDetach()
    {
        super.onDetach();
        Log.e("DevTrace", "VipFragment onDetach");
        if (das != null)
        {
            if (das.size() > 0)
            {
                das.clear();
            }
        }

    }

    /**
     * Removing all callbacks stops the self-reposting one-second loop so it cannot keep running
     * after the view is gone; unbind then releases the ButterKnife views.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        handler_timeCurrent.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }


    /**
     * Opens the province selector with this class as "retClass", so the selector can tell which
     * screen asked, using request code 0.
     */
    private void toSeltCity(View view)
    {
        Intent intent = new Intent();
        intent.setClass(Objects.requireNonNull(getActivity()), ProvinceSelectActivity.class);
        // getClass() is a Class, which is Serializable, so putExtra stores it as a serializable
        // extra.
        intent.putExtra("retClass", getClass());//标识触发点，用于多个界面同一个方法时动作加以区分
        int reqcode = 0;
        view.getId();
        startActivityForResult(intent, reqcode);
    }


    /**
     * A selected item is passed to onItemSelect, which reloads page 1 only for a CarModel.
     */
    private void toSeltCarType()
    {
        if (carModelSelectDlg == null)
        {
            carModelSelectDlg = new ModelDialog(getActivity(), PublicParam
                    .getVechileType(2), 2);
            carModelSelectDlg.setOnItemSelectedListener(o -> onItemSelect(o));
        }
        carModelSelectDlg.show();
    }


    /**
     * Results other than RESULT_OK are ignored; request codes 1, 2 and TO_GRABSURE all reload
     * goods from page 1, while any other code does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode != Activity.RESULT_OK)
        {
            return;
        }
        switch (requestCode)
        {
            case 1:
                System.out.println("哈哈1" + data.getStringExtra("cName") + "===" + data.getStringExtra("cId"));
                onRefresh();
                break;
            case 2:
                System.out.println("哈哈2" + data.getStringExtra("cName") + "===" + data.getStringExtra("cId"));
                onRefresh();
                break;
            case TO_GRABSURE:
                onRefresh();
                break;
        }
    }

    /**
     * One-based page index sent as "pg"; onRefresh resets it to 1 and run advances it before
     * requesting.
     */
    int currentPage = 1;
    /**
     * Goods shown so far: a page-1 response replaces this list with the server's list, and later
     * pages are appended, for example 10 items plus 10 more gives 20.
     */
    List<VipGoods.Da> das = new ArrayList<>();
    /**
     * The Handler posts itself a new empty message every second once it starts.
     * removeCallbacksAndMessages(null) in showVipGoods and onDestroyView stops the loop.
     */
    Handler handler_timeCurrent = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
        }
    };
    //已经用去的时间，秒为单位
    private int usedTime = 0;
    /**
     * Set by initPersonData to the server's prUrl.
     */
    private String headUrl = "";

    /**
     * 展示vip 货源数据
     */
    private void showVipGoods()
    {
        // Resetting usedTime makes every row's countdown start again from the server's cdown
        // value.
        usedTime = 0;
        if (!NetworkUtil.isNetworkOk())
        {
            ToastUtils.show("网络异常，请稍后再试！");
            return;
        }
        // One-shot location: the listener stops the service on the first fix and only then builds
        // and sends the request, so no request is made until a fix arrives.
        BDLocByOneService2 location = new BDLocByOneService2(PubParamsApplication.getContext());
        location.start();
        location.setListener(loc -> {
            location.stop();
            double theLat = loc.getLatitude();
            double theLon = loc.getLongitude();
            // The request below sends the latitude and longitude read from this converted GPS
            // object.
            GPS latlon = MapUtils.changeLatlonToBaidu(theLat, theLon);

            FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
            // Requests that take more than 15 seconds fail into onFailure.
            fh.configTimeout(15 * 1000);
            AjaxParams params = ReqParams.getParams();
            params.put("isUseVip", "1");
            params.put("lat", latlon.getWgLat() + "");
            params.put("lon", latlon.getWgLon() + "");
            // With currentPage 1 the server returns the first page; run sends 2, 3 and so on.
            params.put("pg", currentPage + "");
            // The countdown loop is stopped while the request is in flight and restarted only if
            // the response holds items.
            handler_timeCurrent.removeCallbacksAndMessages(null);

            Log.e("DevTrace", "VipFragment params:" + params.toString());

            fh.post(FinalHttpUtil.urlList, params, new AjaxCallBack<String>()
            {
                @Override
                public void onSuccess(String t)
                {
                    Log.e("DevTrace", "VipFragment onSuccess t:" + t);
                    try
                    {
                        // The response carries a status "s" ("1" means success) and a message "m";
                        // on success the whole body is parsed again into VipGoods.
                        JSONObject obj = JSON.parseObject(t);
                        String s = obj.getString("s");
                        if ("1".equals(s))
                        {
                            VipGoods vipGoods = FastJsonUtil.parseObject(t, VipGoods.class);
                            if (vipGoods != null)
                            {
                                List<VipGoods.Da> daList = vipGoods.getDa();

                                // List updates run on the UI thread; if the fragment is detached,
                                // requireNonNull throws, the catch below routes it to onFailure,
                                // and that checks for a null activity.
                                Objects.requireNonNull(getActivity()).runOnUiThread(() -> {
                                    if (dialog != null && dialog.isShowing())
                                        dialog.cancel();
                                    // Page 1 takes the server list as the new das; any other page
                                    // appends to the existing one.
                                    if (currentPage == 1)
                                        das = daList;
                                    else
                                        das.addAll(daList);

                                    // The one-second loop restarts only when there is something to
                                    // count down; clearing first keeps a single message queued.
                                    if (das != null && das.size() > 0)
                                    {
                                        handler_timeCurrent.removeCallbacksAndMessages(null);
                                        handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
                                    }

                                });
                            }
                            else
                            {
                                // A body that parses to null is treated as a failure with an empty
                                // message.
                                onFailure(new Exception(), "");
                            }
                        }
                        else
                        {
                            onFailure(new Exception(), obj.getString("m"));
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        onFailure(e, e.toString());
                    }
                }

                // Failure only cancels the loading dialog; no message is shown, and nothing
                // happens if the fragment has no activity.
                @Override
                public void onFailure(Throwable t, String strMsg)
                {
                    Log.e("DevTrace", "VipFragment onFailure t:" + t+"  strMsg:"+strMsg);
                    Activity activity = getActivity();
                    if (activity != null)
                        activity.runOnUiThread(() -> {
                            if (dialog != null && dialog.isShowing())
                                dialog.cancel();
                        });
                }
            });
        });

    }


    /**
     * A String selection reloads goods from page 1; other selection types are ignored.
     */
    private void toSeltCarLength()
    {
        carLengthSelectDlg = new ModelDialog(getActivity(), PublicParam
                .getVechileLength(2), 2);
        carLengthSelectDlg.setOnItemSelectedListener(obj -> {

            if (obj instanceof String)
            {
                obj.toString();
                onRefresh();
            }
        });
        carLengthSelectDlg.show();
    }

    /**
     * Mirrors the last onHiddenChanged value so onResume can skip the reload while the fragment is
     * hidden.
     */
    private boolean isHidden = false;

    /**
     * Page tracking always starts here, even when hidden; the reload and the 502 timer report only
     * run when visible.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        // Passes false for both flags, so this is logged as a page display from onResume.
        onVisibilityChangedToUser(false, false);
        Log.e("DevTrace", "VipFragment onResume isHidden:" + isHidden);
        if (!isHidden)
        {
            showVipPerform();

            //上报打开会员
            TimerUtil.reportTime(502, 0);
        }
    }

    /**
     * Cancels the 502 report started in onResume or onHiddenChanged, so the report stops whenever
     * the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();

        //取消上报
        TimerUtil.cancelTimer(502);
    }

    /**
     * Called when the fragment is shown or hidden without a lifecycle change, so it does the work
     * onResume and onPause would otherwise do.
     */
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        Log.e("DevTrace", "VipFragment onHiddenChanged hidden:" + hidden);
        isHidden = hidden;
        // On show, the status bar text color is reset, the VIP panel reloads and report 502
        // starts; on hide the report is cancelled.
        if (!hidden)
        {
            Window win = getActivity().getWindow();
            HideUIUtil.hideUIUtil.setStatusTextColor(win, false);
            showVipPerform();
            //上报打开会员
            TimerUtil.reportTime(502, 0);

        }
        else
        {
            TimerUtil.cancelTimer(502);
        }
        // Ends or starts analytics page tracking to match the new hidden state.
        onVisibilityChangedToUser(hidden,false);

    }

    /**
     * Loads the membership config and rebuilds the VIP area: members get the card and explain
     * page, non-members the plan list.
     */
    private void showVipInfo()
    {
        if (!NetworkUtil.isNetworkOk())
        {
            ToastUtils.show("网络异常，请稍后再试！");
            return;
        }
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        AjaxParams params = ReqParams.getParams();
        // Missing user, missing data or a null bean all end in onFailure with "data is null"; a
        // non-"1" status passes the server message on.
        fh.get(FinalHttpUtil.QryVipConfigNew, params, new AjaxCallBack<String>()
        {
            @Override
            public void onSuccess(String t)
            {
                super.onSuccess(t);
                try
                {
                    Log.e("DevTrace", "showVipInfo onSuccess t:" + t);
                    JSONObject obj = JSONObject.parseObject(t);
                    if ("1".equals(obj.getString("s")))
                    {
                        QryVipConfig bean = FastJsonUtil.parseObject(t, QryVipConfig.class);
                        if (bean != null)
                        {
                            QryVipConfig.Da data = bean.getDa();
                            if (data != null)
                            {
                                QryVipConfig.User user = data.getUser();
                                if (user != null)
                                {
                                    // isVip and memberType are set on the callback thread before
                                    // the UI update, so reNew and the list click later see the new
                                    // values.
                                    isVip = user.getIsVip();//0为非VIP  1为VIP
                                    Log.e("DevTrace", "VipFragment showVipInfo isVip:" + isVip);
                                    String image = user.getImage();
                                    final String remark = user.getRemark();
                                    String memberExpireTime = user.getMemberExpireTime();
                                    // Records the new VIP flag on the LogonBean returned by the
                                    // per-phone preferences.
                                    uspf_telphone.getLogonBean().setIsvip(String.valueOf(isVip));

                                    memberType = user.getMemberType();
                                    String remainingNumText = user.getRemainingNumText();
                                    String explain = user.getExplain();
                                    // All view changes run on the UI thread; requireNonNull throws
                                    // when detached, which the catch turns into onFailure.
                                    Objects.requireNonNull(getActivity()).runOnUiThread(() -> {
                                        if (dialog != null && dialog.isShowing())
                                            dialog.cancel();

                                        Log.e("DevTrace", "VipFragment showVipInfo remark:" + remark);
                                        // The dialog is cancelled first; if the view has been
                                        // destroyed, the bound views are unusable, so the update
                                        // stops here.
                                        if (getView() == null)
                                            return;
                                        tvData.setText(remark);

                                        // An empty image URL falls back to the default head
                                        // picture.
                                        if (!TextUtils.isEmpty(image))
                                        {
                                            Glide.with(getContext()).load(image).
                                                    asBitmap().into(imgUserphoto);
                                        }
                                        else
                                        {
                                            Glide.with(getContext()).load(R.mipmap.myinfo_default_head).
                                                    asBitmap().into(imgUserphoto);
                                        }
                                        // Member branch: the time row and the card are shown and
                                        // enabled (the card's click calls reNew), the plan list is
                                        // hidden, and the explain HTML is loaded.
                                        if (isVip == 1)
                                        {
                                            llTime.setVisibility(View.VISIBLE);
                                            vipList.setVisibility(View.GONE);
                                            llVipCard.setClickable(true);
                                            llVipCard.setEnabled(true);
                                            webLl.setVisibility(View.VISIBLE);
                                            //设置webView打开的是本地资源
                                            webview.loadDataWithBaseURL(null, explain, "text/html", "UTF-8", null);
                                            // memberType 1 shows the expiry time on the timed
                                            // card, 2 shows the remaining-count text on the count
                                            // card; any other value leaves the background and text
                                            // unchanged.
                                            if (1 == memberType)
                                            {
                                                llVipCard.setBackgroundResource(R.mipmap.vip_jcard);
                                                tvVipTime.setText(memberExpireTime);

                                            }
                                            else if (2 == memberType)
                                            {
                                                llVipCard.setBackgroundResource(R.mipmap.vip_ccard);
                                                tvVipTime.setText(remainingNumText);
                                            }
                                        }
                                        else
                                        {
                                            // Non-member branch: the plan list is shown and the
                                            // card is disabled, so reNew cannot be reached from
                                            // it.
                                            llTime.setVisibility(View.GONE);
                                            vipList.setVisibility(View.VISIBLE);

                                            // Plan type 1 or 2 opens PayVipCardActivity with that
                                            // type and the current isVip; type 3 opens
                                            // DepositActivity; other types do nothing.
                                            vipList.setOnItemClickListener((parent, view, position, id) -> {
                                                if (vipConfigsAdapter != null)
                                                {
                                                    QryVipConfig.Member member
                                                            = (QryVipConfig.Member) vipConfigsAdapter.getItem(position);
                                                    if (member != null)
                                                    {
                                                        int memberType2 = member.getMemberType();
                                                        switch (memberType2)
                                                        {
                                                            case 1:
                                                            case 2:
                                                                Intent intent = new Intent(getContext(), PayVipCardActivity.class);
                                                                intent.putExtra("type", memberType2);
                                                                intent.putExtra("isvip", isVip);
                                                                startActivity(intent);
                                                                break;
                                                            case 3:
                                                                startActivity(new Intent(getContext(), DepositActivity.class));
                                                                break;
                                                        }
                                                    }
                                                }
                                            });

                                            // Resource id 0 removes the card background for
                                            // non-members.
                                            tvData.setTextColor(getResources().getColor(R.color.vip_text_bg_color));
                                            llVipCard.setBackgroundResource(0);
                                            llVipCard.setClickable(false);
                                            llVipCard.setEnabled(false);
                                            webLl.setVisibility(View.GONE);
                                            List<QryVipConfig.Member> members = data.getMember();
                                            // The adapter is created on the first load and reused
                                            // afterwards, with the new plan list pushed in and
                                            // redrawn.
                                            if (vipConfigsAdapter != null)
                                            {
                                                vipConfigsAdapter.setMembers(members);
                                                vipConfigsAdapter.notifyDataSetChanged();

                                            }
                                            else
                                            {
                                                vipConfigsAdapter = new VipConfigsAdapter(getContext(), members);
                                                vipList.setAdapter(vipConfigsAdapter);

                                            }
                                        }
                                    });
                                }
                                else
                                {
                                    onFailure(new Exception(), "data is null");
                                }
                            }
                            else
                            {
                                onFailure(new Exception(), "data is null");
                            }
                        }
                        else
                        {
                            onFailure(new Exception(), "data is null");
                        }
                    }
                    else
                    {
                        onFailure(new Exception(), obj.getString("m"));
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    onFailure(e, e.toString());
                }
            }

            // Cancels the loading dialog and shows a failure toast on the UI thread, but only
            // while the fragment is attached.
            @Override
            public void onFailure(Throwable t, String strMsg)
            {
                super.onFailure(t, strMsg);
                Log.e("DevTrace", "showVipInfo onFailure t： " + t);
                Log.e("DevTrace", "showVipInfo onFailure strMsg： " + strMsg);

                if (getActivity() != null)
                    Objects.requireNonNull(getActivity()).runOnUiThread(() -> {
                        if (dialog != null && dialog.isShowing())
                            dialog.cancel();
                        ToastUtils.show("会员数据获取失败！");
                    });

            }
        });
    }

    /**
     * Bound by ButterKnife: tv_vip opens the VIP panel, tv_viphelper opens the help page in H5,
     * and the card starts a renewal.
     */
    @OnClick({R.id.tv_vip, R.id.tv_viphelper, R.id.ll_vip_card})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_vip:
                tvVip.setTextColor(getResources().getColor(R.color.vip_text_pressed_color));
                layVip.setVisibility(View.VISIBLE);
                scroll_vip.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_viphelper:
                // The help URL is the base URL plus the VIP helper path, with the app version code
                // as vc and the stored login token as tk.
                String url = AppUrl.getBaseUrl() + "/AppV3Page/VIPHelperPage?" +
                        "vc=" + HdcUtil.getVersionCode() +
                        "&tk=" + uspf_telphone.getLogonBean().getToken();

                IntentToH5Util.commonToH5(getContext(), url, "会员帮助");
                break;
            case R.id.ll_vip_card:
                reNew();
                break;
        }
    }

    /**
     * 获取个人信息并更新本地会员状态
     */
    private void initPersonData()
    {
        // Reads the profile, saves the VIP, deposit and profit flags into the per-phone LogonBean,
        // then either prompts a non-member or hides the VIP panel and loads goods.
        AjaxParams ajaxParams = ReqParams.getParams();
        FinalHttp fh1 = FinalHttpUtil.getSSLFinalClinet();
        fh1.post(FinalHttpUtil.URL_GET_PERSON_DATA, ajaxParams, new AjaxCallBack<String>()
        {
            @Override
            public void onSuccess(String t)
            {
                Log.e("DevTrace", "VipFragment initPersonData onSuccess t--->>" + t);
                try
                {
                    JSONObject obj = JSONObject.parseObject(t);
                    if ("1".equals(obj.getString("s")))
                    {
                        JSONObject dataObj = obj.getJSONObject("da");
                        // Kept as a String; "1" is treated as a member in the check on the UI
                        // thread below.
                        final String isVip = dataObj.getString("isvip");
                        String isdeposit = dataObj.getString("isdeposit");
                        // fastjson's getIntValue returns 0 when the key is missing, which the
                        // check below counts as no VIP type.
                        int userVipType = dataObj.getIntValue("UserVipType");
                        Log.e("DevTrace", "VipFragment initPersonData onSuccess isvip:" + isVip);
                        Log.e("DevTrace", "VipFragment initPersonData onSuccess isdeposit:" + isdeposit);
                        Log.e("DevTrace", "VipFragment initPersonData onSuccess UserVipType:" +userVipType);

                        String profit = dataObj.getString("profit");
                        LogonBean logonBean = uspf_telphone.getLogonBean();
                        logonBean.setIsvip(isVip);
                        logonBean.setIsdeposit(isdeposit);
                        logonBean.setProfit(profit);
                        // After this check headUrl always ends equal to the server's prUrl: an
                        // empty or different local value is replaced, and an equal one already
                        // matches.
                        headUrl = uspf_telphone.getLogonBean().getHeadUrl();

                        if (TextUtils.isEmpty(headUrl) ||!headUrl.equals(dataObj.getString("prUrl")))
                            headUrl = dataObj.getString("prUrl");

                        // Saves the updated bean and the VIP flag back to the per-phone
                        // preferences.
                        uspf_telphone.setLogonBean(logonBean);
                        uspf_telphone.saveIsVip(isVip);

                        // Runs on the UI thread; requireNonNull throws when the fragment is
                        // detached, and the catch routes that to onFailure.
                        Objects.requireNonNull(getActivity()).runOnUiThread(() -> {
                            // The prompt appears only when isvip is not "1" and UserVipType is 0;
                            // for example, isvip "0" with type 2 goes to the goods branch instead.
                            if(!"1".equals(isVip)&& userVipType ==0)
                            {
                                CommonAlertDialog alertDialog = new CommonAlertDialog(getActivity(),
                                        "开通提示",
                                        "目前您还不是会员，点击“开通会员”可进入会员开通页面。",
                                        "开通会员", "取消");
                                alertDialog.show();
                                // Confirming opens the payment screen for a type 1 plan as a
                                // non-member.
                                alertDialog.setOnSubmitClickListener(() -> {
                                    alertDialog.hidden();

                                    Intent intent = new Intent(getContext(), PayVipCardActivity.class);
                                    intent.putExtra("type", 1);
                                    intent.putExtra("isvip", 0);
                                    startActivity(intent);

                                });
                                // Cancelling runs onClick's tv_vip branch, so the VIP panel is
                                // shown instead.
                                alertDialog.setOnCancleClickListener(() -> {
                                    alertDialog.hidden();
                                    tvVip.performClick();

                                });
                            }
                            else
                            {
                                // Goods load from page 1 only when none are held yet, with the
                                // loading dialog shown until that request ends.
                                if (das == null|| das.size()==0)
                                {
                                    if (dialog != null && !dialog.isShowing())
                                        dialog.show();
                                    onRefresh();
                                }

                                // The tab text is set to the unpressed color and the VIP panel
                                // hidden, the opposite of onClick's tv_vip branch.
                                tvVip.setTextColor(getResources().getColor(R.color.vip_text_unpress_color));
                                layVip.setVisibility(View.GONE);
                                scroll_vip.setVisibility(View.GONE);
                            }
                        });

                    }
                    else
                    {
                        onFailure(new Exception(), obj.getString("m"));
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    onFailure(e, e.toString());
                }
            }

            // Any failure, including a non-"1" status or a parse error, shows the generic server
            // error toast.
            @Override
            public void onFailure(Throwable t, String strMsg)
            {

                Log.e("DevTrace", "VipFragment initPersonData onFailure t:" + t);
                Log.e("DevTrace", "VipFragment initPersonData onFailure strMsg:" + strMsg);

                Objects.requireNonNull(getActivity()).runOnUiThread(() -> {

                    ToastUtils.show(R.string.server_error);
                });
            }
        });
    }


    /**
     * Forwards memberType and isVip from the last showVipInfo response, so before any response it
     * sends type 1 with isvip 0.
     */
    private void reNew()
    {
        Intent intent = new Intent(getContext(), PayVipCardActivity.class);
        intent.putExtra("type", memberType);
        intent.putExtra("isvip", isVip);
        startActivity(intent);
    }

    /*
        跳转到抢单页面
     */
    public void onGrabSured(String id, String money)
    {
        // Started for a result with TO_GRABSURE, so returning RESULT_OK reloads page 1.
        Intent in = new Intent(getActivity(), NewGrabSureActivity.class);
        in.putExtra("goodid", id);
        in.putExtra("type", 2);
        startActivityForResult(in, TO_GRABSURE);
    }

    /*
        跳转到货源的详情界面
     */
    private void onGrabDetail(String id)
    {
        // Opens the goods detail with the item id and SourceActive "1".
        Intent newintent = new Intent(getContext(), GrabOrderDetailMVPActivity.class);
        newintent.putExtra("oid", id);
        newintent.putExtra("SourceActive", "1");
        startActivity(newintent);
    }

    /**
     * Loads the next page, which showVipGoods appends to das.
     */
    private void run()
    {
        currentPage++;
        showVipGoods();
    }

    /**
     * Restarts from page 1, so the response replaces das rather than appending to it.
     */
    private void onRefresh() {
        currentPage = 1;
        showVipGoods();
    }

    private void onLoadMoreRequested() {


    }

    /**
     * Only a CarModel selection reloads page 1; any other object type is ignored.
     */
    private void onItemSelect(Object obj)
    {


        if (obj instanceof CarModel)
        {
            CarModel model = (CarModel) obj;
            if (model != null)
            {

                onRefresh();
            }
        }
    }


    /**
     * img_sub opens the grab confirmation unless the adapter marked the item with status "1";
     * ll_item opens the detail view. A null item does nothing.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, final int position)
    {
        Log.e("DevTrace", "VipFragment onItemChildClick");

        int viewId = view.getId();
        view.requestFocus();
        final VipGoods.Da item = (VipGoods.Da) adapter.getItem(position);
        switch (viewId)
        {
            case R.id.img_sub:
                if (item != null)
                {
                    // Status "1" is set in convert for rows whose countdown has ended or whose
                    // offer is already made, so those taps are ignored.
                    if ("1".equals(item.getStatus()))
                    {
                        return;
                    }
                    onGrabSured(item.getId(), item.getSdpost());
                }
                break;
            case R.id.ll_item:
                if (item != null)
                {
                    onGrabDetail(item.getId());
                }
                break;
        }
    }


    /**
     * The fully qualified class name is the analytics page key; Class.getName never returns null,
     * so the checks below always pass.
     */
    private final String pageName = getClass().getName();
    /**
     * hidden true ends page tracking and false starts it; the second flag only changes the label
     * in the log.
     */
    public void onVisibilityChangedToUser(boolean hidden, boolean isHappenedInSetUserVisibleHintMethod)
    {
        String s = "setUserVisibleHint";
        if (hidden)
        {
            if (pageName != null)
            {
                //统计基础指标 PV UV
                MobclickAgent.onPageEnd(pageName);
                Log.w("UmengPageTrack", pageName + " - hidden - " + (!isHappenedInSetUserVisibleHintMethod ? "onPause" : s));
            }
        }
        else
        {
            if (pageName != null)
            {
                MobclickAgent.onPageStart(pageName);
                Log.i("UmengPageTrack", pageName + " - display - " + (!isHappenedInSetUserVisibleHintMethod ? "onResume" : s));
            }
        }
    }

    /**
     * Binds one VipGoods.Da per row and records on each item whether it can still be grabbed, in
     * the status that onItemChildClick reads.
     */
    class VipGoodsAdapter extends BaseQuickAdapter<VipGoods.Da, BaseViewHolder>
    {
        private Context context;
        public VipGoodsAdapter(Context context,int layoutResId, List<VipGoods.Da> daList)
        {
            super(layoutResId, daList);
            this.context=context;
        }
        /**
         * A null item leaves the row as recycled, without rebinding.
         */
        @Override
        protected void convert(BaseViewHolder helper, VipGoods.Da item)
        {
            if (item != null)
            {
                item.getDpic();

                // "0" means no offer has been made yet; it decides the button state and status
                // inside the countdown branch.
                String isoffer = item.getIsoffer();

                String fc = item.getFc();
                helper.setText(R.id.tv_from, fc);

                String tc = item.getTc();
                helper.setText(R.id.tv_to, tc);

                String cpna = item.getCpna();
                helper.setText(R.id.tv_company, cpna);

                String istailboard = item.getIstailboard();
                String tailboardStr = item.getTailboardStr();

                // The tailboard text shows only when istailboard is "1"; otherwise the field is
                // cleared so a recycled row keeps no old text.
                if ("1".equals(istailboard))
                {
                    helper.setText(R.id.tv_tail_board, tailboardStr);
                }
                else
                {
                    helper.setText(R.id.tv_tail_board, "");
                }
                String rewardstr = item.getRewardstr();
                // The reward label and its background show only for non-empty text; otherwise the
                // view is gone.
                if (!TextUtils.isEmpty(rewardstr)) {
                    helper.setText(R.id.reward_tv, rewardstr);
                    helper.setVisible(R.id.reward_tv,true);
                    helper.setBackgroundRes(R.id.reward_tv,R.mipmap.img_remard);
                }
                else {
                    helper.setGone(R.id.reward_tv,false);
                }
                String distkmstr = item.getDistkmstr();
                if (!TextUtils.isEmpty(distkmstr))
                {
                    helper.setText(R.id.tv_meters, distkmstr);
                    helper.setVisible(R.id.tv_meters,true);
                }
                else
                {
                    helper.setGone(R.id.tv_meters,false);
                }

                // The tag text is built here from the item's tag JSON, as described below.
                StringBuilder sb = new StringBuilder();
                String tag = item.getTag();
                // Tags arrive as a JSON array string and are joined with single spaces, for
                // example ["a","b"] shows as "a b". When tag is empty, tv_type is hidden.
                // Malformed JSON throws from parseArray.
                if (!TextUtils.isEmpty(tag) && tag.length() > 0)
                {
                    JSONArray arr = JSONArray.parseArray(tag);
                    if(arr.size()>0)
                    {
                        for (int i = 0; i < arr.size(); i++)
                        {
                            if (i > 0)
                            {
                                sb.append(" ");
                            }
                            sb.append(arr.get(i));
                        }
                        helper.setText(R.id.tv_type, sb.toString());
                        helper.setVisible(R.id.tv_type,true);

                    }else
                    {
                        helper.setGone(R.id.tv_type,false);
                    }
                }
                else
                {
                    helper.setGone(R.id.tv_type,false);
                }

                String prc = item.getPrc();
                helper.setText(R.id.tv_baojia, prc);

                String gn = item.getGn();
                String gw = item.getGw();
                // Name and weight are joined with no separator.
                helper.setText(R.id.tv_goods, gn + gw);

                String vl = item.getVl();
                String vt = item.getVt();
                // Length and vehicle type are joined the same way and shown in tv_car only when
                // the row can be grabbed.
                String cars = (vl + vt);
                String dt = item.getDt();
                helper.setText(R.id.tv_time, dt);

                // The quote area starts hidden and is shown only in the grab branch below, so
                // recycled rows do not keep it visible.
                helper.setGone(R.id.lay_baojia, false);

                String offertp = item.getOffertp();
                String isauto = item.getIsauto();
                // The row becomes grabbable when isauto is "2", or when isauto is "0" and offertp
                // is "1"; for example, isauto "1" keeps the quote area hidden.
                if ("2".equals(isauto) || ("0".equals(isauto)&&"1".equals(offertp)))

                {
                    helper.setVisible(R.id.the_common_lay,true);
                    helper.setText(R.id.tv_sub, "抢");
                    helper.setVisible(R.id.lay_baojia,true);

                    // Both branches set tv_car; the need label lb_need shows only when the joined
                    // text is not blank.
                    if (TextUtils.isEmpty(cars.trim()))
                    {
                        helper.setText(R.id.tv_car, cars);
                        helper.setGone(R.id.lb_need,false);
                    }
                    else
                    {
                        helper.setText(R.id.tv_car,cars);
                        helper.setVisible(R.id.lb_need,true);
                    }
                }

                //抢单确认页面
                helper.addOnClickListener(R.id.img_sub);

                // Remaining seconds are the server cdown minus the seconds already used; an empty
                // cdown leaves 0, which leads to the ended display. Long.valueOf throws on
                // non-numeric text.
                long cdown = 0;
                String itemCdown = item.getCdown();
                if (!TextUtils.isEmpty(itemCdown))
                {
                    cdown = Long.valueOf(itemCdown) - usedTime;
                }

                // Integer.valueOf throws if isgrab is not a number; a value of 0 forces the ended
                // display even while time remains.
                int isgrab = Integer.valueOf(item.getIsgrab());

                // The countdown shows only while time remains and isgrab is non-zero.
                if (cdown > 0 && isgrab != 0)
                {
                    // hour is the total number of hours, not reduced modulo 24, so long countdowns
                    // show more than 24 hours: cdown 90061 gives hour 25, minute 1, second 1.
                    long days = cdown / 60 / 60 / 24;
                    long hour = cdown / 60 / 60;
                    long minute = (cdown / 60) % 60;
                    long second = (cdown / 1) % 60;

                    // Values below 10 get a leading zero, so 5 shows "05"; hours of 100 or more
                    // show three digits.
                    if (hour < 10)
                    {
                        helper.setText(R.id.tv_hour, "0" + hour);
                    }
                    else
                    {
                        helper.setText(R.id.tv_hour, "" + hour);
                    }


                    if (minute < 10)
                    {
                        helper.setText(R.id.tv_min, "0" + minute);
                    }
                    else
                    {
                        helper.setText(R.id.tv_min, "" + minute);
                    }


                    if (second < 10)
                    {
                        helper.setText(R.id.tv_sec, "0" + second);
                    }
                    else
                    {
                        helper.setText(R.id.tv_sec, "" + second);
                    }


                    helper.setTextColor(R.id.tv_hour, context.getResources().getColor(R.color.red_text1));
                    helper.setTextColor(R.id.tv_min, context.getResources().getColor(R.color.red_text1));
                    helper.setTextColor(R.id.tv_sec, context.getResources().getColor(R.color.red_text1));
                    helper.setTextColor(R.id.tv_maohao, context.getResources().getColor(R.color.red_text1));
                    helper.setTextColor(R.id.tv_maohao1, context.getResources().getColor(R.color.red_text1));

                    // This status is immediately overridden by the isoffer check below.
                    item.setStatus("0");


                    helper.setBackgroundRes(R.id.layout_time_all, R.drawable.yw_huoyuan_adapter_item_time_red_bg);

                    // With no offer yet the button is orange and status stays "0" (grab allowed);
                    // otherwise it turns black and status "1" blocks onItemChildClick.
                    if ("0".equals(isoffer))
                    {
                        item.setStatus("0");
                        helper.setBackgroundRes(R.id.img_sub, R.mipmap.the_orange_img);
                    }
                    else
                    {
                        item.setStatus("1");
                        helper.setBackgroundRes(R.id.img_sub, R.mipmap.the_black_img);
                    }

                }
                else
                {
                    //显示灰色

                    helper.setText(R.id.tv_hour, "00");
                    helper.setText(R.id.tv_min, "00");
                    helper.setText(R.id.tv_sec, "00");
                    helper.setTextColor(R.id.tv_hour, context.getResources().getColor(R.color.itemdivider));
                    helper.setTextColor(R.id.tv_min, context.getResources().getColor(R.color.itemdivider));
                    helper.setTextColor(R.id.tv_sec, context.getResources().getColor(R.color.itemdivider));
                    helper.setTextColor(R.id.tv_maohao, context.getResources().getColor(R.color.itemdivider));
                    helper.setTextColor(R.id.tv_maohao1, context.getResources().getColor(R.color.itemdivider));

                    // Ended rows show zeros in the divider color and the ended label, and status
                    // "1" blocks grabbing.
                    helper.setText(R.id.tv_sub, "已结束");
                    item.setStatus("1");
                    helper.setBackgroundRes(R.id.img_sub, R.mipmap.the_black_img);
                    helper.setBackgroundRes(R.id.layout_time_all, R.drawable.yw_huoyuan_adapter_item_time_gray_bg);
                }
                // The button layout is always shown, and the ll_item tap is routed through the
                // adapter's child-click handling.
                helper.setVisible(R.id.the_btn_lay,true);
                helper.addOnClickListener(R.id.ll_item);
            }
        }
    }
}
