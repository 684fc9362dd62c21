/*
 * Lets the user fill in or complete a truck's details, check them, and submit them through
 * RecordCarInfoPresenter. initAllViews marks the required labels. initData pre-fills the fields
 * from the optional "bean" intent extra. Tapping any of eight selection fields opens one of two
 * dialogs instead of the keyboard. Each dialog reports back through onInfoItemClick or onCommit
 * with the same numeric cardType it was opened with, so those codes (0 to 10) must stay in step
 * between the opening calls and the callback switches. commit validates the fields, builds a
 * CarInfoBean and sends request type 0, and onSuccess then shows the server message and closes the
 * screen.
 */
package com.calvomex.gps.mvp.recordcarinfo;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calvomex.gps.R;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.BaseBean;
import com.calvomex.gps.bean.BigCarInfoBean;
import com.calvomex.gps.bean.CarInfoBean;
import com.calvomex.gps.dialog.CarInfoChoiceDialog;
import com.calvomex.gps.dialog.CarInfoDialog;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.mvp.base.BaseActivity;
import com.calvomex.gps.util.CarInfoUtils;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.ToastUtils;

import alnorel.util.ButtonUtils;

/**
 * Implements both dialog callback interfaces so that each dialog can hand its chosen or entered
 * value back to this activity.
 */
public class RecordCarInfoActivity extends BaseActivity implements CarInfoChoiceDialog.CarInfoChoiceOnLick, CarInfoDialog.CarInfoCommitClick {

