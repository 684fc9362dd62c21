/*
 * Shows a membership page with two parts: a member panel filled from the VIP config endpoint, and
 * a paged list of VIP goods fetched with the device location and with from-city, to-city, vehicle
 * type and vehicle length filters. Each filter value is kept in the tag of its TextView and sent
 * as a request param. Any filter change, retry or successful grab resets pageNo to 1 and reloads,
 * while load-more raises pageNo and appends. A Handler ticks once a second, raising elapsedSeconds
 * and redrawing rows so each row's countdown shrinks from its server value. Network callbacks pass
 * UI work to the activity's main thread.
 */
package com.beldalin.gps.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.image.loader.ImageLoader;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.beldalin.gps.active.DepositActivity;
import com.beldalin.gps.active.PayVipCardActivity;
import com.beldalin.gps.adapter.VipAdapter;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.application.PubParamsApplication;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.CarModel;
import com.beldalin.gps.bean.QryVipConfig;
import com.beldalin.gps.bean.VipGoods;
import com.beldalin.gps.dialog.CarPickerDialog;
import com.beldalin.gps.dictionaries.ProvinceSelectActivity;
import com.beldalin.gps.graborder.GrabOrderDetailActivity;
import com.beldalin.gps.location.LocationHelper;
import com.beldalin.gps.mainnew.NewGrabSureActivity;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.ActiveListHolder;
import com.beldalin.gps.util.AnalyticsUtil;
import com.beldalin.gps.util.ApiUrls;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.JsonUtil;
import com.beldalin.gps.util.LinkRouter;
import com.beldalin.gps.util.NetworkUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.view.CircleImageView;
import com.beldalin.gps.view.NoScrollListview;
import com.beldalin.gps.view.SpaceItemDecoration;
import com.calvomex.gps.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 功    能：会员货源
 */
public class VipFragment extends Fragment {



    @BindView(R.id.linear_vip)
    LinearLayout linearVip;

    @BindView(R.id.lay_vip)
    LinearLayout layVip;

    /**
     * Read only in onCreateView, so setBackListener must run before the view is created for the
     * back button to appear.
     */
    private boolean showBack = false;

    @BindView(R.id.ll_yj_lx)
    RelativeLayout llYjLx;

    @BindView(R.id.img_userphoto)
    CircleImageView imgUserphoto;

    @BindView(R.id.tv_data)
    TextView tvData;

    @BindView(R.id.tv_Renew)
    ImageView tvRenew;

    @BindView(R.id.vip_list)
    NoScrollListview vipList;

    @BindView(R.id.img_nodata)
    ImageView imgNodata;

    @BindView(R.id.tv_nodata)
    TextView tvNodata;

    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;

    @BindView(R.id.tv_loading_failed_refresh)
    TextView tvLoadingFailedRefresh;

    @BindView(R.id.tv_vip)
    TextView tvVip;

    @BindView(R.id.ll_vip_goods_page)
    LinearLayout llVipGoodsPage;

    @BindView(R.id.vip_goods_list)
    RecyclerView vipGoodsList;

    @BindView(R.id.tv_viphelper)
    TextView tvViphelper;

    @BindView(R.id.web_ll)
    RelativeLayout webLl;

    @BindView(R.id.ll_vip_card)
    LinearLayout llVipCard;

    @BindView(R.id.tv_vip_time)
    TextView tvVipTime;

    @BindView(R.id.ll_time)
    RelativeLayout llTime;

    @BindView(R.id.ll_city)
    LinearLayout llCity;

    Unbinder unbinder;

    private Dialog loadingDialog;

    /**
     * Copied from the config response in parseVipInfo and passed as the "isvip" extra when opening
     * the card payment page.
     */
    private int isVip = 0; //0未开通  1属于Vip

    /**
     * Overwritten from the config response and sent as the "type" extra by openVipCardPage;
     * showVipDetails only styles the card for 1 and 2.
     */
    private int memberType = 1;//1季卡 2次卡 3保证金

    private UserSession userSession;

    /**
     * Built in code by initWebView and placed inside webLl; it shows the member explain HTML only
     * for members.
     */
    private WebView webView;

    // 分页
    private int pageNo = 1;
    // 货源数据
    private List<VipGoods.Da> goodsList = new ArrayList<>();
    /**
     * Created once in initGoodsAdapter and bound to vipGoodsList; showGoods feeds it each new list
     * with setNewData.
     */
    private GoodsAdapter goodsAdapter;
    /**
     * Created lazily on first use and then reused, so the vehicle-type choices are read from
     * ActiveListHolder only once.
     */
    private CarPickerDialog carTypeDialog;
    /**
     * Unlike carTypeDialog, a new picker is built every time showCarLengthDialog runs.
     */
    private CarPickerDialog carLengthDialog;

    private SwipeRefreshLayout refreshLayout;
    private ScrollView vipScroll;


