/*
 * Collects an order-taking setup (start and end city with ranges, vehicle and driver, load,
 * volume, price, wait time) and submits it through CaptainPubOrderPresenter. On data load it takes
 * one location fix, converts it with MapUtils and asks the presenter for defaults as request type
 * INIT, which onSuccess writes into the city, range and price fields. The city and vehicle pickers
 * report back through onActivityResult, which keeps city ids as view tags and the driver id and
 * vehicle number in did and vno. Submitting checks the fields in order, takes a fresh location fix
 * and calls doCommit as COMMIT_DATA, and onSuccess then branches on the returned status string.
 */
package com.calvomex.gps.mainnew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.calvomex.gps.R;
import com.calvomex.gps.active.BalanceWalletActivity;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.CaptainPubOrderBean;
import com.calvomex.gps.bean.CarBean;
import com.calvomex.gps.bean.GPS;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.dictionaries.ProvinceSelectActivity;
import com.calvomex.gps.etms.dialog.CommonAlertDialog;
import com.calvomex.gps.location.BDLocByOneService2;
import com.calvomex.gps.mainnew.captainpuborder.CaptainPubOrderPresenter;
import com.calvomex.gps.mvp.base.BaseActivity;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.MapUtils;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.util.SoftInputUtils;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.util.skinutil.IntentToH5Util;

import de.greenrobot.event.EventBus;

/**
 * Implements OnClickListener itself, so one onClick switch handles the submit button, both city
 * fields, the vehicle chooser and the agreement link.
 */
public class CaptainPubOrderActivity extends BaseActivity implements View.OnClickListener {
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
    @BindView(R.id.tv_xieyi)
    TextView tv_xieyi;
    @BindView(R.id.btn_sure)
    Button btn_sure;

    /**
     * Set in initData and used as the Context for intents and location services, so it is null
     * until initData has run.
     */
    private Context mActivity;
    /**
     * Request codes for startActivityForResult that onActivityResult switches on.
     */
    private static final int TO_SELECT_STARTCITY = 0;
    private static final int TO_SELECT_ENDCITY = 1;
    private static final int TO_CHOOSE_CAR = 2;
    /**
     * Request types handed to the presenter and passed back as the type argument of onSuccess and
     * onFailure. They reuse the values 0 and 1 of the request codes, but travel through a separate
     * path.
     */
    private static final int INIT = 0;
    private static final int COMMIT_DATA = 1;

    private Unbinder unbinder;
    private UserSharedPreferences uspf;
    private UserSharedPreferences uspf_telphone;
    private CaptainPubOrderPresenter captainPubOrderPresenter;
    /**
     * Driver id from the vehicle chooser. Submit is refused while it is empty, and cleanData
     * empties it again.
     */
    private String did = "";
    private String vno = "";
    private String price = "0";
    /**
     * Last INIT response; its fields are copied into the form only when getS() is 1.
     */
    private CaptainPubOrderBean captainPubOrderBean;
    @Override
    protected void initPresenter() {
        captainPubOrderPresenter = new CaptainPubOrderPresenter();
        // Attaching this view lets presenter results reach onSuccess, onFailure and onOutTime.
        captainPubOrderPresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captainPubOrderPresenter.detachView();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_captainpub_order;
    }

    @Override
    public void initAllViews(Bundle savedInstanceState) {
        lay_back.setOnClickListener((v) -> {
            finish();
        });
        tv_tag.setText(getResources().getString(R.string.use_name));
    }

