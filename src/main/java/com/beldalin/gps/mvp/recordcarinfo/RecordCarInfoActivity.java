/*
 * Collects a truck's details in a form and submits them through RecordCarInfoPresenter.
 * initAllViews marks required labels, and initData pre-fills fields from a BigCarInfoBean passed
 * in the intent under "bean". Focus on a picker field opens either a reused choice dialog or a
 * freshly built input dialog, and their callbacks write the result back into the field chosen by a
 * numeric type. commit checks the fields in a fixed order and stops with a toast at the first
 * failure; otherwise it maps display names to codes through CarDictUtil and hands a CarInfoBean to
 * the presenter. A success callback closes the screen.
 */
package com.beldalin.gps.mvp.recordcarinfo;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.BigCarInfoBean;
import com.beldalin.gps.bean.CarInfoBean;
import com.beldalin.gps.dialog.AuthDialogManager;
import com.beldalin.gps.dialog.CarInfoChoiceDialog;
import com.beldalin.gps.dialog.CarInfoInputDialog;
import com.beldalin.gps.mvp.base.BaseActivity;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.CarDictUtil;
import com.beldalin.gps.util.LogUtil;
import com.calvomex.gps.R;

import alnorel.util.ClickGuard;

/**
 * onInfoItemClick and onCommit pick the field to fill by the same type numbers this class passes
 * to setType when it opens each dialog.
 */
public class RecordCarInfoActivity extends BaseActivity implements CarInfoChoiceDialog.OnInfoItemClickListener, CarInfoInputDialog.OnCommitListener {
    @BindView(R.id.lay_back)
    LinearLayout lay_back;
    @BindView(R.id.tv_tag)
    TextView tv_tag;

    @BindView(R.id.tv_car_number)
    TextView tv_car_number;
    @BindView(R.id.tv_car_class)
    TextView tv_car_class;
    @BindView(R.id.tv_battery_class)
    TextView tv_battery_class;
    @BindView(R.id.tv_total_weight)
    TextView tv_total_weight;
    @BindView(R.id.tv_approved_weight)
    TextView tv_approved_weight;
    @BindView(R.id.tv_car_length)
    TextView tv_car_length;
    @BindView(R.id.tv_car_width)
    TextView tv_car_width;
    @BindView(R.id.tv_car_height)
    TextView tv_car_height;
    @BindView(R.id.tv_axle_number)
    TextView tv_axle_number;
    @BindView(R.id.tv_oil_consumption)
    TextView tv_oil_consumption;
    @BindView(R.id.tv_emission_standard)
    TextView tv_emission_standard;
    @BindView(R.id.tv_license_plate_color)
    TextView tv_license_plate_color;

    @BindView(R.id.et_car_number)
    EditText et_car_number;
    @BindView(R.id.et_car_class)
    EditText et_car_class;
    @BindView(R.id.et_battery_class)
    EditText et_battery_class;
    @BindView(R.id.et_total_weight)
    EditText et_total_weight;
    @BindView(R.id.et_approved_weight)
    EditText et_approved_weight;
    @BindView(R.id.et_car_length)
    EditText et_car_length;
    @BindView(R.id.et_car_width)
    EditText et_car_width;
    @BindView(R.id.et_car_height)
    EditText et_car_height;
    @BindView(R.id.et_axle_number)
    EditText et_axle_number;
    @BindView(R.id.et_oil_consumption)
    EditText et_oil_consumption;
    @BindView(R.id.et_emission_standard)
    EditText et_emission_standard;
    @BindView(R.id.et_license_plate_color)
    EditText et_license_plate_color;

    @BindView(R.id.btn_total_weight_demo)
    Button btn_total_weight_demo;
    @BindView(R.id.btn_approved_weight_demo)
    Button btn_approved_weight_demo;
    @BindView(R.id.btn_axle_number_demo)
    Button btn_axle_number_demo;

    @BindView(R.id.btn_comfirm)
    Button btn_comfirm;

    private RecordCarInfoPresenter recordCarInfoPresenter;