    @BindView(R.id.ll_fromcity)
    LinearLayout llFromcity;
    @BindView(R.id.tv_fromcity)
    TextView tvFromcity;
    @BindView(R.id.ll_tocity)
    LinearLayout llTocity;
    @BindView(R.id.tv_tocity)
    TextView tvTocity;
    @BindView(R.id.iv_fromcity)
    ImageView ivFromcity;
    @BindView(R.id.iv_tocity)
    ImageView ivTocity;
    @BindView(R.id.ll_carType)
    LinearLayout llCarType;
    @BindView(R.id.tv_carType)
    TextView tvCarType;
    @BindView(R.id.iv_carType)
    ImageView ivCarType;
    @BindView(R.id.ll_carLength)
    LinearLayout llCarLength;
    @BindView(R.id.tv_carLength)
    TextView tvCarLength;
    @BindView(R.id.iv_carLength)
    ImageView ivCarLength;

    private LinearLayout layBack;

    /**
     * Called by the back button only when showBack was true at view creation; a null listener
     * makes the button do nothing.
     */
    private BackListener backListener;

    public interface BackListener{
        void onBack();
    }

    /**
     * Both values are only stored here; the back button is set up later from them in onCreateView.
     */
    public void setBackListener(boolean showBack,BackListener backListener){
        this.showBack = showBack;
        this.backListener = backListener;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vip, container, false);
        // Pads the title bar below the status bar and turns off dark status bar icons for this
        // page.
        StatusBarUtil.Companion.setTitleBarPadding(getActivity(), view.findViewById(R.id.ll_yj_lx), true, null);
        Window window = getActivity().getWindow();
        StatusBarUtil.Companion.setStatusBarDarkFont(window, false);

        // Binds every @BindView field; this must come before any bound field is used below, and
        // the binding is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // The first session is only used to read the current account, which then builds the
        // session kept in userSession.
        userSession = new UserSession();
        userSession = new UserSession( userSession.getCurrentAccount());
        // The dialog stays open until a VIP config or goods response, success or failure, closes
        // it.
        loadingDialog = DialogUtil.createLoadingDialog(getContext(), "正在加载数据，请稍后...", true);
        loadingDialog.show();
        layBack = view.findViewById(R.id.lay_back);
        vipScroll = view.findViewById(R.id.scroll_vip);
        refreshLayout = view.findViewById(R.id.swiperefreshlayout);

