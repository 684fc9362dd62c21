/*
 * Shows one oil station's detail and lets the user navigate to it or open a refuel web page.
 * initData reads the timestamp, appKey and station id from the launching intent. getData waits for
 * one location fix, signs the request and asks OilStationDetailPresenter for the detail. The reply
 * arrives in onSuccess with type 0 and fills the name, distance, address, labels and price list.
 * The navigation button uses coordinates from that reply, so clicks are ignored until the detail
 * has loaded. The refuel button takes a fresh location fix and opens an H5 page whose query string
 * carries the signed request.
 */
package com.calvomex.gps.mvp.myoil.oilstationdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.orhanobut.hawk.Hawk;
import com.calvomex.gps.R;
import com.calvomex.gps.adapter.OilStationPriceAdapter;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.bean.GPS;
import com.calvomex.gps.bean.OilStationDetailBean;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.location.BDLocByOneService2;
import com.calvomex.gps.mvp.base.BaseActivity;
import com.calvomex.gps.mvp.myoil.routeplan.RoutePlanActivity;
import com.calvomex.gps.util.DateUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HdcUtilss;
import com.calvomex.gps.util.MD5Util;
import com.calvomex.gps.util.MapUtils;
import com.calvomex.gps.util.skinutil.IntentToH5Util;

public class OilStationDetailActivity extends BaseActivity {
    @BindView(R.id.lay_back) LinearLayout lay_back;
    @BindView(R.id.tv_tag) TextView tv_tag;
    @BindView(R.id.rv_oil_type_list) RecyclerView rv_oil_type_list;
    @BindView(R.id.iv_oil_station_bg) ImageView iv_oil_station_bg;
    @BindView(R.id.tv_oil_station_name) TextView tv_oil_station_name;
    @BindView(R.id.tv_distance) TextView tv_distance;
    @BindView(R.id.tv_address) TextView tv_address;
    @BindView(R.id.tv_oil_type) TextView tv_oil_type;
    @BindView(R.id.tv_is_high) TextView tv_is_high;
    @BindView(R.id.tv_describe) TextView tv_describe;
    @BindView(R.id.ll_go_navi) LinearLayout ll_go_navi;
    @BindView(R.id.btn_comfirm) Button btn_comfirm;
    /**
     * Overwritten with a fresh time whenever a request is signed, so the intent's value lasts only
     * until the first location fix.
     */
    private String timestamp;
    /**
     * Read from the intent and placed at both ends of the signed string. If the extra is missing
     * it is null, and string concatenation puts the text "null" into the signature input.
     */
    private String appKey;
    private OilStationPriceAdapter oilStationPriceAdapter;
    private OilStationDetailPresenter oilStationDetailPresenter;
    private String stationId;
    private String lat;
    private String lon;
    private OilStationDetailBean oilStationDetailBean;

    @Override
    public int getContentViewId() {
        return R.layout.activity_oil_station_detail;
    }

    @Override
    public void setListeners() {
        lay_back.setOnClickListener(view -> onClick(view));
        ll_go_navi.setOnClickListener(view -> onClick(view));
        btn_comfirm.setOnClickListener(view -> onClick(view));
    }

