/*
 * Shows the user's fuel cards in a vertical list. When a card with a positive balance is tapped,
 * it takes one location fix, asks for nearby stations and opens a web page for the first station
 * found. initPresenter creates OilListPresenter, initData builds the adapter, and getData asks for
 * the card list as request type 0. The presenter answers through onSuccess and onFailure with the
 * same type: 0 fills the list, 1 handles the station search. Each request signs appKey + token +
 * version code + timestamp + appKey with a fresh timestamp.
 */
package com.beldalin.gps.mvp.myoil.oilfra;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.beldalin.gps.active.E6OilCheckActivity;
import com.beldalin.gps.adapter.OilCardListAdapter;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.NearlyOilStationBean;
import com.beldalin.gps.bean.OilCardListBean;
import com.beldalin.gps.dialog.AuthDialogManager;
import com.beldalin.gps.location.LocationHelper;
import com.beldalin.gps.mvp.base.BaseFragment;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.DeviceUtil;
import com.beldalin.gps.util.SignUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.util.web.WebPageLauncher;
import com.storage.core.KeyValueStore;
import com.calvomex.gps.R;

/**
 *
 * 功能：加油卡列表界面
 */
public class OilCardListFragment extends BaseFragment {

    private RecyclerView rv_oil_card_list;
    /**
     * Chooses between replacing the list (1) and appending to it (any other value); onResume
     * resets it to 1 and onFailure keeps it at 1 or more.
     */
    private int currentPage = 1;

    private OilCardListAdapter oilCardListAdapter;
    /**
     * Holds the last type 0 response; item clicks index into its list by adapter position, so it
     * must be set before any click.
     */
    private OilCardListBean oilCardListBean;

    private View ll_no_data;
    private TextView tv_tips;
    private ImageView iv_tips;
    private OilListPresenter oilListPresenter;
    /**
     * Read from the fragment arguments; if absent it stays null, and string concatenation then
     * puts "null" into every signature.
     */
    private String appKey;
    /**
     * These four are filled once in initData; each request below builds its own token, version,
     * timestamp and signature instead.
     */
    private String token;
    private String vc;
    private String timestamp;
    private String signdata;
    private UserSession userSession;
    /**
     * Session keyed by the phone number of the default session; onFailure uses that number to
     * build the key it clears.
     */
    private UserSession userSessionTelephone;