    /**
     * Built lazily on first use and then reused; each show only resets its type, listener and
     * outside-touch setting.
     */
    private CarInfoChoiceDialog carInfoChoiceDialog;
    /**
     * Replaced by a new instance on every showChoose1Dialog call, so onCommit always dismisses the
     * most recently opened input dialog.
     */
    private CarInfoInputDialog carInfoDialog;
    /**
     * Set true only while a show method runs; a show call that finds it true returns without
     * showing anything.
     */
    private boolean isShowing = false;
    /**
     * uspf_telphone is a second session keyed by the phone number read from uspf, so getData must
     * build uspf first.
     */
    private UserSession uspf, uspf_telphone;
    private BigCarInfoBean bigCarInfoBean;

    /**
     * Replaced with a new bean at the start of every commit attempt, even one that fails
     * validation.
     */
    private CarInfoBean carInfoBean;
    private Bundle bundle;


    @Override
    public int getContentViewId() {
        return R.layout.activity_record_car_info;
    }

    @Override
    public void initAllViews(Bundle savedInstanceState) {
        // Html.fromHtml renders the label text in black with a red asterisk after it to mark the
        // field as required; oil consumption gets no such label here, and commit does not require
        // it either.
        String car_number = "<font color='#000000'>" + getResources().getString(R.string.car_number) + "</font><font color='#ff0000'>*</font>";
        tv_car_number.setText(Html.fromHtml(car_number));

        String car_class = "<font color='#000000'>" + getResources().getString(R.string.car_class) + "</font><font color='#ff0000'>*</font>";
        tv_car_class.setText(Html.fromHtml(car_class));

        String battery_class = "<font color='#000000'>" + getResources().getString(R.string.battery_class) + "</font><font color='#ff0000'>*</font>";
        tv_battery_class.setText(Html.fromHtml(battery_class));

        String total_weight = "<font color='#000000'>" + getResources().getString(R.string.total_weight) + "</font><font color='#ff0000'>*</font>";
        tv_total_weight.setText(Html.fromHtml(total_weight));

        String approved_weight = "<font color='#000000'>" + getResources().getString(R.string.approved_weight) + "</font><font color='#ff0000'>*</font>";
        tv_approved_weight.setText(Html.fromHtml(approved_weight));

        String car_length = "<font color='#000000'>" + getResources().getString(R.string.car_length) + "</font><font color='#ff0000'>*</font>";
        tv_car_length.setText(Html.fromHtml(car_length));

        String car_width = "<font color='#000000'>" + getResources().getString(R.string.car_width) + "</font><font color='#ff0000'>*</font>";
        tv_car_width.setText(Html.fromHtml(car_width));

        String car_height = "<font color='#000000'>" + getResources().getString(R.string.car_height) + "</font><font color='#ff0000'>*</font>";
        tv_car_height.setText(Html.fromHtml(car_height));

        String axle_number = "<font color='#000000'>" + getResources().getString(R.string.axle_number) + "</font><font color='#ff0000'>*</font>";
        tv_axle_number.setText(Html.fromHtml(axle_number));

        String emission_standard = "<font color='#000000'>" + getResources().getString(R.string.emission_standard) + "</font><font color='#ff0000'>*</font>";
        tv_emission_standard.setText(Html.fromHtml(emission_standard));

        String license_plate_color = "<font color='#000000'>" + getResources().getString(R.string.license_plate_color) + "</font><font color='#ff0000'>*</font>";
        tv_license_plate_color.setText(Html.fromHtml(license_plate_color));
    }

