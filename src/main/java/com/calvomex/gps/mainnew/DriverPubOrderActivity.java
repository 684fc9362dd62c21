/*
 * Screen where a driver publishes a wait-for-order offer: start and end city with a range for
 * each, load weight and volume, price and wait time. onCreate binds the views and loads the
 * logged-in profile stored under the user's phone number. It fills in the car and driver details,
 * then initData takes one location fix and posts it to fetch defaults that prefill the form. The
 * city fields open a picker whose result comes back through onActivityResult, with the city id
 * kept in each view's tag. The confirm button checks every field, takes a fresh location fix, and
 * commitData posts the offer; the returned status decides whether the screen closes, a top-up
 * prompt appears or the server message is shown.
 */
package com.calvomex.gps.mainnew;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.calvomex.gps.R;
import com.calvomex.gps.active.BalanceWalletActivity;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.CarModel;
import com.calvomex.gps.bean.GPS;
import com.calvomex.gps.dictionaries.ProvinceSelectActivity;
import com.calvomex.gps.etms.dialog.CommonAlertDialog;
import com.calvomex.gps.location.BDLocByOneService2;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HdcUtilss;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.MapUtils;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.util.PublicParam;
import com.calvomex.gps.util.SoftInputUtils;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.util.skinutil.IntentToH5Util;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 接单发布
 **/
public class DriverPubOrderActivity extends AppCompatActivity implements View.OnClickListener {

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
    @BindView(R.id.et_jiedan_price)
    EditText et_jiedan_price;
    @BindView(R.id.et_wait_time)
    EditText et_wait_time;

    @BindView(R.id.img_isAgree)
    ImageView img_isAgree;
    @BindView(R.id.tv_xieyi)
    TextView tv_xieyi;


    @BindView(R.id.btn_sure)
    Button btn_sure;
    /**
     * Created in initView and shown before each location-then-request round; only the HTTP
     * callbacks close it.
     */
    private Dialog dialog;

    /**
     * Request codes passed to the city picker and matched again in onActivityResult to tell which
     * field to fill.
     */
    private static final int TO_SELECT_STARTCITY = 0;
    private static final int TO_SELECT_ENDCITY = 1;

    /**
     * Read only for the phone number, which selects the per-user store below.
     */
    private UserSharedPreferences uspf;
    private Context mActivity;
    /**
     * Per-phone store that supplies the logon bean: token, car, driver and load values used across
     * the screen.
     */
    private UserSharedPreferences uspf_telphone;
    private Unbinder unbinder;