    @Override
    public void initAllViews(Bundle savedInstanceState) {
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_oil_type_list.setLayoutManager(linearLayoutManager);
        oilStationPriceAdapter=new OilStationPriceAdapter(R.layout.oil_station_price_list_item_layout,null);
        rv_oil_type_list.setAdapter(oilStationPriceAdapter);
        // The navigation entry is shown only when HdcUtilss reports the Gaode map as enabled.
        if (!HdcUtilss.INSTANCE.getGaodeEnable()) {
            ll_go_navi.setVisibility(View.GONE);
        } else {
            ll_go_navi.setVisibility(View.VISIBLE);
        }
    }

    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_back:
                finish();
                break;
            case R.id.ll_go_navi://去导航
                // Every link in this check is required: the reply and its da object must exist and
                // both coordinates must be non-empty; otherwise the click does nothing.
                if (oilStationDetailBean != null && oilStationDetailBean.getDa() != null && !TextUtils.isEmpty(oilStationDetailBean.getDa().getLat()) &&
                        !TextUtils.isEmpty(oilStationDetailBean.getDa().getLng())) {
                    Intent intent=new Intent(this, RoutePlanActivity.class);
                    intent.putExtra("from","oil_station_navi");
                    intent.putExtra("lat",oilStationDetailBean.getDa().getLat());
                    intent.putExtra("lon",oilStationDetailBean.getDa().getLng());
                    intent.putExtra("stationName",oilStationDetailBean.getDa().getStname());
                    intent.putExtra("distance",oilStationDetailBean.getDa().getDistance());
                    intent.putExtra("address",oilStationDetailBean.getDa().getAddress());
                    startActivity(intent);
                }
                break;
            case R.id.btn_comfirm://加油
                HdcUtil.loadViewSate(btn_comfirm);
                String token = Hawk.get("token_key");
                String vc = String.valueOf(HdcUtil.getVersionCode());
                // The signature is the MD5 of appKey + token + version code + timestamp + appKey.
                // For appKey "k", token "t", version 12 and timestamp T, the hashed text is
                // "kt12Tk". The timestamp pattern yyyyMMddHHmmss yields fourteen digits.
                timestamp = DateUtil.getDateToString(System.currentTimeMillis(), "yyyyMMddHHmmss");
                String tempSign = appKey + token + vc + timestamp + appKey;
                final String signdata = MD5Util.str2MD5(tempSign);
                // A new locator is made per click and stopped on its first fix. The page opens
                // only from that callback, so nothing happens until a location is obtained.
                BDLocByOneService2 locator=new BDLocByOneService2(getApplicationContext());
                locator.start();
                locator.setListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation aMapLocation) {
                        locator.stop();
                        double theLat;
                        double theLon ;
                        theLat = aMapLocation.getLatitude();
                        theLon = aMapLocation.getLongitude();
                        // The fix is passed through MapUtils.changeLatlonToBaidu, and the returned
                        // object's getWgLat and getWgLon values are sent as lat and lng.
                        GPS latlon = MapUtils.changeLatlonToBaidu(theLat, theLon);
                        // The query carries vc, tk, timestamp, signdata and siId, while fuelno,
                        // money and oilCardId are sent as empty parameters. The token and signdata
                        // were computed when the button was pressed, not when the fix arrived.
                        final String url = AppUrl.getBaseUrl()
                                + "/Wallet/RefuelOilStation?"
                                + "vc=" + HdcUtil.getVersionCode()
                                + "&tk=" + token
                                + "&timestamp=" + timestamp
                                + "&signdata=" + signdata
                                + "&siId=" + stationId
                                + "&fuelno="
                                + "&money="
                                + "&lat=" + latlon.getWgLat()
                                + "&lng=" + latlon.getWgLon()
                                + "&oilCardId="
                                ;
                        IntentToH5Util.commonToH5WithX5(OilStationDetailActivity.this, url, "加油");
                    }
                });
                break;
        }
    }

    @Override
    public void initData() {
        tv_tag.setText(getResources().getString(R.string.oil_station_detail));
        if (getIntent() != null) {
            // Each extra is null when absent. siId becomes the station id sent in both the detail
            // request and the refuel page.
            timestamp = getIntent().getStringExtra("timestamp");
            appKey = getIntent().getStringExtra("appKey");
            stationId = getIntent().getStringExtra("siId");
            lat = getIntent().getStringExtra("lat");
            lon = getIntent().getStringExtra("lon");
        }
    }

    @Override
    protected void getData() {
        // The detail request waits for a location because the presenter takes current coordinates.
        // The timestamp and signature are made inside the callback, so the signed time is the time
        // the request is sent.
        BDLocByOneService2 locator=new BDLocByOneService2(getApplicationContext());
        locator.start();
        locator.setListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                locator.stop();
                String token = Hawk.get("token_key");
                String vc = String.valueOf(HdcUtil.getVersionCode());
                timestamp = DateUtil.getDateToString(System.currentTimeMillis(), "yyyyMMddHHmmss");
                String tempSign = appKey + token + vc + timestamp + appKey;
                final String signdata = MD5Util.str2MD5(tempSign);
                double theLat;
                double theLon ;
                theLat = aMapLocation.getLatitude();
                theLon = aMapLocation.getLongitude();
                GPS latlon = MapUtils.changeLatlonToBaidu(theLat, theLon);
                // Argument order must match OilStationDetailPresenter.initParams: timestamp,
                // signdata, station id, lat, lng. Coordinates become strings by appending "".
                oilStationDetailPresenter.initParams(timestamp, signdata,stationId,latlon.getWgLat()+"",latlon.getWgLon()+"");
                // Type 0 is the tag that onSuccess checks before casting the reply to
                // OilStationDetailBean.
                oilStationDetailPresenter.getData(0);
            }
        });
    }

    @Override
    protected void initPresenter() {
        oilStationDetailPresenter=new OilStationDetailPresenter();
        oilStationDetailPresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's link to this activity once the screen is torn down.
        oilStationDetailPresenter.detachView();
    }

    @Override
    public void onSuccess(Object data, int type) {
        if (type == 0) {
            oilStationDetailBean = (OilStationDetailBean) data;
            tv_oil_station_name.setText(oilStationDetailBean.getDa().getStname());
            tv_distance.setText(oilStationDetailBean.getDa().getDistance());
            tv_address.setText(oilStationDetailBean.getDa().getAddress());
            // The brand name is the default label. A first entry in labellst replaces it, and a
            // second entry is shown in tv_is_high, which stays hidden with fewer than two labels.
            // For example, labels [A] show A and hide tv_is_high, while [A, B] show both.
            tv_oil_type.setText(oilStationDetailBean.getDa().getBrandname());
            tv_is_high.setVisibility(View.GONE);
            if (oilStationDetailBean.getDa().getLabellst() != null && oilStationDetailBean.getDa().getLabellst().size() > 0) {
                tv_oil_type.setText(oilStationDetailBean.getDa().getLabellst().get(0));
                if (oilStationDetailBean.getDa().getLabellst().size() >= 2) {
                    tv_is_high.setVisibility(View.VISIBLE);
                    tv_is_high.setText(oilStationDetailBean.getDa().getLabellst().get(1));
                }
            }

            tv_describe.setText("告诉加油人员使用" + oilStationDetailBean.getDa().getBrandname() + "扫码结算");
            // An empty fuel list leaves the adapter's current rows in place instead of clearing
            // them.
            if (oilStationDetailBean.getDa().getOilstationfuel().size() > 0) {
                oilStationPriceAdapter.setNewData(oilStationDetailBean.getDa().getOilstationfuel());
            }

        }
    }

    @Override
    public void onFailure(String msg, int type) {
        super.onFailure(msg, type);
        // Runs after the base handling so that any loading indicator shown for the request is
        // dismissed on a failed reply.
        hideLoading();
    }

    @Override
    public void onOutTime(int type, String auth) {
        super.onOutTime(type, auth);
        // An onOutTime reply opens the shared InvaliDailog with an empty message.
        InvaliDailog.getInvaliDailog().show(this, "");
    }
}