    @Override
    public void setListeners() {
        // Every button routes to the single onClick method, which dispatches on the view id.
        btn_total_weight_demo.setOnClickListener(v -> onClick(v));
        btn_approved_weight_demo.setOnClickListener(v -> onClick(v));
        btn_axle_number_demo.setOnClickListener(v -> onClick(v));
        btn_comfirm.setOnClickListener(v -> onClick(v));
        lay_back.setOnClickListener(v -> onClick(v));
        // Only these eight fields open dialogs; plate number, both weights and oil consumption
        // have no focus listener here and are typed directly.
        et_car_class.setOnFocusChangeListener((v, hasFocus) -> onFocusChange(v, hasFocus));
        et_battery_class.setOnFocusChangeListener((v, hasFocus) -> onFocusChange(v, hasFocus));
        et_car_length.setOnFocusChangeListener((v, hasFocus) -> onFocusChange(v, hasFocus));
        et_car_width.setOnFocusChangeListener((v, hasFocus) -> onFocusChange(v, hasFocus));
        et_car_height.setOnFocusChangeListener((v, hasFocus) -> onFocusChange(v, hasFocus));
        et_axle_number.setOnFocusChangeListener((v, hasFocus) -> onFocusChange(v, hasFocus));
        et_emission_standard.setOnFocusChangeListener((v, hasFocus) -> onFocusChange(v, hasFocus));
        et_license_plate_color.setOnFocusChangeListener((v, hasFocus) -> onFocusChange(v, hasFocus));
    }


    private void onFocusChange(View view, boolean hasFocus) {
        // Focus loss is ignored, which includes the loss caused by the clearFocus calls below, so
        // they do not re-enter the switch.
        if (!hasFocus) {
            return;
        }
        switch (view.getId()) {
            case R.id.et_car_class:
                // Focus is dropped before the fast-tap check so that, even when the tap is
                // ignored, the field does not keep focus and a later tap can fire this listener
                // again.
                et_car_class.clearFocus();
                if (ClickGuard.isFastClick(R.id.et_car_class)) {
                    return;
                }

                // Choice dialog types are 0 for truck class, 1 for power type, 5 for emission
                // standard and 6 for plate color, matching the cases in onInfoItemClick.
                showChooseDialog(0);
                break;
            case R.id.et_battery_class:
                et_battery_class.clearFocus();
                if (ClickGuard.isFastClick(R.id.et_battery_class)) {
                    return;
                }

                showChooseDialog(1);
                break;
            case R.id.et_car_length:
                et_car_length.clearFocus();
                if (ClickGuard.isFastClick(R.id.et_car_length)) {
                    return;
                }

                // Input dialog types are 7 for length, 8 for width, 9 for height and 10 for axle
                // count, matching the cases in onCommit.
                showChoose1Dialog(7);
                break;
            case R.id.et_car_width:
                et_car_width.clearFocus();
                if (ClickGuard.isFastClick(R.id.et_car_width)) {
                    return;
                }

                showChoose1Dialog(8);
                break;
            case R.id.et_car_height:
                et_car_height.clearFocus();
                if (ClickGuard.isFastClick(R.id.et_car_height)) {
                    return;
                }

                showChoose1Dialog(9);
                break;
            case R.id.et_axle_number:
                et_axle_number.clearFocus();
                if (ClickGuard.isFastClick(R.id.et_axle_number)) {
                    return;
                }

                showChoose1Dialog(10);
                break;
            case R.id.et_emission_standard:
                et_emission_standard.clearFocus();
                if (ClickGuard.isFastClick(R.id.et_emission_standard)) {
                    return;
                }

                showChooseDialog(5);
                break;
            case R.id.et_license_plate_color:
                et_license_plate_color.clearFocus();
                if (ClickGuard.isFastClick(R.id.et_license_plate_color)) {
                    return;
                }

                showChooseDialog(6);
                break;
        }
    }

    /**
     * Shows the shared choice dialog for a type, first closing any open input dialog so that only
     * one of the two dialogs is visible at a time.
     */
    private void showChooseDialog(int type) {
        LogUtil.print("dev----", "carInfoChoiceDialog  - --  " + type);
        if (isShowing) {
            return;
        }
        isShowing = true;
        // The dialog is created once here and kept in the field for all later calls.
        if (carInfoChoiceDialog == null) {
            carInfoChoiceDialog = new CarInfoChoiceDialog(this);
        }
        // An already visible choice dialog is dismissed before it is reconfigured and shown again
        // for the new type.
        if (carInfoChoiceDialog.isShowing()) {
            carInfoChoiceDialog.dismiss();
        }
        if (carInfoDialog != null) {
            if (carInfoDialog.isShowing()) {
                carInfoDialog.dismiss();
            }
        }
        carInfoChoiceDialog.setCanceledOnTouchOutside(false);
        carInfoChoiceDialog.setType(type);
        carInfoChoiceDialog.setOnInfoItemClickListener(this);
        carInfoChoiceDialog.create();
        carInfoChoiceDialog.show();
        isShowing = false;
    }