    /**
     * uspf_telphone is opened with the phone number stored in uspf, so uspf must be created first,
     * as getData does.
     */
    private UserSharedPreferences uspf_telphone, uspf;
    @BindView(R.id.btn_total_weight_demo)
    Button btn_total_weight_demo;
    @BindView(R.id.btn_approved_weight_demo)
    Button btn_approved_weight_demo;
    @BindView(R.id.btn_axle_number_demo)
    Button btn_axle_number_demo;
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
    @BindView(R.id.et_oil_consumption)
    EditText et_oil_consumption;
    @BindView(R.id.et_car_length)
    EditText et_car_length;
    @BindView(R.id.et_car_width)
    EditText et_car_width;
    @BindView(R.id.et_car_height)
    EditText et_car_height;
    @BindView(R.id.et_axle_number)
    EditText et_axle_number;
    @BindView(R.id.et_emission_standard)
    EditText et_emission_standard;
    @BindView(R.id.et_license_plate_color)
    EditText et_license_plate_color;
    @BindView(R.id.btn_comfirm)
    Button btn_comfirm;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.lay_back)
    LinearLayout lay_back;
    /**
     * Replaced with a fresh instance on every commit call, so no values from an earlier attempt
     * carry over.
     */
    private CarInfoBean carInfoBean;
    private RecordCarInfoPresenter recordCarInfoPresenter;
    /**
     * Created lazily and reused across calls, whereas carInfoDialog is rebuilt each time it is
     * shown.
     */
    private CarInfoChoiceDialog carInfoChoiceDialog;
    private CarInfoDialog carInfoDialog;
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
    @BindView(R.id.tv_emission_standard)
    TextView tv_emission_standard;
    @BindView(R.id.tv_license_plate_color)
    TextView tv_license_plate_color;
    private Bundle bundle;
    /**
     * Read from the "bean" intent extra in initData; stays null when the screen is opened without
     * that extra.
     */
    private BigCarInfoBean bigCarInfoBean;
    @BindView(R.id.tv_oil_consumption)
    TextView tv_oil_consumption;

    @Override
    public int getContentViewId() {
        return R.layout.activity_record_car_info;
    }

    /**
     * Each required label is built as HTML with the label text in black and an asterisk in red;
     * the oil consumption label gets no asterisk, matching commit, which never checks that field.
     */
    @Override
    public void initAllViews(Bundle savedInstanceState) {
        String red = "<font color='#000000'>" + getResources().getString(R.string.car_number) + "</font><font color='#ff0000'>*</font>";
        tv_car_number.setText(Html.fromHtml(red));

        String red2 = "<font color='#000000'>" + getResources().getString(R.string.car_class) + "</font><font color='#ff0000'>*</font>";
        tv_car_class.setText(Html.fromHtml(red2));

        String red3 = "<font color='#000000'>" + getResources().getString(R.string.battery_class) + "</font><font color='#ff0000'>*</font>";
        tv_battery_class.setText(Html.fromHtml(red3));

        String red4 = "<font color='#000000'>" + getResources().getString(R.string.total_weight) + "</font><font color='#ff0000'>*</font>";
        tv_total_weight.setText(Html.fromHtml(red4));

        String red5 = "<font color='#000000'>" + getResources().getString(R.string.approved_weight) + "</font><font color='#ff0000'>*</font>";
        tv_approved_weight.setText(Html.fromHtml(red5));

        String red6 = "<font color='#000000'>" + getResources().getString(R.string.car_length) + "</font><font color='#ff0000'>*</font>";
        tv_car_length.setText(Html.fromHtml(red6));

        String red7 = "<font color='#000000'>" + getResources().getString(R.string.car_width) + "</font><font color='#ff0000'>*</font>";
        tv_car_width.setText(Html.fromHtml(red7));

        String red8 = "<font color='#000000'>" + getResources().getString(R.string.car_height) + "</font><font color='#ff0000'>*</font>";
        tv_car_height.setText(Html.fromHtml(red8));

        String red9 = "<font color='#000000'>" + getResources().getString(R.string.axle_number) + "</font><font color='#ff0000'>*</font>";
        tv_axle_number.setText(Html.fromHtml(red9));

        String red10 = "<font color='#000000'>" + getResources().getString(R.string.emission_standard) + "</font><font color='#ff0000'>*</font>";
        tv_emission_standard.setText(Html.fromHtml(red10));

        String red11 = "<font color='#000000'>" + getResources().getString(R.string.license_plate_color) + "</font><font color='#ff0000'>*</font>";
        tv_license_plate_color.setText(Html.fromHtml(red11));
    }

    /**
     * The three demo buttons, the confirm button and the back area share onClick. The eight
     * selection fields react to focus instead of clicks, so a single tap that focuses them opens a
     * dialog. Plate number, both weights and oil consumption get no listener and are typed
     * directly.
     */
    @Override
    public void setListeners() {
        btn_total_weight_demo.setOnClickListener(v -> onClick(v));
        btn_approved_weight_demo.setOnClickListener(v -> onClick(v));
        btn_axle_number_demo.setOnClickListener(v -> onClick(v));
        btn_comfirm.setOnClickListener(v -> onClick(v));
        lay_back.setOnClickListener(v -> onClick(v));
        et_car_class.setOnFocusChangeListener((v, hasFocus) -> onFocusChange(v, hasFocus));
        et_battery_class.setOnFocusChangeListener((v, hasFocus) -> onFocusChange(v, hasFocus));
        et_car_length.setOnFocusChangeListener((v, hasFocus) -> onFocusChange(v, hasFocus));
        et_car_width.setOnFocusChangeListener((v, hasFocus) -> onFocusChange(v, hasFocus));
        et_car_height.setOnFocusChangeListener((v, hasFocus) -> onFocusChange(v, hasFocus));
        et_axle_number.setOnFocusChangeListener((v, hasFocus) -> onFocusChange(v, hasFocus));
        et_emission_standard.setOnFocusChangeListener((v, hasFocus) -> onFocusChange(v, hasFocus));
        et_license_plate_color.setOnFocusChangeListener((v, hasFocus) -> onFocusChange(v, hasFocus));
    }

    /**
     * Losing focus is ignored; this matters because every case below clears focus itself, which
     * fires this callback again with hasFocus false.
     */
    private void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            return;
        }
        // Codes 0, 1, 5 and 6 open the list dialog and codes 7 to 10 open the entry dialog; the
        // same codes pick the target field in onInfoItemClick and onCommit.
        switch (v.getId()) {
            case R.id.et_axle_number:
                // Focus is cleared before anything else so the field can gain focus again on the
                // next tap; a field that kept focus would not call this listener again and could
                // not reopen its dialog.
                et_axle_number.clearFocus();
                // ButtonUtils reports a fast repeat per id, so a quick second focus on the same
                // field opens nothing.
                if (ButtonUtils.isFastDoubleClick(R.id.et_axle_number)) {
                    return;
                }
                showChoose1Dialog(10);
                break;
            case R.id.et_battery_class:
                et_battery_class.clearFocus();
                if (ButtonUtils.isFastDoubleClick(R.id.et_battery_class)) {
                    return;
                }
                showChooseDialog(1);
                break;
            case R.id.et_car_class:
                et_car_class.clearFocus();
                if (ButtonUtils.isFastDoubleClick(R.id.et_car_class)) {
                    return;
                }
                showChooseDialog(0);
                break;
            case R.id.et_car_height:
                et_car_height.clearFocus();
                if (ButtonUtils.isFastDoubleClick(R.id.et_car_height)) {
                    return;
                }
                showChoose1Dialog(9);
                break;
            case R.id.et_car_length:
                et_car_length.clearFocus();
                if (ButtonUtils.isFastDoubleClick(R.id.et_car_length)) {
                    return;
                }

                showChoose1Dialog(7);
                break;
            case R.id.et_car_width:
                et_car_width.clearFocus();
                if (ButtonUtils.isFastDoubleClick(R.id.et_car_width)) {
                    return;
                }

                showChoose1Dialog(8);
                break;
            case R.id.et_emission_standard:
                et_emission_standard.clearFocus();
                if (ButtonUtils.isFastDoubleClick(R.id.et_emission_standard)) {
                    return;
                }
                showChooseDialog(5);
                break;
            case R.id.et_license_plate_color:
                et_license_plate_color.clearFocus();
                if (ButtonUtils.isFastDoubleClick(R.id.et_license_plate_color)) {
                    return;
                }
                showChooseDialog(6);
                break;
        }
    }

    /**
     * Set and cleared within one show call, so it only blocks a nested call made while a dialog is
     * being dismissed or shown, not a later one.
     */
    private boolean isShowing = false;

    /**
     * Used for the selection lists (codes 0, 1, 5, 6) and for the demo buttons (codes 2, 3, 4).
     * Any open dialog of either kind is dismissed first, so at most one of them is on screen when
     * this returns.
     */
    private void showChooseDialog(int cardType) {
        LogUtil.printd("yln----", "carInfoChoiceDialog  - --  " + cardType);

        if (isShowing) {
            return;
        }
        isShowing = true;
        if (carInfoChoiceDialog == null) {
            carInfoChoiceDialog = new CarInfoChoiceDialog(this);
        }
        if (carInfoChoiceDialog.isShowing()) {
            carInfoChoiceDialog.dismiss();
        }
        if (carInfoDialog != null && carInfoDialog.isShowing()) {
            carInfoDialog.dismiss();
        }
        // Tapping outside does not close the dialog, so it can only close through its own controls
        // and the resulting callback.
        carInfoChoiceDialog.setCanceledOnTouchOutside(false);
        carInfoChoiceDialog.setType(cardType);
        carInfoChoiceDialog.setChoicePlaceOnClick(this);
        carInfoChoiceDialog.create();

        carInfoChoiceDialog.show();
        isShowing = false;

    }


    /**
     * A new CarInfoDialog replaces the field on every call, so the dismiss in onCommit always acts
     * on the most recently shown instance.
     */
    private void showChoose1Dialog(int cardType) {
        LogUtil.printd("yln----", "carInfodialog  - --  " + cardType);

        if (isShowing) {
            return;
        }
        isShowing = true;
        if (carInfoDialog != null && carInfoDialog.isShowing()) {
            carInfoDialog.dismiss();
        }
        carInfoDialog = new CarInfoDialog(this);

        if (carInfoChoiceDialog != null && carInfoChoiceDialog.isShowing()) {
            carInfoChoiceDialog.dismiss();
        }

        carInfoDialog.setCanceledOnTouchOutside(false);
        carInfoDialog.setType(cardType);
        carInfoDialog.setChoicePlaceOnClick(this);
        carInfoDialog.create();

        carInfoDialog.show();


        isShowing = false;
    }


    /**
     * When vs is 0, only the plate is pre-filled. Any other vs fills every field. Numbers are
     * turned into text by concatenating them with an empty string, the axle count gets a unit
     * suffix, and the vehicle type and power codes are mapped to display names through
     * CarInfoUtils.
     */
    @Override
    public void initData() {
        tv_tag.setText("车辆信息补充");

        bigCarInfoBean = (BigCarInfoBean) getIntent().getSerializableExtra("bean");
        if (bigCarInfoBean != null) {
            if (bigCarInfoBean.getVs() == 0) {
                et_car_number.setText(bigCarInfoBean.getDa().getVhno());
            } else {
                et_car_number.setText(bigCarInfoBean.getDa().getVhno());
                et_car_length.setText("" + bigCarInfoBean.getDa().getOvlgh());
                et_car_height.setText("" + bigCarInfoBean.getDa().getOlhgt());
                et_car_width.setText("" + bigCarInfoBean.getDa().getOvlwth());
                et_axle_number.setText(bigCarInfoBean.getDa().getSfnbr() + "轴");
                // The code is concatenated into a String before the lookup, and the lookup result
                // is dereferenced directly to get its display name.
                et_car_class.setText(CarInfoUtils.getCarTypeName("" + bigCarInfoBean.getDa().getVatp()).getVehicleSizeName());
                et_total_weight.setText("" + bigCarInfoBean.getDa().getTlwgt());
                et_approved_weight.setText("" + bigCarInfoBean.getDa().getApld());
                et_oil_consumption.setText("" + bigCarInfoBean.getDa().getOvolgh());
                et_emission_standard.setText(bigCarInfoBean.getDa().getEsdrs());
                et_license_plate_color.setText(bigCarInfoBean.getDa().getVhclr());
                et_battery_class.setText(CarInfoUtils.getBatteryTypeName("" + bigCarInfoBean.getDa().getPtpe()).getBatteryTypeName());
            }
        }


    }

    @Override
    protected void getData() {
        uspf = new UserSharedPreferences(this);
        uspf_telphone = new UserSharedPreferences(this, uspf.getPhoneNum());
    }

    /**
     * Attached here and detached in onDestroy, so the presenter only reports back while this
     * activity exists.
     */
    @Override
    protected void initPresenter() {
        recordCarInfoPresenter = new RecordCarInfoPresenter();
        recordCarInfoPresenter.attachView(this);
    }

    /**
     * The demo buttons reuse the list dialog with types 2, 3 and 4. onInfoItemClick has no case
     * for those, so choosing from them changes no field.
     */
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_total_weight_demo:
                if (ButtonUtils.isFastDoubleClick(R.id.btn_total_weight_demo)) {
                    return;
                }
                //总重量示例
                showChooseDialog(2);
                break;
            case R.id.btn_approved_weight_demo:
                if (ButtonUtils.isFastDoubleClick(R.id.btn_approved_weight_demo)) {
                    return;
                }
                //核定重量示例
                showChooseDialog(3);
                break;
            case R.id.btn_axle_number_demo:
                if (ButtonUtils.isFastDoubleClick(R.id.btn_axle_number_demo)) {
                    return;
                }
                //轴数说明示例
                showChooseDialog(4);
                break;
            case R.id.btn_comfirm:
                if (ButtonUtils.isFastDoubleClick(R.id.btn_comfirm)) {
                    return;
                }
                commit();
                break;
            case R.id.lay_back:
                if (ButtonUtils.isFastDoubleClick(R.id.lay_back)) {
                    return;
                }
                finish();
                break;
        }
    }

    /**
     * Checks run in screen order and stop at the first failure with a single toast, so the user
     * fixes one problem at a time. Oil consumption is never checked and may be sent empty. Only
     * when every check passes is the bean filled and the request sent.
     */
    private void commit() {
        carInfoBean = new CarInfoBean();
        String carNO = et_car_number.getText().toString().trim();
        if (TextUtils.isEmpty(carNO)) {
            showToast("车牌号不能为空");
            return;
        }
        // The upper-cased plate is used only for this check; the value stored in the bean below is
        // trimmed but keeps the case the user typed.
        boolean carnumberNO = HdcUtil.isCarnumberNO(carNO.toUpperCase());
        if (!carnumberNO) {
            showToast("请输入正确的车牌号");
            return;
        }

        if (TextUtils.isEmpty(et_car_class.getText().toString().trim())) {
            showToast("货车类型不能为空");
            return;
        }
        if (TextUtils.isEmpty(et_battery_class.getText().toString().trim())) {
            showToast("动力类型不能为空");
            return;
        }
        String totalWeight = et_total_weight.getText().toString().trim();
        if (TextUtils.isEmpty(totalWeight)) {
            showToast("总重量不能为空");
            return;
        }

        // Text that is not a number, such as "." or "1e", is rejected like an out-of-range
        // value. Accepted range is (0, 100], so 0 is rejected and exactly 100 passes.
        try {
            if (Double.valueOf(totalWeight) <= 0 || Double.valueOf(totalWeight) > 100) {
                showToast("总重量范围应该在0-100吨");
                return;
            }
        } catch (NumberFormatException e) {
            showToast("总重量范围应该在0-100吨");
            return;
        }
        String approvedWeight = et_approved_weight.getText().toString().trim();
        if (TextUtils.isEmpty(approvedWeight)) {
            showToast("核定重量不能为空");
            return;
        }
        // Uses the same (0, 100] rule and the same handling of non-numeric text as the total
        // weight.
        try {
            if (Double.valueOf(approvedWeight) <= 0 || Double.valueOf(approvedWeight) > 100) {
                showToast("核定重量范围应该在0-100吨");
                return;
            }
        } catch (NumberFormatException e) {
            showToast("核定重量范围应该在0-100吨");
            return;
        }

        // Approved weight must be strictly below total weight. With total 30 and approved 30 the
        // check fails; with total 30 and approved 12.5 it passes. Parsing cannot throw here
        // because both values already passed the blocks above.
        if (Double.valueOf(totalWeight) <= Double.valueOf(approvedWeight)) {

            showToast("核定重量应该小于总重量");
            return;
        }
        // The dimension and axle fields are only checked for being non-empty, since their text
        // comes from the entry dialog or from the pre-fill.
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
        // Typed and dialog-entered values are sent as trimmed text. The four list-chosen display
        // names are converted back to codes by CarInfoUtils before they go into the bean.
        carInfoBean.setCarNumber(et_car_number.getText().toString().trim());
        carInfoBean.setVehicleWidth(et_car_width.getText().toString().trim());
        carInfoBean.setVehicleLength(et_car_length.getText().toString().trim());
        carInfoBean.setVehicleHeight(et_car_height.getText().toString().trim());
        carInfoBean.setVehicleLoad(et_total_weight.getText().toString().trim());
        carInfoBean.setVehicleWeight(et_approved_weight.getText().toString().trim());
        carInfoBean.setVehicleAxis(et_axle_number.getText().toString().trim());
        carInfoBean.setVehicleSize(CarInfoUtils.getCarType(et_car_class.getText().toString().trim()));
        carInfoBean.setBatteryType(CarInfoUtils.getBatteryType(et_battery_class.getText().toString().trim()));
        carInfoBean.setEmissionStandard(CarInfoUtils.getEmissionStandard(et_emission_standard.getText().toString().trim()));
        carInfoBean.setCarPlateColor(CarInfoUtils.getCarPlateColor(et_license_plate_color.getText().toString().trim()));
        carInfoBean.setoilConsumption(et_oil_consumption.getText().toString().trim());
        // initParams must come before getData. The 0 passed here is the request type that
        // onSuccess switches on.
        recordCarInfoPresenter.initParams(carInfoBean);
        recordCarInfoPresenter.getData(0);

    }

    /**
     * The choice dialog is dismissed first, and then the picked text is written into the field
     * selected by cardType. Types 2 to 4 from the demo buttons match no case and only close the
     * dialog.
     */
    @Override
    public void onInfoItemClick(String itemStr, int cardType) {

        carInfoChoiceDialog.dismiss();
        switch (cardType) {
            //货车类型
            case 0:
                et_car_class.setText(itemStr);
                et_car_class.clearFocus();
                break;
            //动力类型
            case 1:
                et_battery_class.setText(itemStr);
                et_battery_class.clearFocus();
                break;
            //排放标准
            case 5:
                et_emission_standard.setText(itemStr);
                et_emission_standard.clearFocus();
                break;
            case 6:
                et_license_plate_color.setText(itemStr);
                et_license_plate_color.clearFocus();
                break;
        }
    }

    /**
     * An empty itemStr leaves the current text in place, so confirming with nothing entered keeps
     * a pre-filled or earlier value. Focus is cleared in every case so the next tap reopens the
     * dialog.
     */
    @Override
    public void onCommit(String itemStr, int cardType) {
        carInfoDialog.dismiss();
        switch (cardType) {
            //车长
            case 7:
                if (!TextUtils.isEmpty(itemStr)) {
                    et_car_length.setText(itemStr);
                }
                et_car_length.clearFocus();
                break;
            //车宽
            case 8:
                if (!TextUtils.isEmpty(itemStr)) {
                    et_car_width.setText(itemStr);
                }
                et_car_width.clearFocus();
                break;
            //车高
            case 9:
                if (!TextUtils.isEmpty(itemStr)) {
                    et_car_height.setText(itemStr);
                }
                et_car_height.clearFocus();
                break;

            //轴数
            case 10:
                if (!TextUtils.isEmpty(itemStr)) {
                    et_axle_number.setText(itemStr);
                }

                et_axle_number.clearFocus();
                break;
        }
    }


    /**
     * After the base handling, a type 0 result is shown as the server message. The activity then
     * finishes for any type.
     */
    @Override
    public void onSuccess(Object resultData, int type) {
        super.onSuccess(resultData, type);
        switch (type) {
            case 0:
                // This local variable shadows the carInfoBean field; it holds the server response,
                // not the submitted data.
                BaseBean<String> carInfoBean = (BaseBean<String>) resultData;
                ToastUtils.show(carInfoBean.getM());
                break;
        }
        finish();
    }

    /**
     * Only the base handling runs, so the screen stays open with the entered values and the user
     * can correct them and submit again.
     */
    @Override
    public void onFailure(String msg, int type) {
        super.onFailure(msg, type);


    }

    /**
     * The loading indicator is hidden before the shared InvaliDailog instance is shown for this
     * activity with the argument "4".
     */
    @Override
    public void onOutTime(int type, String auth) {
        super.onOutTime(type, auth);
        hideLoading();
        InvaliDailog.getInvaliDailog().show(this, "4");
    }

    /**
     * Detaching lets the presenter drop its reference to this activity once it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        recordCarInfoPresenter.detachView();

    }
}
