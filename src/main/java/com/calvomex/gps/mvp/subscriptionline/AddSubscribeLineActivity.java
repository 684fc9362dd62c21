/*
 * Collects a vehicle type and length, an origin and a destination, then submits them as a new
 * subscription line or as an edit of an existing one, chosen by the "to" intent extra. When
 * editing, initData fills the fields from the passed line; when isChedui is 1, it fills the
 * vehicle from the login record. Each picker is started for a result, and onActivityResult writes
 * display text into the TextViews and keeps city ids in their view tags. addLine validates the
 * fields, parses the length out of the displayed text and picks a vehicle type. It then calls the
 * presenter's initParams before getData, and a success toasts the server message and closes the
 * screen.
 */
package com.calvomex.gps.mvp.subscriptionline;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvomex.gps.R;
import com.calvomex.gps.active.CarInfoTypeAndLengthActivity;
import com.calvomex.gps.active.DriverCarInfoTypeAndLengthActivity;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.AddressModel;
import com.calvomex.gps.bean.GetVehicleTypeList;
import com.calvomex.gps.bean.LogonBean;
import com.calvomex.gps.bean.LongLinesList;
import com.calvomex.gps.bean.SubscibeBean;
import com.calvomex.gps.bean.VehicleLengthList;
import com.calvomex.gps.bean.VehicleTypeList;
import com.calvomex.gps.dialog.AlertDialogBuilder;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.mvp.base.BaseActivity;
import com.calvomex.gps.mvp.choosearea.AreaActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加/修改订阅线路
 */
public class AddSubscribeLineActivity extends BaseActivity {

    /**
     * Read once from the intent in initData. Only ADDLINE and EDITLINE make addLine send a
     * request; any other value, including the -1 default, leaves the title unset.
     */
    private int to;//订阅线路/修改订阅线路
    /**
     * The result callbacks react only to this code, ADDLINE and EDITLINE.
     */
    private static final int DELETELINE = 0;//删除线路
    private static final int ADDLINE = 3;//新增线路
    private static final int EDITLINE = 4;//修改线路
    @BindView(R.id.tv_operate_2)
    TextView tv_operate_2;//操作标签
    @BindView(R.id.the_main_lay)
    RelativeLayout the_main_lay;//整个页面
    @BindView(R.id.lay_back)
    LinearLayout lay_back;//返回
    @BindView(R.id.tv_tag)
    TextView tv_tag;//标签
    @BindView(R.id.tv_car_and_length)
    TextView tv_car_and_length;//车辆类型与长度
    @BindView(R.id.tv_start_city)
    TextView tv_start_city;//始发城市
    @BindView(R.id.tv_stop_city)
    TextView tv_stop_city;//终点城市
    @BindView(R.id.btn_add_line)
    Button btn_add_line;//添加

    /**
     * uspf supplies the phone number that keys the second preferences store, and that store holds
     * the login record.
     */
    private UserSharedPreferences uspf, uspf_telphone;
    private LogonBean logonBean;


    @Override
    public int getContentViewId() {
        return R.layout.activity_add_subscribe_line;
    }

    @Override
    public void initAllViews(Bundle savedInstanceState) {

    }

    @Override
    public void setListeners() {

    }

    private String id;//线路id

    @Override
    public void initData() {

        to = getIntent().getIntExtra("to", -1);
        //修改或添加
        if (to == ADDLINE) {
            tv_tag.setText(R.string.add_line);
            tv_operate_2.setVisibility(View.GONE);
        } else if (to == EDITLINE) {//修改线路
            tv_tag.setText(R.string.edit_line);
            // Kept for addLine's edit request and for preselecting the multi-choice picker; it
            // stays null when adding.
            daBean = (SubscibeBean.DaBean) getIntent().getSerializableExtra("bean");
            if (daBean != null) {
                // addLine later reads everything after the first "/" in this text as the length.
                tv_car_and_length.setText(daBean.getVehicleTypeName() + "/" + daBean.getVehicleLengthId());
                tv_start_city.setText(daBean.getFromCityName());
                // Tags carry the city ids. addLine calls toString on them, so any city field with
                // text must also have a tag.
                tv_start_city.setTag(daBean.getFromCityId());
                tv_stop_city.setText(daBean.getToCityName());
                tv_stop_city.setTag(daBean.getToCityId());
            }
            tv_operate_2.setVisibility(View.GONE);
            tv_operate_2.setTextColor(getResources().getColor(R.color.black));
            tv_operate_2.setText(R.string.delete);
        }
        uspf = new UserSharedPreferences(this);
        uspf_telphone = new UserSharedPreferences(this, uspf.getPhoneNum());
        logonBean = uspf_telphone.getLogonBean();
        if (logonBean != null) {
            // Without a login record, isChedui keeps its default of 1.
            isChedui = logonBean.getDtp();
            if (isChedui == 1) {//货主
                // Dividing millimetres by 1000f gives metres. For example, 9600 shows as "/9.6米",
                // which addLine turns back into "9.6".
                tv_car_and_length.setText(logonBean.getVtpStr() + "/" + logonBean.getCarLengthInMm() / 1000f + "米");
                tv_car_and_length.setClickable(false);
            } else {//货运公司
                tv_car_and_length.setClickable(true);
            }
        }

    }