    /**
     * Shows a new input dialog for a type, first dismissing the previous input dialog and any
     * visible choice dialog.
     */
    private void showChoose1Dialog(int type) {
        LogUtil.print("dev----", "carInfodialog  - --  " + type);
        if (isShowing) {
            return;
        }
        isShowing = true;
        if (carInfoDialog != null) {
            if (carInfoDialog.isShowing()) {
                carInfoDialog.dismiss();
            }
        }
        // A fresh instance means no typed text carries over from an earlier input dialog.
        carInfoDialog = new CarInfoInputDialog(this);
        if (carInfoChoiceDialog != null) {
            if (carInfoChoiceDialog.isShowing()) {
                carInfoChoiceDialog.dismiss();
            }
        }
        carInfoDialog.setCanceledOnTouchOutside(false);
        carInfoDialog.setType(type);
        carInfoDialog.setOnCommitListener(this);
        carInfoDialog.create();
        carInfoDialog.show();
        isShowing = false;
    }

    @Override
    public void initData() {
        tv_tag.setText("车辆信息补充");
        // The bean may be absent, in which case every field starts empty.
        bigCarInfoBean = (BigCarInfoBean) getIntent().getSerializableExtra("bean");
        if (bigCarInfoBean != null) {
            // When getVs() is 0 only the plate number is filled; any other value fills every field
            // from getDa(), converting the class and power-type codes to display names through
            // CarDictUtil, which commit later maps back to codes.
            if (bigCarInfoBean.getVs() == 0) {
                et_car_number.setText(bigCarInfoBean.getDa().getVhno());
            } else {
                et_car_number.setText(bigCarInfoBean.getDa().getVhno());
                // Appending "" turns the numeric getter results into strings for setText.
                et_car_length.setText(bigCarInfoBean.getDa().getOvlgh() + "");
                et_car_height.setText(bigCarInfoBean.getDa().getOlhgt() + "");
                et_car_width.setText(bigCarInfoBean.getDa().getOvlwth() + "");
                // A unit character is appended to the axle count, and commit sends the field text
                // as it stands, suffix included, unless the input dialog has replaced it.
                et_axle_number.setText(bigCarInfoBean.getDa().getSfnbr() +"轴");
                //车型
                et_car_class.setText(CarDictUtil.findVehicleSizeInfo(bigCarInfoBean.getDa().getVatp() + "").getVehicleSizeName());
                //总质量
                et_total_weight.setText(bigCarInfoBean.getDa().getTlwgt() + "");
                //核定载质量
                et_approved_weight.setText(bigCarInfoBean.getDa().getApld() + "");
                //油耗
                et_oil_consumption.setText(bigCarInfoBean.getDa().getOvolgh() + "");
                //排放标准
                et_emission_standard.setText(bigCarInfoBean.getDa().getEsdrs());
                //车牌颜色
                et_license_plate_color.setText(bigCarInfoBean.getDa().getVhclr());
                //动力类型
                et_battery_class.setText(CarDictUtil.findBatteryTypeInfo(bigCarInfoBean.getDa().getPtpe() + "").getBatteryTypeName());
            }
        }
    }

    @Override
    protected void getData() {
        // Both sessions are created here and are not read again in this class.
        uspf = new UserSession(this);
        uspf_telphone = new UserSession(this, uspf.getTelphone());
    }

    @Override
    protected void initPresenter() {
        // The presenter is attached to this view before any commit can call it, and onDestroy
        // detaches it.
        recordCarInfoPresenter = new RecordCarInfoPresenter();
        recordCarInfoPresenter.attachView(this);
    }

    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_back:
                // ClickGuard is keyed by the view id, so a fast tap on one control does not block
                // a tap on another.
                if (ClickGuard.isFastClick(R.id.lay_back)) {
                    return;
                }

