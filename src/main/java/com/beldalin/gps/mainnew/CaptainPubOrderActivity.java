/*
 * Screen where a user fills in an offer to take loads and posts it to the server. The offer covers
 * an origin and a destination city with a range around each, a chosen driver and vehicle, weight,
 * volume, price and wait time. On creation it takes one location fix and asks the server for a
 * suggested line, which pre-fills both cities, both ranges and the price. City pickers and the
 * vehicle picker report back through onActivityResult with request codes 0, 1 and 2; city ids are
 * kept in view tags, and the driver id and plate are kept in fields. Submitting checks every
 * input, takes a fresh location fix and posts the form, and the reply code decides which dialog or
 * toast follows.
 */
package com.beldalin.gps.mainnew;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.analytics.agent.AnalyticsAgent;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.beldalin.gps.active.BalanceWalletActivity;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.CarBean;
import com.beldalin.gps.dictionaries.ProvinceSelectActivity;
import com.beldalin.gps.etms.dialog.ConfirmDialog;
import com.beldalin.gps.location.LocationHelper;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.KeyboardUtil;
import com.beldalin.gps.util.LogUtil;
import com.beldalin.gps.util.NetworkUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.util.link.WebPageLauncher;
import com.calvomex.gps.R;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Handles its own clicks through onClick. The view fields below are filled by the generated
 * binding during onCreate and cleared again in onDestroy.
 */
public class CaptainPubOrderActivity extends AppCompatActivity implements View.OnClickListener {

    private Context context;
    @BindView(R.id.lay_back)
    LinearLayout lay_back;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.et_driver_startaddr)
    TextView et_driver_startaddr;
    @BindView(R.id.et_driverstart_offset)
    EditText et_driverstart_offset;
    @BindView(R.id.ed_driver_endaddr)
    TextView ed_driver_endaddr;
    @BindView(R.id.et_driverend_offset)
    EditText et_driverend_offset;
    @BindView(R.id.tv_car_info)
    TextView tv_car_info;
    @BindView(R.id.tv_driver_info)
    TextView tv_driver_info;
    @BindView(R.id.et_driver_weight)
    EditText et_driver_weight;
    @BindView(R.id.et_driver_volume)
    EditText et_driver_volume;
    @BindView(R.id.lay_choose)
    TextView lay_choose;
    @BindView(R.id.et_jiedan_price)
    EditText et_jiedan_price;
    @BindView(R.id.et_wait_time)
    EditText et_wait_time;
    @BindView(R.id.img_isAgree)
    ImageView img_isAgree;
    @BindView(R.id.lay_xieyi)
    LinearLayout lay_xieyi;
    @BindView(R.id.btn_sure)
    Button btn_sure;
    private Unbinder unbinder;

    private UserSession appManager;
    private UserSession userManager;
    private Dialog loadingDialog;
    /**
     * Both endpoint URLs are built from the configured base URL once per instance, when the
     * activity object is constructed.
     */
    private String queryLineUrl = com.beldalin.gps.application.AppConfig.getBaseUrl() + "/QryWaitLoadLine";
    private String submitOrderUrl = com.beldalin.gps.application.AppConfig.getBaseUrl() + "/SetWaitOrder";
    /**
     * An empty driverId means no vehicle has been chosen, and submit refuses to continue while it
     * is empty. Only a request-code-2 result sets it.
     */
    private String driverId = "";//司机id
    private String vehicleNo = "";//车牌号
    private String defaultAmount = "0";




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where bind never ran. The binding's unbind throws if it
        // is called twice, so it must run only once per bind.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_captainpub_order,null);
        setContentView(view);
        StatusBarUtil.StatusBarHelper.setTitleBar(CaptainPubOrderActivity.this, findViewById(R.id.ly_tittle), true,getSupportActionBar());
        unbinder = ButterKnife.bind(this);
        context = this;
        appManager = new UserSession(this);
        // This session is keyed by the user id read from appManager, and its token is what both
        // requests send as tk.
        userManager = new UserSession(this, appManager.getUserId());
        ActivityStack.getInstance().addActivity(this);
        AnalyticsAgent.register(this);

        // initViews must run before fetchLocationInfo, because fetchLocationInfo shows
        // loadingDialog and initViews is what creates it.
        initViews();
        fetchLocationInfo();//查询起运地 和定位地址
    }

    private void initViews() {
        lay_back.setOnClickListener(this::onBackClicked);
        tv_tag.setText(getResources().getString(R.string.use_name));
        btn_sure.setOnClickListener(this);
        et_driver_startaddr.setOnClickListener(this);
        ed_driver_endaddr.setOnClickListener(this);
        lay_choose.setOnClickListener(this);
        lay_xieyi.setOnClickListener(this);
        // One dialog is shared by the prefill query and the submit request, and every response
        // path dismisses it.
        loadingDialog = DialogUtil.createLoadingDialog(context, "正在提交数据，请稍后...", true);
}
    private void onBackClicked(View v) {
        finish();
    }

    //查询起运地 和定位地址
