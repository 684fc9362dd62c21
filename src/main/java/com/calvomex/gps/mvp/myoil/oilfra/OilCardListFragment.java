/*
 * Shows the user's oil cards in a vertical list loaded through OilListPresenter, and turns a tap
 * on a card with a positive balance into an in-app web refueling page. Each request carries a
 * fresh timestamp and an MD5 signature of appKey, token, version code and timestamp. getData asks
 * for the card list as request type 0. A card tap takes one location fix, converts it with
 * MapUtils and asks for nearby stations as type 1. onSuccess routes both replies by that type, and
 * for stations opens a URL built from the first station, the stored coordinates and the chosen
 * card id.
 */
package com.calvomex.gps.mvp.myoil.oilfra;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.hawk.Hawk;
import com.calvomex.gps.R;
import com.calvomex.gps.active.E6OilCheckActivity;
import com.calvomex.gps.adapter.OilCardListAdapter;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.GPS;
import com.calvomex.gps.bean.NearlyOilStationBean;
import com.calvomex.gps.bean.OilCardListBean;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.location.BDLocByOneService2;
import com.calvomex.gps.mvp.base.BaseFragment;
import com.calvomex.gps.util.DateUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.MD5Util;
import com.calvomex.gps.util.MapUtils;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.util.skinutil.IntentToH5Util;

public class OilCardListFragment extends BaseFragment {
    /**
     * Created and attached in initPresenter and detached in onDetach, so every request method
     * assumes it is already attached.
     */
    private OilListPresenter oilListPresenter;
    /**
     * When this is 1, onSuccess replaces the adapter's rows; otherwise it appends them. onResume
     * resets it to 1, and a failed list load steps it back without going below 1.
     */
    private int currentPage = 1;
    private RecyclerView rv_oil_card_list;
    private OilCardListAdapter oilCardListAdapter;
    /**
     * Holds the latest list reply, and item taps index into its da list, so tap position i must
     * match the adapter's row i.
     */
    private OilCardListBean oilCardListBean;
    private View ll_no_data;
    private TextView tv_tips;
    private ImageView iv_tips;
    private String token;
    private String vc;
    private String timestamp;
    private String signdata;