    @Override
    public void setListeners() {
        btn_sure.setOnClickListener(this);
        et_driver_startaddr.setOnClickListener(this);
        ed_driver_endaddr.setOnClickListener(this);
        lay_choose.setOnClickListener(this);
        tv_xieyi.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mActivity = this;
        uspf = new UserSharedPreferences(this);
        uspf_telphone = new UserSharedPreferences(this, uspf.getPhoneNum());
        // One-shot location: the listener stops the service on the first fix, so the defaults are
        // requested once per screen.
        final BDLocByOneService2 location = new BDLocByOneService2(mActivity.getApplicationContext());
        location.start();
        location.setListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                location.stop();
                double theLat = aMapLocation.getLatitude();
                double theLon = aMapLocation.getLongitude();
                GPS latlon = MapUtils.changeLatlonToBaidu(theLat, theLon);
                String addr = aMapLocation.getAddress();
                showLoading();
                // Latitude and longitude go in as strings, in lat-then-lon order, before the INIT
                // request is made.
                captainPubOrderPresenter.initParams(latlon.getWgLat()+"",latlon.getWgLon()+"",addr);
                captainPubOrderPresenter.getData(INIT);
            }
        });
    }

    @Override
    protected void getData() {
    }


    /**
     * tp is used as the request code, so the picked city returns to onActivityResult under
     * TO_SELECT_STARTCITY or TO_SELECT_ENDCITY. "retClass" passes this activity's class to the
     * picker.
     */
    public void toSeltCity(int tp) {
        Intent intent = new Intent();
        intent.setClass(mActivity, ProvinceSelectActivity.class);
        intent.putExtra("retClass", mActivity.getClass());
        startActivityForResult(intent, tp);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //提交接单设置
            case R.id.btn_sure: {
                // The text and the tag are both checked because the tag holds the city id.
                // cleanData empties the tag but leaves the text, so a cleared form fails here even
                // though a city name is still shown.
                if ("".equals(et_driver_startaddr.getText().toString()) || "".equals(et_driver_startaddr.getTag())) {
                    ToastUtils.show("始发地不能为空!");
                    return;
                }
                // checkEdittext rejects an empty field or the literal text "null".
                if (!checkEdittext(et_driverstart_offset)) {
                    ToastUtils.show("始发地范围不能为空!");
                    return;
                }
                if ("".equals(ed_driver_endaddr.getText().toString()) || "".equals(ed_driver_endaddr.getTag())) {
                    ToastUtils.show("目的地不能为空!");
                    return;
                }
                if (!checkEdittext(et_driverend_offset)) {
                    ToastUtils.show("目的地范围不能为空!");
                    return;
                }
                // did is only filled by the vehicle chooser result, so this check means a car must
                // be picked.
                if ("".equals(did)) {
                    ToastUtils.show("请选择车辆和司机!");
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
                // The price is captured now, but the other fields are read inside the location
                // callback, so they hold whatever is in them when the fix arrives.
                final String etprc=et_jiedan_price.getText().toString();
                // When offline, it posts NET_STATE_CHANGED on EventBus and shows an error without
                // starting location.
                if (!NetworkUtil.isNetworkOk()) {
                    EventBus.getDefault().post("NET_STATE_CHANGED");
                    ToastUtils.show(R.string.net_error);
                    return ;
                }

               // A new location service is started on each tap; each one runs until its first fix.
               final BDLocByOneService2 location = new BDLocByOneService2(mActivity.getApplicationContext());
                location.start();
                location.setListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation aMapLocation) {
                            location.stop();
                        double theLat = aMapLocation.getLatitude();
                        double theLon = aMapLocation.getLongitude();
                        GPS latlon = MapUtils.changeLatlonToBaidu(theLat, theLon);
                        String theAddress = aMapLocation.getAddress();
                        showLoading();
                        // Argument order: start city id, start range, end city id, end range,
                        // weight, volume, price, wait time, address, then longitude before
                        // latitude (the reverse of initParams), then did and vno.
                        captainPubOrderPresenter.doCommit(COMMIT_DATA, et_driver_startaddr.getTag().toString(), et_driverstart_offset.getText().toString(),
                                ed_driver_endaddr.getTag().toString(), et_driverend_offset.getText().toString(), et_driver_weight.getText().toString(), et_driver_volume.getText().toString(),etprc, et_wait_time.getText().toString(), theAddress, latlon.getWgLon() + "", latlon.getWgLat() + ""  , did, vno);
                    }
                });
                break;
            }
            //目的地
            case R.id.ed_driver_endaddr: {
               toSeltCity(TO_SELECT_ENDCITY);
                break;
            }
            //出发地
            case R.id.et_driver_startaddr: {
                toSeltCity(TO_SELECT_STARTCITY);
                break;
            }
            //选择车辆
            case R.id.lay_choose: {
                // The chosen car comes back in onActivityResult under TO_CHOOSE_CAR.
                Intent in = new Intent(mActivity, ChooseCarActivity.class);
                startActivityForResult(in, TO_CHOOSE_CAR);
                break;
            }

            //电子协议
            case R.id.tv_xieyi: {
                // Opens the order agreement page in the web view, with a title passed as the third
                // argument.
                String url = FinalHttpUtil.appOrderAgreement;
                IntentToH5Util.commonToH5WithX5(mActivity, url, "派单服务协议");
            }
            default:
                break;
        }
    }


    /**
     * Only "" and "null" count as empty, so a field holding just spaces passes.
     */
    private boolean checkEdittext(EditText et) {
        String etstr = et.getText().toString();
        if (etstr == null || "".equals(etstr) || "null".equals(etstr)) {
            return false;
        }
        return true;
    }

    /**
     * Resets the ids, numbers and selection for a new entry. The city texts and the car and driver
     * labels are not touched, so the user must pick cities and a vehicle again before submitting.
     */
    private void cleanData() {
        et_driver_startaddr.setTag("");
        et_driverstart_offset.setText("");
        ed_driver_endaddr.setTag("");
        et_driverend_offset.setText("");
        et_driver_weight.setText("");
        et_driver_volume.setText("");
        et_jiedan_price.setText("");
        et_wait_time.setText("");
        did="";
        vno="";
    }


    /**
     * 触摸输入框以外的区域时隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only on ACTION_DOWN. Returning true when the keyboard was hidden consumes that
        // touch, so the tap that dismisses the keyboard does not reach the view under it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers are ignored, and data is only read after RESULT_OK.
        if(resultCode!=RESULT_OK)return;
        switch (requestCode) {
            case TO_SELECT_STARTCITY: {

                // The name is for display; the id in the tag is what submit validates and sends.
                et_driver_startaddr.setText(data.getStringExtra("cName"));
                et_driver_startaddr.setTag(data.getStringExtra("cId"));
                break;
            }
            case TO_SELECT_ENDCITY: {

                ed_driver_endaddr.setText(data.getStringExtra("cName"));
                ed_driver_endaddr.setTag(data.getStringExtra("cId"));
                break;
            }
            case TO_CHOOSE_CAR: {
                CarBean carbean = (CarBean) data.getSerializableExtra("carbean");
                // Joins the parts that are present: vehicle number plus a comma unless it is empty
                // or "null", the type unless "null", then a comma and the length unless it is
                // empty or "0". For example number "X1", type "T", length "9.6" gives "X1,T,9.6",
                // and length "0" gives "X1,T".
                tv_car_info.setText((!TextUtils.isEmpty(carbean.getVehicleNo()) && !carbean.getVehicleNo().equals("null") ? carbean.getVehicleNo() + "," : "") +
                        (!TextUtils.isEmpty(carbean.getVehicleTypeHdc()) && !carbean.getVehicleTypeHdc().equals("null") ? carbean.getVehicleTypeHdc() : "") +
                                (!TextUtils.isEmpty(carbean.getVehicleLength()) && !carbean.getVehicleLength().equals("0")? "," + carbean.getVehicleLength() : ""));
                tv_driver_info.setText(carbean.getDriverName() + "  " + carbean.getPhone1());
                // Load and volume are prefilled from the car but stay editable before submit.
                et_driver_weight.setText(carbean.getVehicleLoad());
                et_driver_volume.setText(carbean.getVehicleSquare());
                did=carbean.getDriverId();
                vno=carbean.getVehicleNo();
                break;
            }
            default:
                break;

        }
    }

    //返回键监听
    public void back(View v) {
        // Delegates to onBackPressed, which closes the screen unless something overrides the back
        // handling.
        onBackPressed();
    }

    @Override
    public void onSuccess(Object o, int type) {
        super.onSuccess(o, type);
        switch (type) {
            case INIT: {//获取默认接单信息
                captainPubOrderBean = (CaptainPubOrderBean) o;
                // Any other getS() value leaves the form blank without a message.
                if (captainPubOrderBean.getS() == 1) {
                    et_driver_startaddr.setText(captainPubOrderBean.getDa().getFromcityname());
                    et_driver_startaddr.setTag(captainPubOrderBean.getDa().getFromcityid());
                    ed_driver_endaddr.setText(captainPubOrderBean.getDa().getTocityname());
                    ed_driver_endaddr.setTag(captainPubOrderBean.getDa().getTocityid());
                    // The one distance value fills both the start and the end range.
                    et_driverstart_offset.setText(captainPubOrderBean.getDa().getDistance());
                    et_driverend_offset.setText(captainPubOrderBean.getDa().getDistance());
                    et_jiedan_price.setText(captainPubOrderBean.getDa().getPrice());
                }
                break;
            }
            case COMMIT_DATA: {//提交数据
                // For COMMIT_DATA the result is a status string.
                String s = (String) o;
                // "1" offers another entry: confirming hides the dialog and clears the form,
                // cancelling closes the screen.
                if ("1".equals(s)) {
                    final CommonAlertDialog cdialog = new CommonAlertDialog(this, "继续设置接单", "设置接单成功！是否继续设置接单？", "继续添加接单", "取消");
                    cdialog.show();
                    cdialog.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                        @Override
                        public void onSubmitClick() {
                            cdialog.hidden();
                            cleanData();
                        }
                    });
                    cdialog.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {
                        @Override
                        public void onCancleClick() {
                            finish();
                        }
                    });
                } else if ("3".equals(s)) {
                    final CommonAlertDialog cdialog = new CommonAlertDialog(this, "余额不足", " 对不起，您的余额不足，不能操作抢单快去充值吧。", "去充值", "取消");
                    cdialog.show();
                    cdialog.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                        @Override
                        public void onSubmitClick() {
                            Intent in = new Intent(mActivity, BalanceWalletActivity.class);
                            startActivity(in);
                        }
                    });
                }


                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onFailure(String msg, int type) {
        super.onFailure(msg, type);
        switch (type) {
            case INIT:
            case COMMIT_DATA: {
                // Uses the server_error string when the message is null, otherwise shows the
                // presenter's message.
                ToastUtils.show(StringUtils.isNull(msg) ? getResources().getString(R.string.server_error) : msg);
                break;
            }
            default:
                break;
        }
    }


    @Override
    public void onOutTime(int type, String auth) {
        super.onOutTime(type, auth);
        // A timeout for any request type shows the shared InvaliDailog with argument "4".
        InvaliDailog.getInvaliDailog().show(this, "4");
    }


}