private void fetchLocationInfo(){
    // The dialog goes up before any location fix arrives and comes down only when the server
    // answers or fails.
    loadingDialog.show();
    final LocationHelper locationHelper = new LocationHelper(context.getApplicationContext());
    locationHelper.start();
    // The listener stops the helper on the first fix it receives, so a single fix drives the
    // query.
    locationHelper.addListener(new BDLocationListener() {
        @Override
        public void onReceiveLocation(final BDLocation location) {
            locationHelper.stop();
            // Coordinates are sent as plain decimal strings made by string concatenation.
            String lat = location.getLatitude()+"";
            String lon = location.getLongitude()+"";
            String street = location.getAddrStr();
            AjaxParams params = new AjaxParams();
            params.put("tk", userManager.getSessionInfo().getToken());
            params.put("vc", String.valueOf(AppInfoUtil.getVersionCode()));
            params.put("lat", lat);
            params.put("lon", lon);
            params.put("addr", street);
            params.put("pkname", "com.calvomex.gps");//包名
            new FinalHttp().post(queryLineUrl, params, new AjaxCallBack() {
                @Override
                public void onSuccess(Object str_result) {
                    // The cast assumes the callback delivers a String, and it sits outside the
                    // parsing try block.
                    handleLoadResponse((String) str_result);
                }

                @Override
                public void onFailure(Throwable t, String strMsg) {
                    ToastUtil.show(R.string.server_error);
                    DialogUtil.dismissDialog(loadingDialog);
                }
                public void handleLoadResponse(String str_result) {
                    LogUtil.d("unread-->>", str_result);
                    DialogUtil.dismissDialog(loadingDialog);
                    try {
                        JSONObject mObject = JSONObject.parseObject(str_result);
                        // Only status "1" fills the form. Any other status just leaves the fields
                        // as they are once the dialog is dismissed.
                        if ("1".equals(mObject.getString("s"))) {
                            JSONObject mObject2 = mObject.getJSONObject("da");
                            et_driver_startaddr.setText(mObject2.getString("fromcityname"));
                            // The city id is stored in the view's tag, and submit reads it back
                            // with getTag().toString().
                            et_driver_startaddr.setTag(mObject2.getString("fromcityid"));

                            ed_driver_endaddr.setText(mObject2.getString("tocityname"));
                            ed_driver_endaddr.setTag(mObject2.getString("tocityid"));
                            // The single distance value seeds both range fields.
                            et_driverstart_offset.setText(mObject2.getString("distance"));
                            et_driverend_offset.setText(mObject2.getString("distance"));
                            et_jiedan_price.setText(mObject2.getString("price"));
                        }
                    }catch (Exception e) {
                        ToastUtil.show(R.string.data_error);
                    }
                }

            });
        }
    });
}

    /**
     * 打开省份选择器
     */
    public void openProvinceSelector(int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, ProvinceSelectActivity.class);
        // The result comes back through onActivityResult with the same requestCode: 0 for the
        // origin and 1 for the destination.
        intent.putExtra("retClass", context.getClass());
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View view) {
        // Request code 2 is used for the vehicle picker; onActivityResult uses the same codes to
        // route each result.
        switch (view.getId()){
            case R.id.et_driver_startaddr://省份选择-始发地
                openProvinceSelector(0);
                break;
            case R.id.ed_driver_endaddr://省份选择-目的地
                openProvinceSelector(1);
                break;
            case R.id.lay_choose://选司机和车
                Intent intent = new Intent(context, ChooseCarActivity.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.btn_sure://立即接单
                // The checks run in order, and the first one that fails shows its toast and
                // returns, so the user sees only one message at a time. The city names use plain
                // equality here, while the other fields go through isFieldFilled, which also
                // rejects the text "null".
                if ("".equals(et_driver_startaddr.getText().toString())) {
                    ToastUtil.show("始发地不能为空!");
                    return;
                }
                if (!isFieldFilled(et_driverstart_offset)) {
                    ToastUtil.show("始发地范围不能为空!");
                    return;
                }
                if ("".equals(ed_driver_endaddr.getText().toString())) {
                    ToastUtil.show("目的地不能为空!");
                    return;
                }
                if (!isFieldFilled(et_driverend_offset)) {
                    ToastUtil.show("目的地范围不能为空!");
                    return;
                }
                // Choosing a vehicle is what sets driverId, so this check also confirms that one
                // has been picked.
                if ("".equals(driverId)) {
                    ToastUtil.show("请选择车辆和司机!");
                    return;
                }
                if (!isFieldFilled(et_driver_weight)) {
                    ToastUtil.show("可载重量不能为空!");
                    return;
                }
                if (!isFieldFilled(et_driver_volume)) {
                    ToastUtil.show("可载方数不能为空!");
                    return;
                }
                if (!isFieldFilled(et_jiedan_price)) {
                    ToastUtil.show("报单价格不能为空!");
                    return;
                }

                if (!isFieldFilled(et_wait_time)) {
                    ToastUtil.show("等待时间不能为空!");
                    return;
                }
                // These parse calls keep no result. A non-numeric price is rejected
                // here, before any network work is done.
                Double.parseDouble(defaultAmount);
                String price=et_jiedan_price.getText().toString();
                try {
                    Double.parseDouble(price);
                } catch (NumberFormatException e) {
                    ToastUtil.show("报单价格格式不正确!");
                    return;
                }
                // The network check comes only after every input has passed. It also posts an
                // event so other subscribers can react to the lost connection.
                if (!NetworkUtil.isNetworkAvailable()) {
                    EventBus.getDefault().post("NET_STATE_CHANGED");
                    ToastUtil.show(R.string.net_error);
                    return;
                }
                // A second location fix is taken for the submission. Every value except price is
                // read when that fix arrives, so edits made while waiting are sent; price was
                // captured when the button was pressed.
                loadingDialog.show();
                final LocationHelper locationHelper = new LocationHelper(context.getApplicationContext());
                locationHelper.start();
                locationHelper.addListener(new BDLocationListener() {
                    @Override
                    public void onReceiveLocation(final BDLocation location) {
                        locationHelper.stop();
                        String lat = location.getLatitude()+"";
                        String lon = location.getLongitude()+"";
                        String street = location.getAddrStr();
                        AjaxParams params = new AjaxParams();
                        params.put("tk", userManager.getSessionInfo().getToken());
                        params.put("vc", String.valueOf(AppInfoUtil.getVersionCode()));
                        // The tag holds the city id left by the prefill or by the province picker.
                        params.put("fid", et_driver_startaddr.getTag().toString());//始发市级ID
                        params.put("fkm", et_driverstart_offset.getText().toString());//始发市级范围
                        params.put("tid", ed_driver_endaddr.getTag().toString());//目的市级ID
                        params.put("tkm", et_driverend_offset.getText().toString());//目的市级范围
                        params.put("vlt", et_driver_weight.getText().toString());//吨位
                        params.put("vls",et_driver_volume.getText().toString());//方数
                        // The price string that passed the parse check is sent unchanged; for
                        // example "120.5" is posted as "120.5".
                        params.put("op", price);//报单价格
                        params.put("wt",  et_wait_time.getText().toString());//等待时间
                        params.put("loc", street);//司机所在地位置
                        params.put("lon", lon);//经度
                        params.put("lat", lat);//纬度
                        params.put("did", driverId);//	绑定司机信息ID
                        params.put("vno", vehicleNo);//	绑定车辆车牌号
                        params.put("pkname", "com.calvomex.gps");//包名
                        new FinalHttp().post(submitOrderUrl, params, new AjaxCallBack() {
                            @Override
                            public void onSuccess(Object str_result) {
                                handleSubmitResponse((String) str_result);
                            }

                            @Override
                            public void onFailure(Throwable t, String strMsg) {
                                ToastUtil.show(R.string.server_error);
                                DialogUtil.dismissDialog(loadingDialog);
                            }
                            public void handleSubmitResponse(String str_result) {
                                LogUtil.d("DriverPuvOrderActivity-->>", str_result);
                                DialogUtil.dismissDialog(loadingDialog);
                                try {
                                    JSONObject mObject = JSONObject.parseObject(str_result);
                                    // Status "1" means success, "3" means the balance is too low,
                                    // and "0" carries a server message in "m". Any other status
                                    // only dismisses the loading dialog.
                                    if ("1".equals(mObject.getString("s"))) {
                                        ConfirmDialog confirmDialog =new ConfirmDialog(CaptainPubOrderActivity.this, "继续设置接单", "设置接单成功！是否继续设置接单？","继续添加接单","取消");
                                        confirmDialog.show();

                                        confirmDialog.setOnSubmitListener(new ConfirmDialog.OnSubmitListener() {
                                            @Override
                                            public void onSubmitClick() {
                                                // Dismissing keeps the form as it is, so another
                                                // offer can be set up starting from the same values.
                                                confirmDialog.dismiss();
                                            }
                                        });

                                        confirmDialog.setOnCancelListener(new ConfirmDialog.CancelListener() {
                                            @Override
                                            public void onCancleClick() {
                                                // Cancel closes this screen once the offer is
                                                // placed.
                                                finish();
                                            }
                                        });
                                    }else if("3".equals(mObject.getString("s"))){
                                        // The submit button of this dialog opens the wallet
                                        // screen, and no cancel listener is set here.
                                        ConfirmDialog confirmDialog =new ConfirmDialog(CaptainPubOrderActivity.this, "余额不足", " 对不起，您的余额不足，不能操作抢单快去充值吧。","去充值","取消");
                                        confirmDialog.show();
                                        confirmDialog.setOnSubmitListener(new ConfirmDialog.OnSubmitListener() {
                                            @Override
                                            public void onSubmitClick() {
                                                Intent intent = new Intent(context, BalanceWalletActivity.class);
                                                startActivity(intent);

                                            }
                                        });


                                    }else if("0".equals(mObject.getString("s"))){
                                        ToastUtil.show(mObject.getString("m"));
                                    }
                                } catch (Exception e) {
                                    ToastUtil.show(R.string.data_error);
                                }
                            }

                        });
                    }
                });
                break;
            case R.id.lay_xieyi://派单服务协议
                // The agreement page is served under the web base URL rather than the API base
                // URL.
                String url = AppConfig.getWebBaseUrl() + "/AppV3Page/AppOrderAgreement";
                WebPageLauncher.open(context, url, "派单服务协议");
                break;

        }

    }

    /**
     * 检查输入框内容是否已填写
     */
    private boolean isFieldFilled(EditText editText) {
        String content = editText.getText().toString();
        // Returns false for empty text or the literal "null". Whitespace counts as filled, so " "
        // passes.
        return content != null && !"".equals(content) && !"null".equals(content);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a touch-down outside the focused view, the keyboard is hidden, and the event is
        // consumed only if hiding actually happened. Every other touch goes through normal
        // dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyboardUtil.isTouchOutside(v, ev)) {
                if (KeyboardUtil.hideSoftInput(this, v)) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so earlier selections stay in place.
        if (resultCode == RESULT_OK) {// 调用成功
            switch (requestCode) {
                case 0://选择始发地
                    // The picker returns the city name in "cName" and its id in "cId".
                    String cityName = data.getStringExtra("cName");
                    String cityId = data.getStringExtra("cId");
                    et_driver_startaddr.setText(cityName);
                    et_driver_startaddr.setTag(cityId);
                    break;
                case 1://选择目的地
                    String cName = data.getStringExtra("cName");
                    String cId = data.getStringExtra("cId");
                    ed_driver_endaddr.setText(cName);
                    ed_driver_endaddr.setTag(cId);
                    break;
                case 2://查询车辆信息
                    CarBean carBean = (CarBean) data.getSerializableExtra("carbean");
                    // Joins plate, type and length with commas and skips parts that are empty,
                    // "null", or a length of "0". Plate "A12345", type "Van" and length "4.2" give
                    // "A12345,Van,4.2". A "null" plate with the same type and length gives
                    // "Van,4.2".
                    tv_car_info.setText((!TextUtils.isEmpty(carBean.getVehicleNo())&&!carBean.getVehicleNo().equals("null")?carBean.getVehicleNo()+",":"")+(!TextUtils.isEmpty(carBean.getVehicleTypeHdc())&&!carBean.getVehicleTypeHdc().equals("null")?carBean.getVehicleTypeHdc():"")+(!TextUtils.isEmpty(carBean.getVehicleLength())&&!carBean.getVehicleLength().equals("0")?","+carBean.getVehicleLength():""));
                    tv_driver_info.setText(carBean.getDriverName()+"  "+carBean.getPhone1());
                    // Weight and volume are pre-filled from the vehicle but stay editable before
                    // submitting.
                    et_driver_weight.setText(carBean.getVehicleLoad());
                    et_driver_volume.setText(carBean.getVehicleSquare());
                    // These two fields are what submit sends as did and vno.
                    driverId = carBean.getDriverId();//司机id
                    vehicleNo = carBean.getVehicleNo();//车牌号
                    break;
            }

        }
    }

    /**
     * Its View parameter fits a layout onClick handler. It goes through onBackPressed, unlike
     * onBackClicked, which calls finish directly.
     */
    public void back(View v) {
        this.onBackPressed();
    }



}