    /**
     * Set in the location callback and read later in onSuccess type 1 when the refueling URL is
     * built.
     */
    private String lat;
    private String lng;
    private String oilCardId;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_oil_card_list;
    }

    /**
     * Read from the fragment arguments in initData and placed both before and after the other
     * parts of every signature string; it stays null if the arguments lack it.
     */
    private String appKey;
    private UserSharedPreferences uspf;
    private UserSharedPreferences uspf_telphone;
    @Override
    public void initAllViews(Bundle savedInstanceState) {
        rv_oil_card_list = mRootView.findViewById(R.id.rv_oil_card_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_oil_card_list.setLayoutManager(layoutManager);

        // Inflated without a parent because initData hands it to the adapter as its empty view
        // rather than adding it to the layout directly.
        ll_no_data = LayoutInflater.from(getContext()).inflate(R.layout.oil_no_data_layout, null);
        tv_tips = ll_no_data.findViewById(R.id.tv_tips);
        iv_tips = ll_no_data.findViewById(R.id.iv_tips);
        tv_tips.setText(getResources().getString(R.string.no_oil_card_list));
        iv_tips.setImageResource(R.mipmap.no_oil_card);
    }

    @Override
    public void setListeners() {

    }

    @Override
    public void initData() {
        uspf = new UserSharedPreferences(getActivity());
        // A second preference store keyed by the phone number from the first; onFailure uses its
        // phone number to build the Hawk key it clears.
        uspf_telphone = new UserSharedPreferences(getActivity(), uspf.getPhoneNum());

        Bundle bundle = getArguments();
        if (bundle!=null){
            if (bundle.containsKey("appKey")){//是否存在key
                appKey = bundle.getString("appKey");
            }
        }


        oilCardListAdapter = new OilCardListAdapter(R.layout.oil_card_list_item_layout, null, getActivity());
        oilCardListAdapter.setEmptyView(ll_no_data);
        oilCardListAdapter.bindToRecyclerView(rv_oil_card_list);
        // Paging by scroll is turned off, which matches the empty onLoadMoreRequested.
        oilCardListAdapter.setEnableLoadMore(false);
        oilCardListAdapter.setOnItemClickListener((adapter, view, i) -> onListItemClick(adapter, view, i));
        rv_oil_card_list.setAdapter(oilCardListAdapter);

        token = Hawk.get("token_key");
        vc = String.valueOf(HdcUtil.getVersionCode());
        timestamp = DateUtil.getDateToString(System.currentTimeMillis(), "yyyyMMddHHmmss");
        // The timestamp has 14 digits, from year down to second, and the signature is MD5(appKey +
        // token + vc + timestamp + appKey).
        signdata = MD5Util.str2MD5(appKey + token + vc + timestamp + appKey);




    }

    private void onListItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Strips the yuan suffix and parses the rest, so "50元" becomes 50.0 and proceeds, while
        // "0.00元" becomes 0.0 and only shows the toast. Text that is still not a number throws
        // NumberFormatException.
        if (Double.valueOf(oilCardListBean.getDa().get(i).getMoney().replace("元", "")) <= 0) {
            showToast("当前油卡余额不足，无法支付");
        } else {

            BDLocByOneService2 location;
            // Each tap creates its own location service instance.
            location = new BDLocByOneService2(getActivity().getApplicationContext());
            location.start();//初始化定位
            //定位成功后搜索附近油站
            location.setListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    // Stops on the first fix, so each tap leads to one station search.
                    location.stop();
                    double theLat = aMapLocation.getLatitude();
                    double theLon = aMapLocation.getLongitude();

                    GPS latlon = MapUtils.changeLatlonToBaidu(theLat, theLon);
                    lat = "" + latlon.getWgLat();
                    lng = "" + latlon.getWgLon();
                    // Card id and org logo type come from the tapped row of the latest list reply.
                    oilCardId = ""+oilCardListBean.getDa().get(i).getOilCardId();
                    searchNearlyOilStation(""+oilCardListBean.getDa().get(i).getOrgLogoType());


                }
            });


        }
    }

    //搜索附近油站-用于调起加油接口
    private void searchNearlyOilStation(String orgType) {
        // Recomputed here rather than reusing the fields set in initData, so the timestamp
        // reflects the moment of this request.
        String token = Hawk.get("token_key");
        String vc = String.valueOf(HdcUtil.getVersionCode());
        String timestamp = DateUtil.getDateToString(System.currentTimeMillis(), "yyyyMMddHHmmss");
        String signdata = MD5Util.str2MD5(appKey + token + vc + timestamp + appKey);
        oilListPresenter.initNearlyOilStationParams(timestamp, signdata, lat, lng,orgType);
        // Type 1 sends the reply to the station branch of onSuccess.
        oilListPresenter.getNearlyOilStationData(1);
    }

    private void onLoadMoreRequested() {
    }

    @Override
    protected void getData() {
        String token = Hawk.get("token_key");
        String vc = String.valueOf(HdcUtil.getVersionCode());
        String timestamp = DateUtil.getDateToString(System.currentTimeMillis(), "yyyyMMddHHmmss");
        String signdata = MD5Util.str2MD5( appKey + token + vc + timestamp + appKey);
        oilListPresenter.initOilCardListParams(timestamp, signdata);
        // Type 0 sends the reply to the card-list branch of onSuccess.
        oilListPresenter.getOilCardListData(0);
    }

    @Override
    protected void initPresenter() {
        oilListPresenter = new OilListPresenter();
        oilListPresenter.attachView(this);
    }

    @Override
    public void onSuccess(Object o, int type) {
        switch (type) {
            case 0:
                oilCardListBean = (OilCardListBean) o;
                if (currentPage == 1) {
                    oilCardListAdapter.setNewData(oilCardListBean.getDa());
                } else {
                    oilCardListAdapter.addData(oilCardListBean.getDa());
                }
                oilCardListAdapter.loadMoreComplete();
                // Turns load-more off when the returned rows do not fill the visible page.
                oilCardListAdapter.disableLoadMoreIfNotFullPage();
                break;

            case 1:
                String token = Hawk.get("token_key");
                String vc = String.valueOf(HdcUtil.getVersionCode());
                // A new timestamp is stored and the signature is rebuilt, so the web page gets
                // values from the moment it is opened, not from the station request.
                timestamp = DateUtil.getDateToString(System.currentTimeMillis(), "yyyyMMddHHmmss");
                String signdata = MD5Util.str2MD5(appKey + token + vc + timestamp + appKey);


                NearlyOilStationBean nearlyOilStationBean = (NearlyOilStationBean) o;
                // Only the first returned station is used. An empty list only shows the
                // no-station-within-10-km toast.
                if (nearlyOilStationBean.getDa().size()>0){
                    // fuelno and money are sent empty, while lat, lng and oilCardId come from the
                    // tap that started the search.
                    String url = AppUrl.getBaseUrl() + "/Wallet/RefuelOilStation?vc=" + HdcUtil.getVersionCode() + "&tk=" + token  + "&timestamp=" + timestamp + "&signdata=" +signdata + "&siId=" + nearlyOilStationBean.getDa().get(0).getOilId() + "&fuelno=&money=&lat="+lat+"&lng="+lng+"&oilCardId="+oilCardId;
                    Log.e("LIMING","加油");
                    IntentToH5Util.commonToH5WithX5(getActivity(), url, "加油");
                }else{
                    showToast("附近10KM没有加油站，请稍后重试");
                }
                break;
        }
    }

    @Override
    public void onFailure(String msg, int type) {
        super.onFailure(msg, type);
        hideLoading();
        // Only list failures (type 0) get extra handling; station failures get just the base
        // handling and hideLoading.
        switch (type) {
            case 0:
                // Example: a failure at page 1 drops it to 0, which is reset to 1.
                currentPage--;
                if (currentPage <= 0) {
                    currentPage = 1;
                }
                // On a signature failure the stored oil value for this phone number is blanked,
                // the check screen opens, and the host activity is closed.
                if (msg.contains("验签失败")) {
                    ToastUtils.show(msg);
                    Hawk.put("oil_" + uspf_telphone.getPhoneNum(), "");
                    startActivity(new Intent(getActivity(), E6OilCheckActivity.class));

                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public void onOutTime(int type, String auth) {
        // An empty auth code falls back to "4".
        InvaliDailog.getInvaliDailog().show(getActivity(), TextUtils.isEmpty(auth) ? "4" : auth);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    @Override
    public void onResume() {

        // Reset before super.onResume so the next list reply replaces rows instead of appending
        // them.
        currentPage = 1;
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Detached after super.onDetach, so the presenter stops reporting to this fragment once it
        // leaves its activity.
        oilListPresenter.detachView();
    }
}