    @OnClick(R.id.lay_back)
    public void onClick() {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            // Nulls the bound view fields and detaches the back listener; the null check skips it
            // when binding never happened.
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_driverpub_order, null);
        setContentView(view);
        // Runs after setContentView so that the title view can be found.
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true,
                getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);
        // Must follow setContentView, because the binding searches the window's decor view.
        unbinder = ButterKnife.bind(this);
        mActivity = this;
        uspf = new UserSharedPreferences(this);
        // Depends on uspf being built first, since the phone number names this store.
        uspf_telphone = new UserSharedPreferences(this, uspf.getPhoneNum());

        ActivityManager.getScreenManager().pushActivity(this);
        // initView must run before initData, because initData shows the dialog that initView
        // creates.
        initView();
        initData();
    }

    private void initView() {
        tv_tag.setText(getResources().getString(R.string.use_name));
        String cartype = "";
        // The profile holds only a model id; the loop maps it to a name. There is no break, so the
        // last match wins, and with no match the name stays empty.
        int carmodel = uspf_telphone.getLogonBean().getCarModel();
        ArrayList<CarModel> list = PublicParam.getVechileType(1);
        for (int i = 0; i < list.size(); i++) {
            CarModel cm = list.get(i);
            if (carmodel == cm.getId()) {
                cartype = cm.getName();
            }
        }
        // The stored length is in millimetres; dividing by 1000f gives metres, e.g. 9600 becomes
        // 9.6 and is shown as "9.6米".
        float carlength = uspf_telphone.getLogonBean().getCarLengthInMm() / 1000f;
        tv_car_info.setText(uspf_telphone.getLogonBean().getRegName() + "," + cartype + "," + carlength + "米");
        tv_driver_info.setText(uspf_telphone.getLogonBean().getDriverName() + "    " +
                uspf_telphone.getLogonBean().getDriverPhone());
        // Weight and volume start from the profile values, and the server defaults loaded later
        // leave them unchanged.
        et_driver_weight.setText(uspf_telphone.getLogonBean().getvLo());
        et_driver_volume.setText(uspf_telphone.getLogonBean().getvLs());

        et_driver_startaddr.setOnClickListener(this);
        ed_driver_endaddr.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        tv_xieyi.setOnClickListener(this);
        dialog = LoadingDialogUtil.createLoadingDialog(mActivity, "正在提交数据，请稍后...", true);

    }

    private void initData() {
        // Shown before the fix is requested; the dialog stays up until one of the HTTP callbacks
        // closes it.
        dialog.show();
        final BDLocByOneService2 location = new BDLocByOneService2(mActivity.getApplicationContext());
        location.start();
        location.setListener(new AMapLocationListener() {
          @Override
          public void onLocationChanged(final AMapLocation aMapLocation) {

            // Stopping on the first callback limits each initData call to a single request.
            location.stop();
            double theLat = aMapLocation.getLatitude();
            double theLon = aMapLocation.getLongitude();
            // The fix is converted with MapUtils.changeLatlonToBaidu, and the converted object's
            // getWgLat and getWgLon values are what get sent.
            GPS latlon = MapUtils.changeLatlonToBaidu(theLat, theLon);
            String addr = aMapLocation.getAddress();
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("tk", uspf_telphone.getLogonBean().getToken());
            ajaxParams.put("vc", String.valueOf(HdcUtil.getVersionCode()));//vc
            ajaxParams.put("lat", "" + latlon.getWgLat());
            ajaxParams.put("lon", "" + latlon.getWgLon());
						ajaxParams.put("addr", addr);
						ajaxParams.put("pkname", "com.calvomex.gps");
						FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
						// Asks the server for the driver's saved waiting line, to prefill the
						// form.
						fh.post(FinalHttpUtil.qryWaitLoadLine, ajaxParams, new AjaxCallBack<String>() {
							@Override
							public void onFailure(Throwable t, String strMsg) {
								ToastUtils.show(R.string.server_error);
								LoadingDialogUtil.close(dialog);
							}

							@Override
							public void onSuccess(String t) {
								LogUtil.printd("unread-->>", t);
								// Closed before parsing, so the dialog also closes when the body
								// is not valid JSON.
								LoadingDialogUtil.close(dialog);

								try {
									JSONObject obj = JSONObject.parseObject(t);
									// Only status "1" fills the form; any other status leaves it
									// as is without a message.
									if ("1".equals(obj.getString("s"))) {
										JSONObject dataobj = obj.getJSONObject("da");
										// The same distance value fills both the start and the end
										// range.
										et_driver_startaddr.setText(dataobj.getString("fromcityname"));
										// The tag carries the city id that commitData sends as
										// fid, so the name and the tag are always set together.
										et_driver_startaddr.setTag(dataobj.getString("fromcityid"));
										ed_driver_endaddr.setText(dataobj.getString("tocityname"));
										ed_driver_endaddr.setTag(dataobj.getString("tocityid"));
										et_driverstart_offset.setText(dataobj.getString("distance"));
										et_driverend_offset.setText(dataobj.getString("distance"));
										et_jiedan_price.setText(dataobj.getString("price"));
									}
								} catch (Exception e) {
									// Bad JSON or a missing "da" object ends here.
									ToastUtils.show(R.string.data_error);
								}
							}
						});
					}
				});

	}

    /**
     * 选城市
     */
    public void toSeltCity(int requestCode) {
        Intent intent = new Intent();
        intent.setClass(mActivity, ProvinceSelectActivity.class);
        // Passes this screen's class to the picker as "retClass"; the chosen city arrives in
        // onActivityResult under the given request code.
        intent.putExtra("retClass", mActivity.getClass());
        startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a touch down outside the focused input, the keyboard is hidden, and the event is
        // consumed only when hiding reports success; every other touch passes through normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (SoftInputUtils.isShouldHideInput(v, ev)) {
                if (SoftInputUtils.hideInputMethod(this, v)) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        // Receives the clicks registered in initView; lay_back is absent because it goes through
        // the bound no-argument onClick.
        switch (v.getId()) {
            case R.id.et_driver_startaddr:
                this.toSeltCity(TO_SELECT_STARTCITY);
                break;
            case R.id.ed_driver_endaddr:
                this.toSeltCity(TO_SELECT_ENDCITY);
                break;
            case R.id.btn_sure:
                btnSure();
                break;
            case R.id.tv_xieyi:
                String url = FinalHttpUtil.appOrderAgreement;
                // Opens the order agreement page in a web view titled "接单服务协议".
                IntentToH5Util.commonToH5WithX5(mActivity, url, "接单服务协议");
                break;
        }
    }

    /**
     * Checks the fields in screen order and stops at the first failure with its own message. For
     * the cities only the visible text is checked, not the id tag.
     */
    private void btnSure() {
        if ("".equals(et_driver_startaddr.getText().toString())) {
            ToastUtils.show("始发地不能为空!");
            return;
        }
        if (!checkEdittext(et_driverstart_offset)) {
            ToastUtils.show("始发地范围不能为空!");
            return;
        }
        if ("".equals(ed_driver_endaddr.getText().toString())) {
            ToastUtils.show("目的地不能为空!");
            return;
        }
        if (!checkEdittext(et_driverend_offset)) {
            ToastUtils.show("目的地范围不能为空!");
            return;
        }
        if (!checkEdittext(et_driver_weight)) {
            ToastUtils.show("可载重量不能为空!");
            return;
        }
        if (!checkEdittext(et_driver_volume)) {
            ToastUtils.show("可载方数不能为空!");
            return;
        }
        if (!checkEdittext(et_jiedan_price)) {
            ToastUtils.show("报单价格不能为空!");
            return;
        }
        if (!checkEdittext(et_wait_time)) {
            ToastUtils.show("等待时间不能为空!");
            return;
        }

        // Final so that the location listener below can capture it and pass it on as the "op"
        // parameter.
        final String etprc = et_jiedan_price.getText().toString();
        // The result is discarded; a price that is not a number is rejected with a message here,
        // before the network check and before any request.
        try {
            Double.parseDouble(etprc);
        } catch (NumberFormatException e) {
            ToastUtils.show("报单价格格式不正确!");
            return;
        }
        // 判断网络是否可用
        if (!NetworkUtil.isNetworkOk()) {
            // Besides the toast, an event is posted so that subscribers elsewhere can react to the
            // lost connection.
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtils.show(R.string.net_error);
            return;
        }
        // Stays up through the location fix and the submit request; the commitData callbacks close
        // it.
        dialog.show();

        final BDLocByOneService2 location = new BDLocByOneService2(mActivity.getApplicationContext());
        location.start();
        location.setListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(final AMapLocation aMapLocation) {
                location.stop();
                double theLat = aMapLocation.getLatitude();
                double theLon = aMapLocation.getLongitude();
                GPS latlon = MapUtils.changeLatlonToBaidu(theLat, theLon);

                final String theAddress = aMapLocation.getAddress();
                // Longitude is passed before latitude, matching commitData's parameter order.
                commitData(etprc, theAddress, latlon.getWgLon() + "", latlon.getWgLat() + "");

            }
        });


    }

    /**
     * Builds the offer from the current field values. The city ids come from the tags set by the
     * prefill or the picker, and operate holds the price text.
     */
    private void commitData(String operate, String theAddress, String lon, String lat) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("tk", uspf_telphone.getLogonBean().getToken());
        ajaxParams.put("vc", String.valueOf(HdcUtil.getVersionCode()));//vc
        ajaxParams.put("fid", et_driver_startaddr.getTag().toString());
        ajaxParams.put("fkm", et_driverstart_offset.getText().toString());
        ajaxParams.put("tid", ed_driver_endaddr.getTag().toString());
        ajaxParams.put("tkm", et_driverend_offset.getText().toString());
        ajaxParams.put("vlt", et_driver_weight.getText().toString());
        ajaxParams.put("vls", et_driver_volume.getText().toString());
        ajaxParams.put("op", operate);
        ajaxParams.put("wt", et_wait_time.getText().toString());
        // When this flag is off, the address is still sent but both coordinates go out as "0.0".
        if (HdcUtilss.INSTANCE.getGaodeEnable()) {
            ajaxParams.put("loc", theAddress);
            ajaxParams.put("lon", lon);
            ajaxParams.put("lat", lat);
        } else {
            ajaxParams.put("loc", theAddress);
            ajaxParams.put("lon", "0.0");
            ajaxParams.put("lat", "0.0");
        }
        // The driver id and plate come from the stored profile, not from the form.
        ajaxParams.put("did", uspf_telphone.getLogonBean().getDriverID());
        ajaxParams.put("vno", uspf_telphone.getLogonBean().getRegName());
        ajaxParams.put("pkname", "com.calvomex.gps");
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        fh.post(FinalHttpUtil.setWaitOrder, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, String strMsg) {
                ToastUtils.show(R.string.server_error);
                LoadingDialogUtil.close(dialog);
            }

            @Override
            public void onSuccess(String t) {
                LogUtil.printd("DriverPuvOrderActivity-->>", t);
                LoadingDialogUtil.close(dialog);
                try {
                    JSONObject obj = JSONObject.parseObject(t);
                    // Status "1" closes the screen, "3" means the balance is too low and offers a
                    // top-up, and "0" shows the server's "m" message. Any other status does
                    // nothing visible.
                    if ("1".equals(obj.getString("s"))) {
                        DriverPubOrderActivity.this.finish();
                    } else if ("3".equals(obj.getString("s"))) {
                        // 余额不足
                        CommonAlertDialog cdialog = new CommonAlertDialog(
                                DriverPubOrderActivity.this, "余额不足", " 对不起，您的余额不足，不能操作抢单快去充值吧。",
                                "去充值", "取消");
                        cdialog.show();
                        //弹框充值确定事件
                        cdialog.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {

                            @Override
                            public void onSubmitClick() {
                                // Opens the wallet on top; this screen stays open, so the driver
                                // can return and submit again.
                                Intent in = new Intent(mActivity, BalanceWalletActivity.class);
                                startActivity(in);
                            }
                        });
                    } else if ("0".equals(obj.getString("s"))) {
                        // 显示错误消息
                        ToastUtils.show(obj.getString("m"));
                    }

                } catch (Exception e) {
                    ToastUtils.show(R.string.data_error);
                }
            }
        });

    }

    /**
     * Returns false for empty text and for the literal text "null"; whitespace passes, e.g. " "
     * counts as filled.
     */
    private boolean checkEdittext(EditText et) {
        String etstr = et.getText().toString();
        if (etstr == null || "".equals(etstr) || "null".equals(etstr)) {
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves both the text and the tag unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case TO_SELECT_STARTCITY:
                // The name is shown, while the id goes into the tag, where commitData reads it.
                et_driver_startaddr.setText(data.getStringExtra("cName"));
                et_driver_startaddr.setTag(data.getStringExtra("cId"));
                break;
            case TO_SELECT_ENDCITY:
                ed_driver_endaddr.setText(data.getStringExtra("cName"));
                ed_driver_endaddr.setTag(data.getStringExtra("cId"));
                break;
        }
    }

}