    @Override
    protected void getData() {

    }

    @Override
    protected void initPresenter() {
        // Attaching lets the presenter's callbacks reach this screen; onDestroy detaches it again.
        presenter = new AddSubScribeLinePresenter();
        presenter.attachView(this);
    }

    @OnClick({R.id.lay_back, R.id.tv_car_and_length, R.id.tv_start_city, R.id.tv_stop_city, R.id.btn_add_line, R.id.tv_operate_2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_back:
                finish();
                break;
            case R.id.tv_car_and_length://安需求类型订阅线路

                toChooseCarTypeAndLength();

                break;
            case R.id.tv_start_city://始发地
                // The first argument goes to the picker as its "type" extra. The second is the
                // request code that onActivityResult switches on.
                toChooseCity(1, TO_CHOOSE_FROM_CITY);
                break;
            case R.id.tv_stop_city://目的地
                toChooseCity(2, TO_CHOOSE_TO_CITY);
                break;
            case R.id.btn_add_line:
                addLine();
                break;
        }
    }

    /**
     * Request codes matched in onActivityResult; they must stay distinct from each other.
     */
    private static final int TO_CHOOSE_FROM_CITY = 20;
    private static final int TO_CHOOSE_CARTYPEANDLENGTH = 21;
    private static final int TO_CHOOSE_TO_CITY = 22;
    private static final int TO_MANAGER_CHOOSE_CARTYPEANDLENGTH = 23;
    private AddressModel addressModel;
    /**
     * Set from the login record. Value 1 makes the vehicle field unclickable and fills it from the
     * login; value 2 opens the multi-choice picker.
     */
    private int isChedui = 1;// 1货主 2货运公司

    /**
     * 跳转选择车辆类型车长
     */
    private void toChooseCarTypeAndLength() {

        // Value 2 opens the multi-choice picker with a maxNumber of 3, preselected from the edited
        // line, and its lists return under TO_MANAGER_CHOOSE_CARTYPEANDLENGTH. Every other value
        // opens the single-choice picker.
        if (isChedui == 2) {//货运公司
            Intent intent = new Intent(this, CarInfoTypeAndLengthActivity.class);
            intent.putExtra("type", 1);
            if (daBean != null) {
                intent.putExtra("selectedType", daBean.getVehicleTypeId());
                intent.putExtra("selectedLength", daBean.getVehicleLengthId());
            }
            intent.putExtra("maxNumber", 3);
            startActivityForResult(intent, TO_MANAGER_CHOOSE_CARTYPEANDLENGTH);
        } else {//货主
            //如果需要选择相应卡车及对应车长
            startActivityForResult(new Intent(this, DriverCarInfoTypeAndLengthActivity.class), TO_CHOOSE_CARTYPEANDLENGTH);
        }
    }

    /**
     * 跳转到选择省市区页面
     *
     * @param reqCode
     * @param toChooseToCity
     */
    private void toChooseCity(int reqCode, int toChooseToCity) {
        Intent intent = new Intent();
        intent.setClass(this, AreaActivity.class);
        // Passes this class as retClass, plus the "allPC" flag and the type. The chosen address
        // comes back as an AddressModel under "addressModel".
        intent.putExtra("retClass", getClass());
        intent.putExtra("allPC", "allPC");
        intent.putExtra("type", reqCode);
        startActivityForResult(intent, toChooseToCity);
    }

