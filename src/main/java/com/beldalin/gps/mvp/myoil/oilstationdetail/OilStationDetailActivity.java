/*
 * Shows the details of one oil station. It reads the signing key and station id from the launching
 * intent, takes a location fix, signs a timestamped request and asks the presenter for the details
 * with type 0. onSuccess fills the text views and the price list from the returned bean and keeps
 * the bean, which the navigation tap needs. The pay button takes another location fix and opens a
 * wallet web page signed the same way. The presenter is attached in initPresenter and detached in
 * onDestroy, and a timed-out session opens the auth dialog.
 */
package com.beldalin.gps.mvp.myoil.oilstationdetail;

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

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.beldalin.gps.adapter.OilStationPriceAdapter;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.bean.OilStationDetailBean;
import com.beldalin.gps.dialog.AuthDialogManager;
import com.beldalin.gps.location.LocationHelper;
import com.beldalin.gps.mvp.base.BaseActivity;
import com.beldalin.gps.mvp.myoil.routeplan.RoutePlanActivity;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.DeviceUtil;
import com.beldalin.gps.util.LinkRouter;
import com.beldalin.gps.util.SignUtil;
import com.f.a.g;
import com.calvomex.gps.R;

public class OilStationDetailActivity extends BaseActivity {

    @BindView(R.id.lay_back)
    LinearLayout lay_back;

    @BindView(R.id.tv_tag)
    TextView tv_tag;

    @BindView(R.id.rv_oil_type_list)
    RecyclerView rv_oil_type_list;

    @BindView(R.id.iv_oil_station_bg)
    ImageView iv_oil_station_bg;

    @BindView(R.id.tv_oil_station_name)
    TextView tv_oil_station_name;

    @BindView(R.id.tv_distance)
    TextView tv_distance;

    @BindView(R.id.tv_address)
    TextView tv_address;

    @BindView(R.id.tv_oil_type)
    TextView tv_oil_type;

    @BindView(R.id.tv_is_high)
    TextView tv_is_high;

    @BindView(R.id.tv_describe)
    TextView tv_describe;

    @BindView(R.id.ll_go_navi)
    LinearLayout ll_go_navi;

    @BindView(R.id.btn_comfirm)
    Button btn_comfirm;

    /**
     * appKey and stationId come from the launching intent. timestamp is replaced by the current
     * time before each signed request.
     */
    private String timestamp,appKey,stationId,lat,lon;

    private OilStationPriceAdapter oilStationPriceAdapter;

    private OilStationDetailPresenter oilStationDetailPresenter;

    /**
     * Null until the detail request succeeds; the navigation tap checks it before use.
     */
    private OilStationDetailBean oilStationDetailBean;


    @Override
    public int getContentViewId() {
        return R.layout.activity_oil_station_detail;
    }

    @Override
    public void initAllViews(Bundle savedInstanceState) {

        //油品列表
        LinearLayoutManager oilTypeLinearLayoutManager = new LinearLayoutManager(this);
        oilTypeLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_oil_type_list.setLayoutManager(oilTypeLinearLayoutManager);
        //设置适配器
        oilStationPriceAdapter = new OilStationPriceAdapter(R.layout.oil_station_price_list_item_layout,null);
        rv_oil_type_list.setAdapter(oilStationPriceAdapter);
    }

    @Override
    public void setListeners() {
        // All three listeners pass into onClick, which switches on the view id.
        lay_back.setOnClickListener(v -> onClick(v));
        ll_go_navi.setOnClickListener(v -> onClick(v));
        btn_comfirm.setOnClickListener(v -> onClick(v));
    }

    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_back:
                finish();
                break;

            case R.id.ll_go_navi:
                // Navigation opens only when the details have loaded and both station coordinates
                // are non-empty; otherwise the tap does nothing.
                if(oilStationDetailBean!=null
                        &&oilStationDetailBean.getDa()!=null
                        &&!TextUtils.isEmpty(oilStationDetailBean.getDa().getLat())
                        &&!TextUtils.isEmpty(oilStationDetailBean.getDa().getLng())){
                    Intent intent = new Intent(this, RoutePlanActivity.class);
                    intent.putExtra("from", "oil_station_navi");
                    // Passes the station's own coordinates, name, distance and address as string
                    // extras.
                    intent.putExtra("lat", oilStationDetailBean.getDa().getLat());
                    intent.putExtra("lon", oilStationDetailBean.getDa().getLng());
                    intent.putExtra("stationName", oilStationDetailBean.getDa().getStname());
                    intent.putExtra("distance", oilStationDetailBean.getDa().getDistance());
                    intent.putExtra("address", oilStationDetailBean.getDa().getAddress());
                    startActivity(intent);
                }
                break;

            case R.id.btn_comfirm:
                AppInfoUtil.preventRapidClick(btn_comfirm);

                // tk is the String cast of g.a's result for "token_key" and goes into both the
                // signature and the URL.
                final String tk = (String) g.a("token_key");
                final String vc = String.valueOf(AppInfoUtil.getVersionCode());
                // Stored in the field rather than a local because the location callback below
                // reads timestamp when it builds the URL.
                this.timestamp = DeviceUtil.formatTime(System.currentTimeMillis(), "yyyyMMddHHmmss");