    private String lat;
    /**
     * Set by the location callback and read later by the type 1 success branch to build the
     * station URL.
     */
    private String lng;
    private String oilCardId;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_oil_card_list;
    }


    @Override
    public void initAllViews(Bundle savedInstanceState) {

        rv_oil_card_list = (RecyclerView) mRootView.findViewById(R.id.rv_oil_card_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.b(LinearLayoutManager.VERTICAL);
        rv_oil_card_list.setLayoutManager(linearLayoutManager);
        //设置空布局
        ll_no_data = LayoutInflater.from(getContext()).inflate(R.layout.oil_no_data_layout, null);

        //设置空布局内容
        tv_tips = (TextView) ll_no_data.findViewById(R.id.tv_tips);
        iv_tips = (ImageView) ll_no_data.findViewById(R.id.iv_tips);
        // The empty view is inflated without a parent so the adapter can host it as its empty
        // view.
        tv_tips.setText(getResources().getString(R.string.no_oil_card_list));
        iv_tips.setImageResource(R.mipmap.no_oil_card);

    }

    @Override
    public void setListeners() {


    }

    @Override
    public void initData() {

        userSession = new UserSession(getActivity());
        userSessionTelephone = new UserSession(getActivity(), userSession.getPhoneNumber());
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("appKey")) {

            appKey = bundle.getString("appKey");
        }
        // Starts with no data; the card list arrives later through onSuccess type 0.
        oilCardListAdapter = new OilCardListAdapter(R.layout.oil_card_list_item_layout, null, getActivity());
        oilCardListAdapter.setEmptyView(ll_no_data);
        oilCardListAdapter.bindToRecyclerView(rv_oil_card_list);
        // Cards arrive as one page, so load-more paging stays off.
        oilCardListAdapter.setEnableLoadMore(false);
        oilCardListAdapter.setOnItemClickListener((adapter, view, position) -> onListItemClick(adapter, view, position));
        rv_oil_card_list.setAdapter(oilCardListAdapter);

        token = (String) KeyValueStore.get("token_key");
        vc = String.valueOf(AppInfoUtil.getVersionCode());
        timestamp = DeviceUtil.formatTime(System.currentTimeMillis(), "yyyyMMddHHmmss");
        signdata = SignUtil.sign(appKey + token + vc + timestamp + appKey);
    }

    private void onListItemClick(BaseQuickAdapter adapter, View view, int position) {

        // Strips the currency character and parses the rest, e.g. "50.00元" gives 50.0 and
        // continues, while "0元" gives 0 and shows the low-balance toast; text that still isn't
        // numeric makes Double.valueOf throw NumberFormatException.
        if (Double.valueOf((oilCardListBean.getDa().get(position).getMoney().replace("元", ""))) <= 0) {

            showToast("当前油卡余额不足，无法支付");
            return;
        }

        // Each tap creates a new client. The listener stops it on the first fix, so one tap yields
        // at most one station search.
        LocationHelper client = new LocationHelper(getActivity().getApplicationContext());
        client.start();
        client.registerListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                client.stop();
                // Coordinates are stored in fields because the station URL is built later in
                // onSuccess, after the presenter replies.
                lat = bdLocation.getLatitude() + "";
                lng = bdLocation.getLongitude() + "";
                oilCardId = oilCardListBean.getDa().get(position).getOilCardId() + "";
                searchNearlyOilStation(oilCardListBean.getDa().get(position).getOrgLogoType() + "");
            }
        });
    }

    private void searchNearlyOilStation(String logoType) {

        String tk = (String) KeyValueStore.get("token_key");
        String vc = String.valueOf(AppInfoUtil.getVersionCode());
        String timestamp = DeviceUtil.formatTime(System.currentTimeMillis(), "yyyyMMddHHmmss");
        String sgin = SignUtil.sign(appKey + tk + vc + timestamp + appKey);

        // Sends the fix and the card's logo type as search parameters, then asks for request type
        // 1, which is routed to the station branch of onSuccess.
        oilListPresenter.initNearlyOilStationParams(timestamp, sgin, lat, lng, logoType);
        oilListPresenter.getNearlyOilStationData(1);
    }

    private void onLoadMoreRequested() {
    }

    @Override
    protected void getData() {

        String tk = (String) KeyValueStore.get("token_key");
        String vc = String.valueOf(AppInfoUtil.getVersionCode());
        String timestamp = DeviceUtil.formatTime(System.currentTimeMillis(), "yyyyMMddHHmmss");
        String sgin = SignUtil.sign(appKey + tk + vc + timestamp + appKey);

        // Request type 0 makes the presenter answer into the card-list branch of onSuccess and
        // onFailure.
        oilListPresenter.initOilCardListParams(timestamp, sgin);
        oilListPresenter.getOilCardListData(0);
    }

    @Override
    protected void initPresenter() {
        oilListPresenter = new OilListPresenter();
        oilListPresenter.attachView(this);
    }

    @Override
    public void onSuccess(Object object, int type) {

        switch (type) {
            case 0:

                oilCardListBean = (OilCardListBean) object;
                // After onResume sets page 1, the response replaces the list rather than adding to
                // it.
                if (currentPage == 1) {

                    oilCardListAdapter.setNewData(oilCardListBean.getDa());
                } else {

                    oilCardListAdapter.addData(oilCardListBean.getDa());
                }
                oilCardListAdapter.loadMoreComplete();
                oilCardListAdapter.disableLoadMoreIfNotFullPage();
                break;

            case 1:

                String tk = (String) KeyValueStore.get("token_key");
                String vc = String.valueOf(AppInfoUtil.getVersionCode());
                // Also overwrites the timestamp field, so the URL below, which reads the field,
                // carries the same value that was signed here.
                String ti = timestamp = DeviceUtil.formatTime(System.currentTimeMillis(), "yyyyMMddHHmmss");
                String si = SignUtil.sign(appKey + tk + vc + ti + appKey);

                NearlyOilStationBean nearlyOilStationBean = (NearlyOilStationBean) object;

                if (nearlyOilStationBean.getDa().size() > 0) {

                    // Opens the first station returned (index 0). Fuel number and amount are left
                    // empty, and the location and card id come from the earlier tap.
                    String url = AppConfig.getBaseUrl() + "/Wallet/RefuelOilStation?vc=" + AppInfoUtil.getVersionCode() + "&tk=" + tk
                            + "&timestamp=" + timestamp + "&signdata=" + si + "&siId=" + nearlyOilStationBean.getDa().get(0).getOilId() + "&fuelno=&money=&lat="
                            + lat + "&lng=" + lng + "&oilCardId=" + oilCardId;

                    WebPageLauncher.open(getActivity(), url, "加油");
                } else {
                    // An empty station list gives only this toast and opens no page.
                    showToast("附近10KM没有加油站，请稍后重试");
                }

                break;
        }

    }

    @Override
    public void onFailure(String errorMsg, int type) {
        super.onFailure(errorMsg, type);

        hideLoading();
        if (type == 0) {

            // Steps the page back after a failed list load and floors it at 1, e.g. 1 becomes 0
            // and then 1 again.
            currentPage--;
            if (currentPage <= 0) {
                currentPage = 1;
            }

            // On a signature-check failure message, it blanks the stored "oil_" + phone entry,
            // opens E6OilCheckActivity and finishes the host activity.
            if (errorMsg.contains("验签失败")) {
                ToastUtil.show(errorMsg);
                KeyValueStore.put("oil_" + userSessionTelephone.getPhoneNumber(), "");
                startActivity(new Intent(getActivity(), E6OilCheckActivity.class));
                getActivity().finish();
            }
        }

    }

    @Override
    public void onOutTime(int type) {
        AuthDialogManager.getInstance().show(getActivity(), "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the fragment from the presenter when the fragment is destroyed.
        oilListPresenter.detachView();
    }

    @Override
    public void onResume() {

        // Reset before super.onResume so the next list result replaces the current list rather
        // than appending to it.
        currentPage = 1;
        super.onResume();
    }
}