    /**
     * 删除线路
     */
    private void deleteLine() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this, getResources().getString(R.string.tip), getResources().getString(R.string.delete_line));
        builder.setOnSubmitClickListener(new AlertDialogBuilder.OnSubmitClickListener() {
            @Override
            public void onSubmitClick() {

            }
        });
        builder.show();
    }

    /**
     * 新增线路
     */
    private void addLine() {
        // Checks run in the order vehicle, origin, destination. The first empty field stops with a
        // toast and sends no request.
        String typeAndLength = tv_car_and_length.getText().toString().trim();
        if (TextUtils.isEmpty(typeAndLength)) {
            showToast("车型车长不能为空");
            return;
        }
        if (TextUtils.isEmpty(tv_start_city.getText().toString().trim())) {
            showToast("始发地不能为空");
            return;
        }
        if (TextUtils.isEmpty(tv_stop_city.getText().toString().trim())) {
            showToast("终点站不能为空");
            return;
        }
        // With the multi-choice text "AB/6.8米,9.6米" this yields "6.8,9.6". With no "/", indexOf
        // gives -1, so the whole text is kept.
        String length = typeAndLength.substring(typeAndLength.indexOf("/") + 1).replace("米", "");
        // Vehicle type comes from the login for owners, otherwise from the first picked type or
        // the single-choice picker's type, otherwise from the line being edited.
        int cartype = 0;
        if (isChedui == 1 && logonBean != null) {//货主
            cartype = logonBean.getCarModel();
        } else if (carTypeLists != null && carTypeLists.size() > 0) {//货运公司
            cartype = carTypeLists.get(0).getType();
        } else if (carTypeValue != -1) {
            cartype = carTypeValue;
        } else {//重新编辑
            cartype = daBean.getVehicleTypeId();
        }
        // Loading stays shown until the presenter's onComplete hides it.
        showLoading();

        if (ADDLINE == to) {
            // Arguments follow the presenter's positional order. A new line sends an empty id and
            // batch number, while an edit sends the stored line's values.
            presenter.initParams("", length,
                    tv_start_city.getTag().toString(), tv_stop_city.getTag().toString()
                    , String.valueOf(cartype), "");
            // The type is handed back in every callback, so onSuccess and onFailure can tell which
            // request finished.
            presenter.getData(ADDLINE);
        } else if (EDITLINE == to) {
            presenter.initParams(daBean.getIdStr(), length,
                    tv_start_city.getTag().toString(), tv_stop_city.getTag().toString()
                    , String.valueOf(cartype), daBean.getBatchNo());
            presenter.getData(EDITLINE);
        }
    }

    /**
     * Public, and null unless the screen was opened in edit mode with a "bean" extra.
     */
    public SubscibeBean.DaBean daBean;

    /**
     * Any result other than RESULT_OK returns early, so cancelling a picker keeps the previous
     * selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case TO_CHOOSE_FROM_CITY://始发地
                addressModel = (AddressModel) data.getSerializableExtra("addressModel");
                if (addressModel != null) {
                    System.out.println("哈哈1" + addressModel.getCityName() + "===" + addressModel.getCityId());

                    // The district is used only when its name is non-empty and its id is non-zero;
                    // otherwise the city name and id are used.
                    if (!TextUtils.isEmpty(addressModel.getDistrict()) && addressModel.getDistrictId() != 0) {
                        tv_start_city.setText(addressModel.getCity() + "   " + addressModel.getDistrict());
                        // The origin tag holds the id as a String and the destination tag holds
                        // the raw value. addLine's toString gives the same digits for both.
                        tv_start_city.setTag(addressModel.getDistrictId() + "");
                    } else {
                        tv_start_city.setText(addressModel.getCity());
                        tv_start_city.setTag(addressModel.getCityId());
                    }

                }
                break;
            case TO_CHOOSE_CARTYPEANDLENGTH:
                // Type and length are each replaced only when returned, so one pick keeps the
                // other's earlier value or its "0" default. Commas are stripped from the type
                // name, turning "A,B" into "AB".
                if (data != null) {
                    GetVehicleTypeList.VehicleTypeList chooseCarTypeModel = (GetVehicleTypeList.VehicleTypeList) data.getSerializableExtra("chooseCarTypeModel");
                    GetVehicleTypeList.VehicleLengthList chooseCarLengthModel = (GetVehicleTypeList.VehicleLengthList) data.getSerializableExtra("chooseCarLengthModel");
                    if (chooseCarTypeModel != null) {
                        carType = chooseCarTypeModel.getName();
                        // carTypeValue is addLine's fallback vehicle type when carTypeLists is
                        // empty.
                        carTypeValue = chooseCarTypeModel.getValue();
                    }

                    if (chooseCarLengthModel != null) {
                        carLength = chooseCarLengthModel.getName();
                        carLengthValue = chooseCarLengthModel.getValue();
                    }
                    tv_car_and_length.setText(carType.replace(",", "") + "/" + carLength);
                }
                break;

            case TO_CHOOSE_TO_CITY://目的地
                addressModel = (AddressModel) data.getSerializableExtra("addressModel");
                if (addressModel != null) {
                    System.out.println("哈哈1" + addressModel.getCityName() + "===" + addressModel.getCityId());
                    if (!TextUtils.isEmpty(addressModel.getDistrict()) && addressModel.getDistrictId() != 0) {
                        tv_stop_city.setText(addressModel.getCity() + "   " + addressModel.getDistrict());
                        tv_stop_city.setTag(addressModel.getDistrictId());
                    } else {
                        tv_stop_city.setText(addressModel.getCity());
                        tv_stop_city.setTag(addressModel.getCityId());
                    }

                }
                break;
            case TO_MANAGER_CHOOSE_CARTYPEANDLENGTH://选择车辆类型和长度
                // Both lists are rebuilt from scratch. The text joins type names with no
                // separator, then adds "/", then each length followed by 米 and a comma.
                if (data != null) {
                    ArrayList<GetVehicleTypeList.VehicleTypeList> motorCadeCarTypeList = (ArrayList<GetVehicleTypeList.VehicleTypeList>) data.getSerializableExtra("chooseCarTypeModel");
                    StringBuilder sb = new StringBuilder();
                    // addLine uses the first entry of this list as the vehicle type.
                    carTypeLists.clear();
                    for (GetVehicleTypeList.VehicleTypeList vehicleTypeList : motorCadeCarTypeList) {
                        if (vehicleTypeList != null) {
                            sb.append(vehicleTypeList.getName());
                            String name = vehicleTypeList.getName();
                            int value = vehicleTypeList.getValue();
                            VehicleTypeList motorCadeBean = new VehicleTypeList();
                            motorCadeBean.setType(value);
                            motorCadeBean.setName(name);
                            carTypeLists.add(motorCadeBean);
                        }
                    }
                    sb.append("/");
                    ArrayList<GetVehicleTypeList.VehicleLengthList> motorCadecarLengthList = (ArrayList<GetVehicleTypeList.VehicleLengthList>) data.getSerializableExtra("chooseCarLengthModel");
                    carLengthLists.clear();
                    for (GetVehicleTypeList.VehicleLengthList vehicleLengthList : motorCadecarLengthList) {
                        if (vehicleLengthList != null) {
                            String name = vehicleLengthList.getName();
                            double value = vehicleLengthList.getValue();
                            VehicleLengthList motorCadeVehicleLengthList = new VehicleLengthList();
                            motorCadeVehicleLengthList.setName(name);
                            motorCadeVehicleLengthList.setLength(value);
                            carLengthLists.add(motorCadeVehicleLengthList);
                            sb.append(vehicleLengthList.getValue());
                            sb.append("米");
                            sb.append(",");
                        }
                    }
                    // Types A and B with lengths 6.8 and 9.6 give "AB/6.8米,9.6米". With no lengths
                    // the "/" itself is removed. With nothing picked the text becomes empty, which
                    // addLine rejects.
                    String datas = sb.substring(0, sb.length() - 1); //去掉末尾的分隔符
                    tv_car_and_length.setText(datas);
                }
            default:
                break;
        }
    }

    /**
     * 车队可选择的车辆类型列表
     */
    public List<VehicleTypeList> carTypeLists = new ArrayList();
    /**
     * 车队可选择的车长列表
     */
    public List<VehicleLengthList> carLengthLists = new ArrayList();

    //=================选择车辆类型车长==============================
    public String carType = "0";//车型 如小型车
    public String carLength = "0";//车长 如6-10米
    /**
     * -1 means the single-choice picker has not returned a type.
     */
    public int carTypeValue = -1;//车型碼值
    public double carLengthValue = -1;//车长碼值
    public int structureValue = -1;//车厢类型碼值

    public List<LongLinesList> longLinesLists = new ArrayList<>();
    private AddSubScribeLinePresenter presenter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching keeps late network callbacks from touching the finished screen.
        presenter.detachView();
    }

    @Override
    public void onSuccess(Object response, int type) {
        super.onSuccess(response, type);
        if (type == DELETELINE || type == ADDLINE || type == EDITLINE) {
            showToast((String) response);
            finish();
        }
    }

    /**
     * Failures only show a toast and leave the screen open, so the user can submit again.
     */
    @Override
    public void onFailure(String message, int type) {
        super.onFailure(message, type);
        if (type == DELETELINE || type == ADDLINE || type == EDITLINE) {
            showToast(message);
        }
    }

    @Override
    public void onOutTime(int type, String message) {
        // Shows the shared dialog with the server's auth value, or the literal "4" when that value
        // is empty.
        InvaliDailog.getInvaliDailog().show(this, TextUtils.isEmpty(message) ? "4" : message);
    }

    @Override
    public void onError(String ex, int type) {
        super.onError(ex, type);
        if (type == DELETELINE || type == ADDLINE || type == EDITLINE) {
            showToast(ex);
        }
    }
}
