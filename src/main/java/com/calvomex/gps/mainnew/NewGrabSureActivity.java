/*
 * Confirms taking a goods requirement, in one of two layouts chosen by the logged-in account's
 * dtp. With dtp 1, a read-only driver block is filled from the stored logon bean. With dtp 2, an
 * editable captain block is shown, and its car and driver come back from ChooseCarActivity through
 * onActivityResult. The shared fields regname, cartype, carlength, drivername and phonenum hold
 * the current car and driver, and initView or a car choice must fill them before sureClick posts
 * them. sureClick checks the input, posts the confirm request, and then shows the reply message,
 * opens CurrentBillActivity or finishes; back and cancel also finish with RESULT_OK.
 */
package com.calvomex.gps.mainnew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calvomex.gps.R;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.CarBean;
import com.calvomex.gps.person.pay.CurrentBillActivity;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.PublicParam;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

import alnorel.util.ButtonUtils;

/**
 * 预约需求
 */

public class NewGrabSureActivity extends Activity {
    /**
     * Request codes that tell onActivityResult whether the car chooser or the bill screen
     * returned.
     */
    private static final int TO_CHOOSE_CAR = 2;
    private static final int TO_CURR = 4;
    /**
     * Built at the end of onCreate and shown by sureClick; each branch of both HTTP callbacks
     * closes it again.
     */
    private Dialog progressDlg;
    /**
     * uspf is opened first because it supplies the phone number used as the key for uspf_telphone,
     * which holds the logon bean.
     */
    private UserSharedPreferences uspf_telphone, uspf;
    /**
     * Starts at 1 and is overwritten in initView; only 1 and 2 switch the layout, so other values
     * leave both blocks as the layout file sets them.
     */
    private int dtp = 1;
    private String regname = "";
    private String cartype = "";
    private String carlength = "";
    private String drivername = "";
    private String phonenum = "";
    private String goodid;
    private Unbinder unbinder;
    /**
     * Read from the "type" extra (default 1) and only passed on to CurrentBillActivity.
     */
    private int thetype = 1;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is assigned only in onCreate, so the check skips unbinding if that assignment
        // never happened.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_grabsure_new);
        ActivityManager.getScreenManager().pushActivity(this);
        // Binding must come before initView, which reads and writes the bound views.
        unbinder = ButterKnife.bind(this);
        initView();
        // Created after initView but before any click can reach sureClick, which shows it.
        progressDlg = LoadingDialogUtil.createLoadingDialog(
                this, getResources().getString(R.string.update_user_info), false);
    }


    @BindView(R.id.tv_car_msg)
    TextView tv_car_msg;
    @BindView(R.id.tv_driver_name)
    TextView tv_driver_name;
    @BindView(R.id.tv_driver_phone)
    TextView tv_driver_phone;
    @BindView(R.id.lay_driver)
    LinearLayout lay_driver;


    @BindView(R.id.tv_captain_car_msg)
    TextView tv_captain_car_msg;
    @BindView(R.id.et_captain_name)
    EditText et_captain_name;
    @BindView(R.id.et_captain_phone)
    EditText et_captain_phone;
    @BindView(R.id.lay_choose_car)
    TextView lay_choose_car;
    @BindView(R.id.lay_captain)
    LinearLayout lay_captain;


    @BindView(R.id.btn_cancle)
    Button btn_cancle;
    @BindView(R.id.btn_submit)
    Button btn_submit;

    private void initView() {
        uspf = new UserSharedPreferences(this);
        uspf_telphone = new UserSharedPreferences(this,
                uspf.getPhoneNum());
        dtp = uspf_telphone.getLogonBean().getDtp();
        goodid = getIntent().getStringExtra("goodid");
        thetype = getIntent().getIntExtra("type", 1);

        if (1 == dtp) {
            lay_driver.setVisibility(View.VISIBLE);
            lay_captain.setVisibility(View.GONE);

            regname = uspf_telphone.getLogonBean().getRegName();
            cartype = PublicParam.getCartypeById(uspf_telphone.getLogonBean().getCarModel());
            // Millimetres become metres as a float, for example 9600 gives 9.6F and carlength
            // "9.6米".
            float length = uspf_telphone.getLogonBean().getCarLengthInMm() / 1000.0F;
            carlength = length + "米";
            drivername = uspf_telphone.getLogonBean().getDriverName();
            phonenum = uspf_telphone.getLogonBean().getDriverPhone();

            // Shows the label followed by plate, type and length joined by commas.
            tv_car_msg.setText(getResources().getString(R.string.cp) + regname + "," + cartype + "," + carlength);
            tv_driver_name.setText(getResources().getString(R.string.sjxm) + drivername);
            tv_driver_phone.setText(getResources().getString(R.string.sjdh) + phonenum);

        } else if (2 == dtp) {
            lay_driver.setVisibility(View.GONE);
            lay_captain.setVisibility(View.VISIBLE);
        }
        btn_cancle.setText("取消");
        btn_submit.setText("确认抢单");
    }

    //取消
    private void cancleClick() {
        NewGrabSureActivity.this.onBackPressed();
    }

    private void chooseCar() {
        Intent in = new Intent(this, ChooseCarActivity.class);
        startActivityForResult(in, TO_CHOOSE_CAR);
    }

    //确认抢单
    private void sureClick() {
        String phoneName = et_captain_name.getText().toString();
        // The name and phone checks apply only when dtp is 2; for dtp 1 the hidden edit boxes are
        // ignored.
        if (StringUtils.isNull(phoneName) && dtp == 2) {
            ToastUtils.show("司机姓名未填写！");
            return;
        }
        String phoneNum = et_captain_phone.getText().toString();
        if (StringUtils.isNull(phoneNum) && dtp == 2) {
            ToastUtils.show("手机号码未填写！");
            return;
        }
        // The format check runs only after the empty check has passed, so an empty box reports the
        // missing number rather than a bad format.
        if (!StringUtils.isMobileNO(phoneNum) && dtp == 2) {
            ToastUtils.show("手机号格式不正确！");
            return;
        }
        // vno comes from the field set by the last car choice. For dtp 2, fdnm and fdp come from
        // the edit boxes as validated above; otherwise they come from the fields.
        AjaxParams params = ReqParams.getParams();
        // String concatenation turns a missing goodid extra into the text "null".
        params.put("id", "" + goodid);
        params.put("dtp", "" + dtp);
        params.put("vno", regname);
        params.put("fdnm", dtp == 2 ? phoneName : drivername);
        params.put("fdp", dtp == 2 ? phoneNum : phonenum);
        params.put("isnew", "true");
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        // The dialog is shown before posting so it covers the whole request.
        progressDlg.show();
        fh.post(FinalHttpUtil.confirmGrabRequirement, params,
                new AjaxCallBack<String>() {

                    @Override
                    public void onSuccess(String t) {
                        try {
                            JSONObject object = new JSONObject(t);
                            // Any "s" other than 1 shows the server message "m" and leaves the
                            // screen open.
                            if (1 == object.getInt("s")) {
                                String oid = object.getString("oid");
                                String paystu = object.getString("paystu");
                                // oid is checked before paystu, so when oid is "0" the payment
                                // state is ignored. A missing key makes getString throw, which
                                // lands in the catch.
                                if ("0".equals(oid)) {
                                    LoadingDialogUtil.close(progressDlg);
                                    ToastUtils.show(object.getString("m"));
                                } else if ("1".equals(paystu)) {
                                    LoadingDialogUtil.close(progressDlg);
                                    Intent in = new Intent(NewGrabSureActivity.this, CurrentBillActivity.class);
                                    in.putExtra("billNo", goodid);
                                    in.putExtra("type", thetype);
                                    startActivityForResult(in, TO_CURR);
                                } else {
                                    LoadingDialogUtil.close(progressDlg);
                                    ToastUtils.show(object.getString("m"));
                                    NewGrabSureActivity.this.setResult(RESULT_OK);
                                    NewGrabSureActivity.this.finish();
                                }
                            } else {
                                LoadingDialogUtil.close(progressDlg);
                                ToastUtils.show(object.getString("m"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LoadingDialogUtil.close(progressDlg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        LoadingDialogUtil.close(progressDlg);
                        Toast.makeText(
                                NewGrabSureActivity.this,
                                "网络异常,请检查网络连接或稍后再试",
                                Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any return from the bill screen, whatever its resultCode, finishes this screen with
        // RESULT_OK.
        if (requestCode == TO_CURR) {
            setResult(RESULT_OK);
            NewGrabSureActivity.this.finish();
        }

        // A cancelled car choice keeps the earlier values.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TO_CHOOSE_CAR://选择车辆
                    // All five car fields are replaced together from the "carbean" extra.
                    CarBean carbean = (CarBean) data
                            .getSerializableExtra("carbean");
                    regname = carbean.getVehicleNo();
                    cartype = carbean.getVehicleTypeHdc();
                    carlength = carbean.getVehicleLength();
                    drivername = carbean.getDriverName();
                    phonenum = carbean.getPhone1();

                    tv_captain_car_msg.setText(getResources().getString(R.string.cp) + regname + "," + cartype + "," + carlength);

                    // The boxes are prefilled but remain editable; for dtp 2, sureClick sends the
                    // edited name and phone with the chosen plate.
                    et_captain_name.setText(drivername);
                    et_captain_phone.setText(phonenum);
                    break;
                // Request code 0 updates only regname, drivername and phonenum from string extras
                // and leaves the text views unchanged.
                case 0:
                    regname = data.getStringExtra("regname");
                    drivername = data.getStringExtra("drivername");
                    phonenum = data.getStringExtra("phonenum");
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Routes through onBackPressed so the same RESULT_OK is delivered.
     */
    public void back(View v) {
        this.onBackPressed();
    }


    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed so the caller gets RESULT_OK even on a
        // plain back.
        NewGrabSureActivity.this.setResult(RESULT_OK);
        super.onBackPressed();
        NewGrabSureActivity.this.finish();
    }


    @OnClick({R.id.lay_choose_car, R.id.btn_cancle, R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_choose_car://选择车辆
                chooseCar();
                break;
            case R.id.btn_cancle://取消抢单
                cancleClick();
                break;
            case R.id.btn_submit://确认抢单
                //双击不执行
                if (ButtonUtils.isFastDoubleClick(R.id.btn_submit)) {
                    return;
                }
                sureClick();
                break;
        }
    }

}