                finish();
                break;
            case R.id.btn_total_weight_demo:
                if (ClickGuard.isFastClick(R.id.btn_total_weight_demo)) {
                    return;
                }

                // Types 2, 3 and 4 open the choice dialog from the demo buttons, but
                // onInfoItemClick has no case for them, so picking an item only closes the dialog.
                showChooseDialog(2);
                break;
            case R.id.btn_approved_weight_demo:
                if (ClickGuard.isFastClick(R.id.btn_approved_weight_demo)) {
                    return;
                }

                showChooseDialog(3);
                break;
            case R.id.btn_axle_number_demo:
                if (ClickGuard.isFastClick(R.id.btn_axle_number_demo)) {
                    return;
                }

                showChooseDialog(4);
                break;
            case R.id.btn_comfirm:
                if (ClickGuard.isFastClick(R.id.btn_comfirm)) {
                    return;
                }

                // commit does nothing more when validation fails; only a fully valid form reaches
                // the presenter.
                commit();
                break;
        }
    }

    /**
     * Validates in field order and shows one toast for the first problem found, so a user with
     * several empty fields fixes them one at a time.
     */
    private void commit() {
        carInfoBean = new CarInfoBean();
        String carNumber = et_car_number.getText().toString().trim();
        if (TextUtils.isEmpty(carNumber)) {
            showToast("车牌号不能为空");
            return;
        } else {
            // The plate check runs on an upper-cased copy, while the bean later receives the
            // trimmed text exactly as typed.
            if (!AppInfoUtil.isValidPlateNumber(carNumber.toUpperCase())) {
                showToast("请输入正确的车牌号");
                return;
            }
        }

        if (TextUtils.isEmpty(et_car_class.getText().toString().trim())) {
            showToast("货车类型不能为空");
            return;
        }

        if (TextUtils.isEmpty(et_battery_class.getText().toString().trim())) {
            showToast("动力类型不能为空");
            return;
        }

        String total = et_total_weight.getText().toString().trim();
        if (TextUtils.isEmpty(total)) {
            showToast("总重量不能为空");
            return;
        } else {
            try {
                // Each weight must fall in the range from just above 0 up to 100 inclusive: "49"
                // passes, while "0" and "100.5" are rejected.
                if ((Double.valueOf(total) <= 0) || (Double.valueOf(total) > 100)) {
                    showToast("总重量范围应该在0-100吨");
                    return;
                }
            } catch (NumberFormatException e) {
                showToast("总重量范围应该在0-100吨");
                return;
            }
        }

        String approved = et_approved_weight.getText().toString().trim();
        if (TextUtils.isEmpty(approved)) {
            showToast("核定重量不能为空");
            return;
        } else {
            try {
                if ((Double.valueOf(approved) <= 0) || (Double.valueOf(approved) > 100)) {
                    showToast("核定重量范围应该在0-100吨");
                    return;
                }
            } catch (NumberFormatException e) {
                showToast("核定重量范围应该在0-100吨");
                return;
            }
        }

        // Both strings are known to parse by this point, so this cannot throw; the approved weight
        // must be strictly less than the total, so total 20 with approved 20 is rejected and total
        // 49 with approved 30 passes.
        if (Double.valueOf(total) <= Double.valueOf(approved)) {
            showToast("核定重量应该小于总重量");
            return;
        }

        // Length, width, height, axle count, emission standard and plate color are only checked
        // for being non-empty, not for their numeric range.
        if (TextUtils.isEmpty(et_car_length.getText().toString().trim())) {
            showToast("车长不能为空");
            return;
        }

        if (TextUtils.isEmpty(et_car_width.getText().toString().trim())) {
            showToast("车宽不能为空");
            return;
        }

        if (TextUtils.isEmpty(et_car_height.getText().toString().trim())) {
            showToast("车高不能为空");
            return;
        }

        if (TextUtils.isEmpty(et_axle_number.getText().toString().trim())) {
            showToast("轴数不能为空");
            return;
        }

        if (TextUtils.isEmpty(et_emission_standard.getText().toString().trim())) {
            showToast("排放标准不能为空");
            return;
        }

        if (TextUtils.isEmpty(et_license_plate_color.getText().toString().trim())) {
            showToast("车牌颜色不能为空");
            return;
        }

        // Values are re-read from the fields rather than reusing the locals, but the same trimming
        // gives the same text.
        carInfoBean.setCarNumber(et_car_number.getText().toString().trim());
        carInfoBean.setVehicleWidth(et_car_width.getText().toString().trim());
        carInfoBean.setVehicleLength(et_car_length.getText().toString().trim());
        carInfoBean.setVehicleHeight(et_car_height.getText().toString().trim());
        // The total weight goes into setVehicleLoad and the approved weight into setVehicleWeight.
        carInfoBean.setVehicleLoad(et_total_weight.getText().toString().trim());
        carInfoBean.setVehicleWeight(et_approved_weight.getText().toString().trim());
        carInfoBean.setVehicleAxis(et_axle_number.getText().toString().trim());
        // These four fields hold display names, and CarDictUtil converts each one to the code
        // stored in the bean.
        carInfoBean.setVehicleSize(CarDictUtil.vehicleSizeCode(et_car_class.getText().toString().trim()));
        carInfoBean.setBatteryType(CarDictUtil.batteryTypeCode(et_battery_class.getText().toString().trim()));
        carInfoBean.setEmissionStandard(CarDictUtil.emissionStandardCode(et_emission_standard.getText().toString().trim()));
        carInfoBean.setCarPlateColor(CarDictUtil.plateColorCode(et_license_plate_color.getText().toString().trim()));
        // Oil consumption is not validated, so an empty string may be sent.
        carInfoBean.setoilConsumption(et_oil_consumption.getText().toString().trim());
        // Parameters must be set before getData(0) starts the request; flag 0 is what the result
        // callbacks receive.
        recordCarInfoPresenter.initParams(carInfoBean);
        recordCarInfoPresenter.getData(0);
    }

    @Override
    public void onInfoItemClick(String info, int type) {
        // The choice dialog is dismissed before any field update, including for types that match
        // no case.
        carInfoChoiceDialog.dismiss();
        // Types 2, 3 and 4 fall through without a case, so no field changes for them.
        switch (type) {
            case 0:
                et_car_class.setText(info);
                et_car_class.clearFocus();
                break;
            case 1:
                et_battery_class.setText(info);
                et_battery_class.clearFocus();
                break;
            case 5:
                et_emission_standard.setText(info);
                et_emission_standard.clearFocus();
                break;
            case 6:
                et_license_plate_color.setText(info);
                et_license_plate_color.clearFocus();
                break;
        }
    }

    @Override
    public void onCommit(String info, int type) {
        carInfoDialog.dismiss();
        switch (type) {
            case 7:
                // An empty value leaves the field's previous text unchanged while still closing
                // the dialog and clearing focus.
                if (!TextUtils.isEmpty(info)) {
                    et_car_length.setText(info);
                }
                et_car_length.clearFocus();
                break;
            case 8:
                if (!TextUtils.isEmpty(info)) {
                    et_car_width.setText(info);
                }
                et_car_width.clearFocus();
                break;
            case 9:
                if (!TextUtils.isEmpty(info)) {
                    et_car_height.setText(info);
                }
                et_car_height.clearFocus();
                break;
            case 10:
                if (!TextUtils.isEmpty(info)) {
                    et_axle_number.setText(info);
                }
                et_axle_number.clearFocus();
                break;
        }
    }

    @Override
    public void onSuccess(Object result, int flag) {
        // Any successful result closes the screen after the base class has handled it, whatever
        // the flag.
        super.onSuccess(result, flag);
        finish();
    }

    @Override
    public void onFailure(String state, int flag) {
        // Failures are handled only by the base class, and the form stays open so the user can
        // retry.
        super.onFailure(state, flag);
    }

    @Override
    public void onOutTime(int flag) {
        super.onOutTime(flag);
        // Loading is hidden first, then the shared auth dialog is shown with the argument "4".
        hideLoading();
        AuthDialogManager.getInstance().show(this, "4");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached after the base teardown, so it holds no reference to this
        // finished activity.
        recordCarInfoPresenter.detachView();
    }
}