        if (showBack){
            layBack.setVisibility(View.VISIBLE);
            layBack.setOnClickListener(v -> onBackClicked(v));
        }else {
            layBack.setVisibility(View.GONE);
        }
        // The web view and goods list must exist before onResume, because showVipPanel and the
        // refresh callbacks use them.
        initWebView();
        initGoodsListView();
        return view;
    }

    private void onBackClicked(View v){
        if (backListener!=null){
            backListener.onBack();
        }
    }


    /**
     * Tracks hide/show state. A fragment hidden with hide() still gets onResume, so this flag
     * stops the panel reload and page analytics while it is not visible.
     */
    private boolean isHidden = false;
    @Override
    public void onResume() {
        super.onResume();
        // Page 502 analytics starts here or in onHiddenChanged and ends in onPause or when the
        // fragment is hidden, so start and end calls stay paired.
        Log.e("DEVLOG","VipFragment onResume isHidden:"+isHidden);
        if (!isHidden){
            showVipPanel();
            AnalyticsUtil.onPageStart(502,0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(502);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("DEVLOG","VipFragment onHiddenChanged hidden:"+hidden);
        // Stored so the next onResume can tell whether the fragment is currently hidden.
        this.isHidden = hidden;
        if (!hidden){
            // Restores light status bar icons each time the page is shown again, because another
            // page may have changed them.
            Window window = getActivity().getWindow();
            StatusBarUtil.Companion.setStatusBarDarkFont(window, false);
            showVipPanel();
            AnalyticsUtil.onPageStart(502,0);
        }else {
            AnalyticsUtil.onPageEnd(502);
        }
    }


    private void showVipPanel(){
        // Fires the click on linearVip through the normal click path; VIP info is then loaded only
        // if layVip ends up visible.
        linearVip.performClick();
        if (layVip.getVisibility() == View.VISIBLE) {
            // Taking focus on the VIP panel holds the scroll view at that panel instead of jumping
            // to a focusable child lower down.
            layVip.setFocusable(true);
            layVip.setFocusableInTouchMode(true);
            layVip.requestFocus();
            loadVipInfo();
        }
    }

    private void initWebView(){
        webView = new WebView(getContext(),null);
        webLl.addView(webView);
        WebSettings webSet = webView.getSettings();
        webSet.setJavaScriptEnabled(true);
        webSet.setAllowFileAccess(true);
        webSet.setBuiltInZoomControls(false);
    }

    private void initGoodsAdapter() {
        // Rows are VipGoods.Da items drawn by GoodsAdapter.bindItem with the grab-list item
        // layout.
        goodsAdapter = new GoodsAdapter(getContext(),R.layout.activity_grablist_itemnew,goodsList);
        goodsAdapter.bindToRecyclerView(vipGoodsList);
        goodsAdapter.setEnableLoadMore(true);
        View footer = LayoutInflater.from(getContext()).inflate(R.layout.xlistview_footer, null);
        goodsAdapter.openLoadAnimation();
        // Turns off load-more while the first page does not fill the screen, so a short list does
        // not trigger a second page request at once.
        goodsAdapter.disableLoadMoreIfNotFullPage();
        // The footer is taken off again by showGoods or showGoodsError once a request finishes.
        goodsAdapter.addFooterView(footer);
        // Reaching the end waits one second in loadMoreDelayed, then asks for the next page.
        goodsAdapter.setOnLoadMoreListener(() -> loadMoreDelayed(),vipGoodsList);
        goodsAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter,view,position));
        vipGoodsList.setAdapter(goodsAdapter);
    }

    private void initGoodsListView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Adds 20 px of spacing around each row.
        vipGoodsList.addItemDecoration(new SpaceItemDecoration(20));
        vipGoodsList.setLayoutManager(layoutManager);
        // Pull-to-refresh always goes back to page 1 with the current filters.
        refreshLayout.setOnRefreshListener(() -> reloadFirstPage());
        initGoodsAdapter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("DEVLOG","VipFragment onDetach");
        // Clears the cached rows so a later attach does not start with an old list.
        if(goodsList!=null && goodsList.size()>0){
            goodsList.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the one-second ticker; without this it would keep posting itself and redrawing an
        // adapter whose views are gone.
        countdownHandler.removeCallbacksAndMessages(null);
        unbinder.unbind();

    }

    private void openProvinceSelect(View view){
        Intent i2 = new Intent();
        // requireNonNull throws if the fragment is no longer attached to an activity.
        i2.setClass(Objects.requireNonNull(getActivity()), ProvinceSelectActivity.class);
        // Passes this fragment's class in "retClass" for the picker screen to use.
        i2.putExtra("retClass", getClass());
        int reqcode = 0;

        // The request code says which field the result fills: 1 for from-city, 2 for to-city; any
        // other view launches with code 0, which onActivityResult ignores.
        switch (view.getId()) {
            case R.id.ll_fromcity:
                reqcode = 1;
                i2.putExtra("allPC", "allPC");
                i2.putExtra("reqcode", reqcode);
                break;
            case R.id.ll_tocity:
                reqcode = 2;
                i2.putExtra("allPC", "allPC");
                i2.putExtra("reqcode", reqcode);
                break;
            default:

                break;
        }
        // Started from the fragment so the result comes back to this fragment's onActivityResult.
        startActivityForResult(i2, reqcode);
    }

    private void showCarTypeDialog() {

        // The picker is created with list type 2 and its select listener is set only the first
        // time.
        if (carTypeDialog == null) {
            carTypeDialog = new CarPickerDialog(getActivity(), ActiveListHolder.getCarTypes(2), 2);

            carTypeDialog.setOnSelectListener(obj -> VipFragment.this.onCarTypeSelected(obj));
        }
        carTypeDialog.showDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled picker, leave the filters and the list
        // unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 1: {
                        System.out.println("哈哈1"+data.getStringExtra("cName")+"==="+data.getStringExtra("cId"));
                        // The city name is shown, and its "cId" is kept in the tag, which
                        // loadGoodsWithLocation sends as "fc".
                        tvFromcity.setText(data.getStringExtra("cName"));
                        tvFromcity.setTag(data.getStringExtra("cId"));
                        reloadFirstPage();
                    }
                    break;
                    case 2: {
                        System.out.println("哈哈2"+data.getStringExtra("cName")+"==="+data.getStringExtra("cId"));
                        // Same as the from-city case, but the tag is later sent as "tc".
                        tvTocity.setText(data.getStringExtra("cName"));
                        tvTocity.setTag(data.getStringExtra("cId"));
                        reloadFirstPage();
                    }
                    break;
                    // 抢货成功
                    case 1000:
                        // Code 1000 comes from openGrabConfirm, so a successful grab reloads page
                        // 1 with fresh countdowns.
                        reloadFirstPage();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Seconds since the last load started. bindItem subtracts it from each row's server countdown;
     * loadGoodsWithLocation resets it to 0.
     */
    private int elapsedSeconds = 0;
    @SuppressLint("HandlerLeak")
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (goodsAdapter != null) {
                elapsedSeconds ++ ;
                goodsAdapter.notifyDataSetChanged();
            }
            countdownHandler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    // 加载货源- 带入位置
    private void loadGoodsWithLocation() {
        // Countdowns restart from the values in the coming response, so the elapsed offset starts
        // over.
        elapsedSeconds = 0;
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showToast("网络异常，请稍后再试！");
            return;
        }
        // The four filter tags are read now, before the location arrives, so the request uses the
        // filters as they were when the load started.
        String fc = tvFromcity.getTag().toString();
        String dc = tvTocity.getTag().toString();
        String vt = tvCarType.getTag().toString();
        String vl = tvCarLength.getTag().toString();
        LocationHelper helper = new LocationHelper(PubParamsApplication.getAppContext());
        helper.startLocation();
        // The request is sent from the location callback, so no goods are fetched until a location
        // fix arrives.
        helper.setOnLocationListener(location -> fetchGoods(helper,fc,dc,vt,vl,location));
    }

    private void fetchGoods(LocationHelper helper, String fc, String tc, String vt, String vl, BDLocation myLocation) {
        // Only the first fix is needed, so location updates stop before the request is built.
        helper.stopLocation();
        String lat = myLocation.getLatitude() + "";
        String lon = myLocation.getLongitude() + "";

        FinalHttp fh = new FinalHttp();
        // Requests time out after 15000 ms, which reaches onFailure.
        fh.configTimeout(1000 * 15);
        AjaxParams params = CommonParams.getBaseParams();
        params.put("fc", fc);
        params.put("tc", tc);
        params.put("vt", vt);
        params.put("vl", vl);
        // The base params from CommonParams are extended with the filter tags, "isUseVip" set to
        // 1, the position and the page number.
        params.put("isUseVip", "1");
        params.put("lat", lat);
        params.put("lon", lon);
        params.put("pg", pageNo + "");

        // The ticker stays stopped while the request runs and restarts only when showGoods gets a
        // non-empty list.
        countdownHandler.removeCallbacksAndMessages(null);
        Log.e("DEVLOG","VipFragment params:"+params.toString());
        fh.post(ApiUrls.QUERY_VIP_GOODS, params, new AjaxCallBack() {
            @Override
            public void onSuccess(Object t) {
                parseGoodsResponse((String) t);
            }

            private void hideRefreshSpinner() {
                refreshLayout.setRefreshing(false);
            }

            public void parseGoodsResponse(String t) {
                Log.e("DEVLOG","VipFragment onSuccess t:"+t);
                try {
                    JSONObject jsonObject = JSON.parseObject(t);
                    // "s" equal to "1" means success; any other value passes the server's "m" text
                    // to onFailure as the message to show.
                    if ("1".equals(jsonObject.getString("s"))) {
                        VipGoods data = JsonUtil.parseObject(t, VipGoods.class);
                        if (data != null) {
                            List<VipGoods.Da> response = data.getDa();
                            // The response arrives off the UI thread, so the list is shown through
                            // runOnUiThread; requireNonNull throws if the fragment is detached,
                            // and that lands in the catch below.
                            Objects.requireNonNull(getActivity()).runOnUiThread(() -> showGoods(response));
                        } else {
                            onFailure(new Exception(), "");
                        }
                    } else {
                        onFailure(new Exception(), jsonObject.getString("m"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors show the exception text as the empty-state message.
                    onFailure(e, e.toString());
                }
            }

            private void showGoods(List<VipGoods.Da> list){
                if (goodsAdapter != null) {
                    goodsAdapter.removeAllFooterView();
                }

                // Stops the pull-to-refresh spinner after a 100 ms delay.
                refreshLayout.postDelayed(() -> hideRefreshSpinner(),100);

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
                // 处理分页
                if (pageNo == 1) {
                    goodsList = list;
                } else {
                    goodsList.addAll(list);
                }

                if (goodsList != null && goodsList.size() > 0) {
                    refreshLayout.setVisibility(View.VISIBLE);
                    vipGoodsList.setVisibility(View.VISIBLE);
                    llNoData.setVisibility(View.GONE);
                    if (goodsAdapter != null) {
                        goodsAdapter.setNewData(goodsList);
                        // Checked again after new data, so load-more stays off when all rows fit
                        // on screen.
                        goodsAdapter.disableLoadMoreIfNotFullPage();
                        goodsAdapter.notifyDataSetChanged();
                        // Ends the current load-more so the adapter can ask for the next page.
                        goodsAdapter.loadMoreComplete();

                    }
                    // Clears any pending tick before posting a new one, so there is never more
                    // than one ticker running.
                    countdownHandler.removeCallbacksAndMessages(null);
                    countdownHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    // An empty result hides the list and shows the empty state without the retry
                    // text.
                    refreshLayout.setVisibility(View.GONE);
                    vipGoodsList.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                    tvNodata.setText("这里没有货源，换个城市试试");
                    imgNodata.setImageResource(R.mipmap.nograd);
                    tvLoadingFailedRefresh.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                Log.e("DEVLOG","VipFragment onFailure t:"+t+"  strMsg:"+strMsg);
                // Runs only while attached; a response after detach is dropped.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(() -> showGoodsError(strMsg));
                }
            }

            private void showGoodsError(String strMsg){
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
                if (goodsAdapter != null) {
                    goodsAdapter.removeAllFooterView();
                }
                refreshLayout.postDelayed(() -> stopRefreshing(),100);
                refreshLayout.setVisibility(View.GONE);
                vipGoodsList.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
                // An empty message falls back to the server_error string; the retry text below
                // calls reloadFirstPage through onClick.
                tvNodata.setText(TextUtils.isEmpty(strMsg) ? getResources().getString(R.string.server_error) : strMsg);
                imgNodata.setImageResource(R.mipmap.icon_nodata);
                tvLoadingFailedRefresh.setVisibility(View.VISIBLE);
            }

            private void stopRefreshing(){
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void showCarLengthDialog(){
        // Uses list type 2, the same as the vehicle-type picker.
        carLengthDialog =  new CarPickerDialog(getActivity(), ActiveListHolder.getCarLengths(2), 2);

        carLengthDialog.setOnSelectListener(obj -> onCarLengthSelected(obj));
        carLengthDialog.showDialog();
    }

    private void onCarLengthSelected(Object obj){
        if (obj instanceof String) {
            // The "不限" choice keeps its label and sends tag "0"; any other value gets "米" added to
            // its label, so "4.2" shows "4.2米" with tag "4.2".
            if ("不限".equals(obj.toString())) {
                tvCarLength.setText(obj.toString());
                tvCarLength.setTag("0");
            } else {
                tvCarLength.setText(obj.toString() + "米");
                tvCarLength.setTag(obj.toString());
            }
            // Only String choices change the filter; any other object is ignored and nothing
            // reloads.
            reloadFirstPage();
        }
    }

    private void loadVipInfo(){
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showToast("网络异常，请稍后再试！");
            return;
        }
        // A GET with only the base params; the answer sets isVip, memberType and the member panel.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = CommonParams.getBaseParams();
        fh.get(ApiUrls.QUERY_VIP_CONFIG, params, new AjaxCallBack() {
            @Override
            public void onSuccess(Object t) {
                parseVipInfo((String) t);
            }

            public void parseVipInfo(String t) {
                // Calls the base onSuccess before parsing.
                super.onSuccess(t);
                try {
                    Log.e("DEVLOG", "showVipInfo onSuccess t:" + t);
                    JSONObject jObject = JSONObject.parseObject(t);
                    String s = jObject.getString("s");
                    // Each missing level, whether data, da or user, goes to onFailure with "data
                    // is null", which closes the dialog and shows a toast.
                    if ("1".equals(s)) {
                        QryVipConfig data = JsonUtil.parseObject(t, QryVipConfig.class);
                        if (data!=null){
                            QryVipConfig.Da da = data.getDa();
                            if (da!=null){
                                QryVipConfig.User user = da.getUser();
                                if (user!=null){
                                    isVip = user.getIsVip();
                                    Log.e("DEVLOG","VipFragment showVipInfo isVip:"+isVip);
                                    String uimg = user.getImage();
                                    String remark = user.getRemark();
                                    String memberExpireTime = user.getMemberExpireTime();
                                    // Saves the member flag in the session user info as a string
                                    // such as "1".
                                    userSession.getUserInfo().setIsvip(isVip+"");
                                    memberType = user.getMemberType();
                                    String remainingNumText = user.getRemainingNumText(); //次卡剩余次数
                                    String explain = user.getExplain(); //会员介绍文字
                                    // UI changes must run on the main thread; requireNonNull
                                    // throws while detached, and the catch below sends that to
                                    // onFailure.
                                    Objects.requireNonNull(getActivity())
                                            .runOnUiThread(() -> showVipDetails(remark,uimg,explain,memberExpireTime,remainingNumText,da));
                                }else {
                                    onFailure(new Exception(),"data is null");
                                }
                            }else {
                                onFailure(new Exception(),"data is null");
                            }
                        }else {
                            onFailure(new Exception(),"data is null");
                        }
                    } else {
                        onFailure(new Exception(), jObject.getString("m"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(e, e.toString());
                }
            }

            private void showVipDetails(String remark,String uimg,String explain,String memberExpireTime,String remainingNumText,QryVipConfig.Da da){
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
                Log.e("DEVLOG","VipFragment showVipInfo remark:"+remark);
                tvData.setText(remark);

                if (!TextUtils.isEmpty(uimg)){
                    ImageLoader.with(getContext())
                            .load(uimg)
                            .dontAnimate()
                            .into(imgUserphoto);
                }else {
                    ImageLoader.with(getContext())
                            .load(R.mipmap.myinfo_default_head)
                            .dontAnimate()
                            .into(imgUserphoto);
                }

                // Members see the expiry or remaining-count card and the explain HTML; everyone
                // else sees the plan list and a disabled card.
                if (isVip == 1) {
                    llTime.setVisibility(View.VISIBLE);
                    vipList.setVisibility(View.GONE);
                    llVipCard.setClickable(true);
                    llVipCard.setEnabled(true);
                    webLl.setVisibility(View.VISIBLE);
                    // The explain text is loaded as HTML with no base URL.
                    webView.loadDataWithBaseURL(null, explain, "text/html", "UTF-8", null);

                    // Type 1 shows memberExpireTime and type 2 shows remainingNumText; any other
                    // type leaves the card background and time text as they were.
                    if (1 == memberType) {
                        llVipCard.setBackgroundResource(R.mipmap.vip_jcard);
                        tvVipTime.setText(memberExpireTime);
                    } else if (2 == memberType) {
                        llVipCard.setBackgroundResource(R.mipmap.vip_ccard);
                        tvVipTime.setText(remainingNumText);
                    }
                } else {
                    llTime.setVisibility(View.GONE);
                    vipList.setVisibility(View.VISIBLE);
                    vipList.setOnItemClickListener((parent,view,position,id) -> onMemberClick(parent,view,position,id));
                    tvData.setTextColor(getResources().getColor(R.color.vip_text_bg_color));
                    llVipCard.setClickable(false);
                    llVipCard.setEnabled(false);
                    webLl.setVisibility(View.GONE);
                    List<QryVipConfig.Member> memberList = da.getMember();

                    // The plan adapter is created once and then reused with new data on later
                    // loads.
                    if (vipListAdapter != null) {
                        vipListAdapter.setData(memberList);
                        vipListAdapter.notifyDataSetChanged();
                    } else {
                        vipListAdapter = new VipAdapter(getContext(), memberList);
                        vipList.setAdapter(vipListAdapter);
                    }
                }
            }

            private void onMemberClick(AdapterView<?> parent, View view, int position, long id) {
                if (vipListAdapter != null) {
                    QryVipConfig.Member item = (QryVipConfig.Member) vipListAdapter.getItem(position);
                    if (item != null) {
                        // This local value from the tapped plan shadows the memberType field.
                        // Types 1 and 2 open card payment and type 3 opens the deposit page; any
                        // other value does nothing.
                        int memberType = item.getMemberType();
                        switch (memberType) {
                            case 1:
                            case 2:
                                Intent vipIntent = new Intent(getContext(),PayVipCardActivity.class);
                                vipIntent.putExtra("type", memberType);
                                vipIntent.putExtra("isvip", isVip);
                                startActivity(vipIntent);
                                break;
                            case 3:
                                Intent introductionIntent = new Intent(getContext(),DepositActivity.class);
                                startActivity(introductionIntent);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }


            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                Log.e("DEVLOG", "showVipInfo onFailure t： " + t);
                Log.e("DEVLOG", "showVipInfo onFailure strMsg： " + strMsg);

                // Skipped when detached, so no UI is touched after the fragment leaves its
                // activity.
                if(getActivity()!=null){
                    Objects.requireNonNull(getActivity()).runOnUiThread(this::showVipInfoError);
                }
            }

            private void showVipInfoError(){
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }

                ToastUtil.showToast("会员数据获取失败！");
            }
        });
    }

    private VipAdapter vipListAdapter;

    /**
     * Draws VIP goods rows. It is redrawn each second by the ticker, so bindItem recomputes each
     * countdown and grab state every time.
     */
    class GoodsAdapter extends BaseQuickAdapter{

        private Context context;

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            // The adapter is untyped, so every item is cast to VipGoods.Da before binding.
            bindItem(helper, (VipGoods.Da) item);
        }

        public GoodsAdapter(Context context, int layoutResId, List<VipGoods.Da> data) {
            super( layoutResId,data);
            this.context = context;

        }

        protected void bindItem(BaseViewHolder holder , VipGoods.Da bean) {
            if (bean == null)
                return;
            String dpic = bean.getDpic();
            // 是否报价
            String isoffer = bean.getIsoffer();
            holder.setText(R.id.tv_from, bean.getFc());
            holder.setText(R.id.tv_to, bean.getTc());
            holder.setText(R.id.tv_company, bean.getCpna());
            String istailboard = bean.getIstailboard();
            String tailboardStr = bean.getTailboardStr();
           // The tail-board text is cleared for other values, so a recycled row does not keep an
           // earlier row's text.
           if("1".equals(istailboard)){
               holder.setText(R.id.tv_tail_board, tailboardStr);
           }else{
               holder.setText(R.id.tv_tail_board, "");
           }

            // 是否有奖励
           String rewardstr = bean.getRewardstr();
           if (!TextUtils.isEmpty(rewardstr)){
               holder.setText(R.id.reward_tv, rewardstr);
               holder.setVisible(R.id.reward_tv, true);
               holder.setBackgroundRes(R.id.reward_tv,R.mipmap.img_remard);
           }else{
               holder.setGone(R.id.reward_tv, false);
           }
            // 距离
           String distkmstr = bean.getDistkmstr();
           if (!TextUtils.isEmpty(distkmstr)){
               holder.setText(R.id.tv_meters, distkmstr);
               holder.setVisible(R.id.tv_meters, true);
           } else {
               holder.setGone(R.id.tv_meters, false);
           }
            StringBuilder builder = new StringBuilder();
            String tag = bean.getTag();
            // The tag field is read as a JSON array and its items are joined with spaces, so
            // ["A","B"] shows "A B"; an empty or missing array hides the label.
            if(!TextUtils.isEmpty(tag)&&tag.length()>0){
                //标签
                JSONArray formArray = JSONArray.parseArray(tag);
                if(formArray.size()>0){
                    for(int i=0;i<formArray.size();i++){
                        if(i>0){
                            builder.append(" ");//标签之间加个空格
                        }
                        builder.append(formArray.get(i));
                    }
                    holder.setText(R.id.tv_type,builder.toString());
                    holder.setVisible(R.id.tv_type,true);
                }else {
                    holder.setGone(R.id.tv_type,false);
                }
            }else {
                holder.setGone(R.id.tv_type,false);
            }


            holder.setText(R.id.tv_baojia, bean.getPrc());
            holder.setText(R.id.tv_goods, bean.getGn() + bean.getGw());
            String carInfo = bean.getVl() + bean.getVt();
            holder.setText(R.id.tv_time, bean.getDt());
            // The quote area is hidden first and shown again only when the grab condition below
            // holds, so recycled rows start hidden.
            holder.setGone(R.id.lay_baojia,false);

            String offertp = bean.getOffertp();
            String isauto = bean.getIsauto();
            // The grab label and quote area show when isauto is "2", or when isauto is "0" and
            // offertp is "1".
            if("2".equals(isauto)||("0".equals(isauto)&&"1".equals(offertp))){
                holder.setVisible(R.id.the_common_lay,true);
                holder.setText(R.id.tv_sub,"抢");
                holder.setVisible(R.id.lay_baojia,true);
                // Both branches set the car text; blank car info only hides the lb_need label.
                if(TextUtils.isEmpty(carInfo.trim())){
                    holder.setText(R.id.tv_car,carInfo);
                    holder.setGone(R.id.lb_need, false);
                }else{
                    holder.setText(R.id.tv_car,carInfo);
                    holder.setVisible(R.id.lb_need, true);
                }
            }

            holder.addOnClickListener(R.id.img_sub);

            //倒计时，剩余秒数大于0时倒计时，否则没有倒计时
            long totalSecond = 0;
            String cdown = bean.getCdown();
            if (!TextUtils.isEmpty(cdown)) {
                totalSecond = Long.valueOf(cdown) - elapsedSeconds;
            }

            int isgrab = Integer.valueOf(bean.getIsgrab());

            // Example: cdown "3725" after 5 ticks gives 3720 s, so hour 1, min 62 % 60 = 2, sec 0,
            // shown as "01", "02" and "00".
            if (totalSecond > 0 && isgrab != 0) {
                long day = totalSecond / 86400;
                long hour = totalSecond / 3600;
                long min = totalSecond / 60 % 60;
                long sec = totalSecond / 1 % 60;
                if(hour<10){
                    holder.setText(R.id.tv_hour,"0"+hour);
                }else {
                    holder.setText(R.id.tv_hour,""+hour);
                }
                if(min<10){
                    holder.setText(R.id.tv_min,"0"+min);
                }else {
                    holder.setText(R.id.tv_min,""+min);
                }
                if(sec<10){
                    holder.setText(R.id.tv_sec,"0"+sec);
                }else {
                    holder.setText(R.id.tv_sec,""+sec);
                }
                holder.setTextColor(R.id.tv_hour,context.getResources().getColor(R.color.red_text1));
                holder.setTextColor(R.id.tv_min,context.getResources().getColor(R.color.red_text1));
                holder.setTextColor(R.id.tv_sec,context.getResources().getColor(R.color.red_text1));
                holder.setTextColor(R.id.tv_maohao,context.getResources().getColor(R.color.red_text1));
                holder.setTextColor(R.id.tv_maohao1,context.getResources().getColor(R.color.red_text1));
                // Status "0" lets onItemChildClick open the grab screen; it is set to "1" below
                // when isoffer is not "0", so the tap is ignored.
                bean.setStatus("0");
                //抢单
                holder.setBackgroundRes(R.id.layout_time_all,R.drawable.yw_huoyuan_adapter_item_time_red_bg);
                if("0".equals(isoffer)){
                    bean.setStatus("0");
                    holder.setBackgroundRes(R.id.img_sub,R.mipmap.the_orange_img);
                }else{
                    bean.setStatus("1");
                    holder.setBackgroundRes(R.id.img_sub,R.mipmap.the_black_img);
                }
            } else {
                // 此货源已结束
                holder.setText(R.id.tv_hour,"00");
                holder.setText(R.id.tv_min,"00");
                holder.setText(R.id.tv_sec,"00");
                holder.setTextColor(R.id.tv_hour,context.getResources().getColor(R.color.itemdivider));
                holder.setTextColor(R.id.tv_min,context.getResources().getColor(R.color.itemdivider));
                holder.setTextColor(R.id.tv_sec,context.getResources().getColor(R.color.itemdivider));
                holder.setTextColor(R.id.tv_maohao,context.getResources().getColor(R.color.itemdivider));
                holder.setTextColor(R.id.tv_maohao1,context.getResources().getColor(R.color.itemdivider));
                holder.setText(R.id.tv_sub,"已结束");
                bean.setStatus("1");
                holder.setBackgroundRes(R.id.img_sub,R.mipmap.the_black_img);
                holder.setBackgroundRes(R.id.layout_time_all,R.drawable.yw_huoyuan_adapter_item_time_gray_bg);
            }
            holder.setVisible(R.id.the_btn_lay,true);
            // Both the row and the grab image report clicks to onItemChildClick.
            holder.addOnClickListener(R.id.ll_item);
        }
    }

    /**
     * Request code 1000 makes onActivityResult reload page 1 when the grab screen returns
     * RESULT_OK; sdpost is not sent.
     */
    public void openGrabConfirm(String gid,String sdpost) {
        Intent intent = new Intent(getActivity(),NewGrabSureActivity.class);
        intent.putExtra("goodid", gid);
        intent.putExtra("type", 2);
        startActivityForResult(intent,1000);
    }

    private void openOrderDetail(String goodId){
        Intent intent = new Intent(getContext(),GrabOrderDetailActivity.class);
        intent.putExtra("oid", goodId);
        //启动源标识
        intent.putExtra("SourceActive", "1");
        startActivity(intent);
    }

    @OnClick({2131297256, 2131297257, 2131297332, 2131297399, 2131297294, 2131297293, 2131298267, 2131297403,
            2131298616})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_vip:
                // Switches to the VIP panel and hides the goods page; showVipPanel uses this to
                // make layVip visible before loading.
                tvVip.setTextColor(getResources().getColor(R.color.vip_text_pressed_color));
                llVipGoodsPage.setVisibility(View.GONE);
                layVip.setVisibility(View.VISIBLE);
                vipScroll.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_fromcity:
                openProvinceSelect(llFromcity);
                break;
            case R.id.ll_tocity:
                openProvinceSelect(llTocity);
                break;
            case R.id.ll_carType:
                showCarTypeDialog();
                break;
            case R.id.ll_carLength:
                showCarLengthDialog();
                break;
            case R.id.ll_vip_card:
                openVipCardPage();
                break;
            case R.id.tv_viphelper:
                // The help page URL carries the app version code as "vc" and the session token as
                // "tk".
                String url = AppConfig.getBaseUrl() + "/AppV3Page/VIPHelperPage" +
                        "?vc=" + AppInfoUtil.getVersionCode() +
                        "&tk=" + userSession.getUserInfo().getToken();
                LinkRouter.WebPageLauncher.openWebPage(getContext(), url, "会员帮助");
                break;
            case R.id.tv_loading_failed_refresh:
                reloadFirstPage();
                break;
            default:
                break;
        }
    }
    private void openVipCardPage(){
        Intent intent = new Intent(getContext(),PayVipCardActivity.class);
        // Sends the memberType and isVip values from the last config response.
        intent.putExtra("type", memberType);
        intent.putExtra("isvip", isVip);
        startActivity(intent);
    }

    private void loadNextPage(){
        // The page number goes up before the request, and showGoods appends the results because
        // pageNo is above 1.
        pageNo++;
        loadGoodsWithLocation();
    }

    private void loadMoreDelayed(){
        // Delays the next page by one second after load-more fires.
        vipGoodsList.postDelayed(() -> loadNextPage(), 1000);
    }

    private void reloadFirstPage(){
        // Resets pagination so showGoods replaces the list instead of appending.
        pageNo = 1;
        loadGoodsWithLocation();
    }

    private void onCarTypeSelected(Object obj){
        // Only CarModel choices change the filter; the model id is kept in the tag and sent as
        // "vt".
        if (obj instanceof CarModel) {
            CarModel model =  (CarModel) obj;
            if(model!=null){
                tvCarType.setText(model.getName());
                tvCarType.setTag(model.getId());
                reloadFirstPage();
            }
        }
    }

    private void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position){
        Log.e("DEVLOG","VipFragment onItemChildClick");
        int id = view.getId();
        // Takes focus on the tapped view, the same trick used for layVip.
        view.requestFocus();
        VipGoods.Da item = (VipGoods.Da) adapter.getItem(position);
        switch (id) {
            case R.id.ll_item:
                if (item != null) {
                    openOrderDetail(item.getId());
                }
                break;
            case R.id.img_sub:
                 if (item != null) {
                     String status = item.getStatus();
                     //状态为已结束的直接抢的时候跳出
                     if("1".equals(status)){
                         return;
                     }
                     //进行抢单
                     openGrabConfirm(item.getId(),item.getSdpost());
                 }
                break;
            default:
                break;
        }
    }
}