                // The signature input joins appKey, token, version code and timestamp, then
                // repeats appKey at the end. For example, appKey "k", token "t" and version 7 give
                // "kt7" + timestamp + "k". A null part becomes the text "null" in the string.
                String sign = appKey + tk + vc + this.timestamp + appKey;
                String signdata = SignUtil.sign(sign);

                // A new helper is made for each tap, and the callback stops it, so only the first
                // fix is used.
                final LocationHelper location = new LocationHelper(getApplicationContext());
                location.start();
                location.requestLocation(new BDLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation bdLocation) {
                        location.stop();

                        String lat ="" + bdLocation.getLatitude();
                        String lon ="" + bdLocation.getLongitude();

                        // fuelno, money and oilCardId are sent empty. lat and lng are the device's
                        // current position, not the station's.
                        String walletUrl = AppConfig.getBaseUrl() + "/Wallet/RefuelOilStation" + "?vc=" + AppInfoUtil.getVersionCode() + "&tk=" + tk + "&timestamp=" + timestamp +
                                "&signdata=" + signdata + "&siId=" + stationId + "&fuelno=&money=&lat=" +
                                lat + "&lng=" + lon +"&oilCardId=";
                       LinkRouter.WebPageLauncher.open(OilStationDetailActivity.this, walletUrl, "加油");
                    }
                });

                break;
        }
    }

    @Override
    public void initData() {
        tv_tag.setText(getResources().getString(R.string.oil_station_detail));
        // Extras missing from the intent leave these fields null.
        if(getIntent()!=null){
            timestamp = getIntent().getStringExtra("timestamp");
            appKey = getIntent().getStringExtra("appKey");
            stationId= getIntent().getStringExtra("siId");
            lat = getIntent().getStringExtra("lat");
            lon= getIntent().getStringExtra("lon");
        }

    }



    @Override protected void getData() {//定位后请求加油站详情
        final LocationHelper location = new LocationHelper(getApplicationContext());
        location.start();//获取位置
        location.requestLocation(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {

                location.stop();
                     String tk = (String) g.a("token_key");
                     String vc = String.valueOf(AppInfoUtil.getVersionCode());
                     // The same yyyyMMddHHmmss timestamp goes into the signature and is sent as a
                     // parameter, so the two always match.
                     timestamp = DeviceUtil.formatTime(System.currentTimeMillis(), "yyyyMMddHHmmss");
                     String sign = appKey + tk + vc + timestamp + appKey;
                     String signdata = SignUtil.sign(sign);
                     String lat ="" + bdLocation.getLatitude();
                     String lon ="" + bdLocation.getLongitude();
                  // Values are passed by position, so this order is the order the presenter
                  // receives.
                  oilStationDetailPresenter.initParams(timestamp, signdata, stationId,lat,lon);
                  // Type 0 is the only case onSuccess handles.
                  oilStationDetailPresenter.getData(0);
            }
        });
    }

    @Override
    protected void initPresenter() {
        oilStationDetailPresenter = new OilStationDetailPresenter();
        oilStationDetailPresenter.attachView(this);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Paired with attachView in initPresenter.
        oilStationDetailPresenter.detachView();
    }

    @Override
    public void onSuccess(Object bean, int type) {
        switch (type){
            case 0:
                // The bean is kept so the navigation tap can read its coordinates later.
                oilStationDetailBean=(OilStationDetailBean)bean;
                tv_oil_station_name.setText(oilStationDetailBean.getDa().getStname());
                tv_distance.setText(oilStationDetailBean.getDa().getDistance());
                tv_address.setText(oilStationDetailBean.getDa().getAddress());
                tv_oil_type.setText(oilStationDetailBean.getDa().getBrandname());
                // tv_is_high starts hidden and is shown only when at least two labels exist; any
                // label replaces the brand name in tv_oil_type. For labels [A, B], the views show
                // A and B; for [A], only A is shown.
                tv_is_high.setVisibility(View.GONE);
                if(oilStationDetailBean.getDa().getLabellst()!=null&&oilStationDetailBean.getDa().getLabellst().size()>0){
                    tv_oil_type.setText(oilStationDetailBean.getDa().getLabellst().get(0));
                    if(oilStationDetailBean.getDa().getLabellst().size()>=2){
                        tv_is_high.setVisibility(View.VISIBLE);
                        tv_is_high.setText(oilStationDetailBean.getDa().getLabellst().get(1));
                    }
                }
                tv_describe.setText("告诉加油人员使用"+oilStationDetailBean.getDa().getBrandname()+"扫码结算");

                // An empty fuel list leaves the adapter's current rows in place instead of
                // clearing them.
                if(oilStationDetailBean.getDa().getOilstationfuel().size()>0){
                    oilStationPriceAdapter.setNewData(oilStationDetailBean.getDa().getOilstationfuel());
                }
                break;
        }
    }

    @Override
    public void onFailure(String fail, int type) {
        super.onFailure(fail, type);
        // Hides the loading indicator after the base failure handling.
        hideLoading();
    }

    @Override public void onOutTime(int type) {
        super.onOutTime(type);
        // A timed-out session opens the auth dialog with an empty message argument.
        AuthDialogManager.getInstance().show(this, "");
    }
}
