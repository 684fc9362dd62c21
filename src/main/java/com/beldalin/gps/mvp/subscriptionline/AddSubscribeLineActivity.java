/*
 * Drives the screen for adding or editing a subscribed route. The intent extra "to" chooses add
 * (3) or edit (4) mode in initData, which fills the text views from the passed route bean and from
 * the saved logon account. Clicks open the area picker or one of two vehicle pickers with
 * startActivityForResult, and onActivityResult writes the chosen names into the text views, keeps
 * ids in view tags, and keeps vehicle choices in the list and value fields. addLine checks the
 * three texts, parses the length back out of the vehicle text, picks a type id and hands
 * everything to the presenter, whose callbacks show a toast and close the screen on success.
 */
package com.beldalin.gps.mvp.subscriptionline;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beldalin.gps.active.CarInfoTypeAndLengthActivity;
import com.beldalin.gps.active.DriverCarInfoTypeAndLengthActivity;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.AddressModel;
import com.beldalin.gps.bean.GetVehicleTypeList;
import com.beldalin.gps.bean.LogonBean;
import com.beldalin.gps.bean.LongLinesList;
import com.beldalin.gps.bean.SubscibeBean;
import com.beldalin.gps.bean.VehicleLengthList;
import com.beldalin.gps.bean.VehicleTypeList;
import com.beldalin.gps.dialog.AuthDialogManager;
import com.beldalin.gps.dialog.ConfirmDialog;
import com.beldalin.gps.mvp.base.BaseActivity;
import com.beldalin.gps.mvp.choosearea.AreaActivity;
import com.calvomex.gps.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加订阅路线界面
 */
public class AddSubscribeLineActivity extends BaseActivity {
    /**
     * 增加路线标识
     */
    private static final int ADDLINE = 3;
    /**
     * 删除路线标识
     */
    private static final int DELETELINE = 0;
    /**
     * 修改路线标识
     */
    private static final int EDITLINE = 4;
    /**
     * 选择车型标识
     */
    private static final int TO_CHOOSE_CARTYPEANDLENGTH = 21;
    /**
     * 选择始发地标识
     */
    private static final int TO_CHOOSE_FROM_CITY = 20;
    /**
     * 选择终点站标识
     */
    private static final int TO_CHOOSE_TO_CITY = 22;
    /**
     * 选择车型的标识
     */
    private static final int TO_MANAGER_CHOOSE_CARTYPEANDLENGTH = 23;
    /**
     * Holds the last address returned by the area picker; the origin and destination branches of
     * onActivityResult both overwrite it.
     */
    private AddressModel addressModel; // 地址对象，包括省市区信息
    @BindView(R.id.btn_add_line)
    Button btn_add_line;
    /**
     * 为借口准备的bean实体类
     */
    public SubscibeBean.DaBean daBean;
    private String id;
    @BindView(R.id.lay_back)
    LinearLayout lay_back;
    private LogonBean logonBean;
    private AddSubScribeLinePresenter presenter;
    @BindView(R.id.the_main_lay)
    @Nullable
    RelativeLayout the_main_lay;
    @BindView(R.id.tv_car_and_length)
    TextView tv_car_and_length;
    @BindView(R.id.tv_operate_2)
    TextView tv_operate_2;
    @BindView(R.id.tv_start_city)
    TextView tv_start_city;
    @BindView(R.id.tv_stop_city)
    TextView tv_stop_city;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    /**
     * Mode read from the intent, -1 when the extra is absent; any value other than 3 or 4 skips
     * both mode branches in initData and addLine.
     */
    private int to;
    private UserSession userPrefs;
    private UserSession userPrefsTelephone;
    /**
     * Display names from the single-choice vehicle picker; these fields are separate from the
     * locals of the same names in addLine.
     */
    public String carType = "0";
    public String carLength = "0";
    /**
     * -1 means no type was picked in the single-choice picker, which addLine checks before falling
     * back to the edited route's type.
     */
    public int carTypeValue = -1;
    public double carLengthValue = -1;
    public int structureValue = -1;

    @Override
    public int getContentViewId() {
        return R.layout.activity_add_subscribe_line;
    }

    @Override
    public void initAllViews(Bundle bundle) {

    }

    @Override
    public void setListeners() {

    }

    /**
     * Filled by the multi-select picker; addLine sends only the type of the first entry.
     */
    public List<VehicleTypeList> carTypeLists = new ArrayList<>();
    public List<VehicleLengthList> carLengthLists = new ArrayList<>();
    public List<LongLinesList> longLinesLists = new ArrayList<>();
    /**
     * Copied from the account's dtp value: 1 takes the vehicle from the account, 2 opens the
     * multi-select picker, and any other value opens the single-choice picker. Stays 1 when no
     * logon bean is stored.
     */
    private int isChedui=1;
    @Override
    public void initData() {
        to = getIntent().getIntExtra("to", -1);
        if (to == ADDLINE) {
            // 增加路线
            tv_tag.setText(R.string.add_line);

            tv_operate_2.setVisibility(View.GONE);
        } else if (to == EDITLINE) {
            // 修改路线
            tv_tag.setText(R.string.edit_line);
            daBean = (SubscibeBean.DaBean) getIntent().getSerializableExtra("bean");
            if (daBean != null) {
                // The text is "typeName/lengthId"; addLine later sends whatever follows the first
                // "/" as the length.
                tv_car_and_length.setText(daBean.getVehicleTypeName()+"/"+daBean.getVehicleLengthId());
                tv_start_city.setText(daBean.getFromCityName());
                // The city ids live in the view tags, and addLine sends their toString values, so
                // a city text must always be set together with its tag.
                tv_start_city.setTag(daBean.getFromCityId());
                tv_stop_city.setText(daBean.getToCityName());
                tv_stop_city.setTag(daBean.getToCityId());
            }
            // The delete option stays hidden in edit mode even though its colour and label are
            // set.
            tv_operate_2.setVisibility(View.GONE);
            tv_operate_2.setTextColor(getResources().getColor(R.color.black));
            tv_operate_2.setText(R.string.delete);
        }
        userPrefs = new UserSession(this);
        // A second session keyed by the stored phone number is where the logon bean is read from.
        userPrefsTelephone = new UserSession(this, userPrefs.getPhoneNumber());
        logonBean = userPrefsTelephone.getLogonBean();
        if (logonBean != null) {
            isChedui = logonBean.getDtp();
            if (isChedui == 1) {
                // The length is stored in millimetres, so 9600 shows as "9.6米"; addLine strips "米"
                // and sends "9.6".
                tv_car_and_length.setText(logonBean.getVtpStr()+"/"+logonBean.getCarLengthInMm()/1000f+"米");
                tv_car_and_length.setClickable(false);

            }else{
                tv_car_and_length.setClickable(true);
            }
        }

    }

    @Override
    protected void getData() {

    }

    @Override
    protected void initPresenter() {
        // Attaching this activity as the view lets the presenter deliver results to onSuccess,
        // onFailure, onError and onOutTime.
        presenter = new AddSubScribeLinePresenter();
        presenter.attachView(this);
    }

    @OnClick({R.id.tv_car_and_length, R.id.tv_start_city, R.id.tv_stop_city, R.id.tv_operate_2, R.id.btn_add_line,
            R.id.lay_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_line:
                addLine();
                break;
            case R.id.lay_back:
                finish();
                break;
            case R.id.tv_car_and_length:
                 toChooseCarTypeAndLength();

                break;
            case R.id.tv_start_city:
                // The type extra tells the area picker 1 for origin and 2 for destination, while
                // the request code decides which text view receives the result.
                toChooseCity(1, TO_CHOOSE_FROM_CITY);
                break;
            case R.id.tv_stop_city:
                toChooseCity(2, TO_CHOOSE_TO_CITY);
                break;

            default:
                break;
        }
    }

    /**
     * 去选择车辆类型和车长的activity
     */
    private void toChooseCarTypeAndLength() {
        // Fleet accounts get the multi-select picker, limited to 3 and preselected from the edited
        // route; its lists come back under TO_MANAGER_CHOOSE_CARTYPEANDLENGTH.
        if(isChedui==2) {
            Intent intent = new Intent(this, CarInfoTypeAndLengthActivity.class);                          // 跳转到车型和车长信息录入
            intent.putExtra("type", 1);
            if (daBean != null) {
                intent.putExtra("selectedType", daBean.getVehicleTypeId());
                intent.putExtra("selectedLength", daBean.getVehicleLengthId());
            }
            intent.putExtra("maxNumber", 3);
            startActivityForResult(intent, TO_MANAGER_CHOOSE_CARTYPEANDLENGTH);
        } else{
            startActivityForResult(new Intent(this, DriverCarInfoTypeAndLengthActivity.class), TO_CHOOSE_CARTYPEANDLENGTH);
        }
    }

    /**
     * 选择城市
     *
     * @param type       始发地和终点站的标识
     * @param requestFor requestCode
     */
    private void toChooseCity(int type, int requestFor) {
        Intent intent = new Intent();
        intent.setClass(this, AreaActivity.class);
        // Passes this class and the "allPC" flag so the area picker knows where it was opened from
        // and which areas to offer.
        intent.putExtra("retClass", getClass());
        intent.putExtra("allPC", "allPC");
        intent.putExtra("type", type);
        startActivityForResult(intent, requestFor);
    }

    /**
     * 弹出删除线路确认框
     */
    private void deleteLine() {
        ConfirmDialog dialog = new ConfirmDialog(this, getResources().getString(R.string.tip),
                getResources().getString(R.string.delete_line));
        dialog.setOnSubmitListener(new ConfirmDialog.OnSubmitListener() {
            @Override
            public void onSubmitClick() {
            }
        });
        dialog.showDialog();
    }

    /**
     * 请求增加/修改路线
     */
    private void addLine() {
        // Checks run in screen order and stop at the first empty field, so only one toast shows at
        // a time.
        String carTypeAndLength = tv_car_and_length.getText().toString().trim();
        if (TextUtils.isEmpty(carTypeAndLength)) {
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
        // Takes the text after the first "/" and drops "米": "AB/9.6米,13.0米" gives "9.6,13.0". With
        // no "/" indexOf returns -1, so the whole text is used.
        String carLength = carTypeAndLength.substring(carTypeAndLength.indexOf("/") + 1)
                .replace("米",  "");
        int carType;
        // For dtp 1 the type comes from the account. Otherwise it is the first type from the
        // multi-select screen, the type from the single-choice picker, or the edited line's type
        // when nothing was picked. That fallback needs daBean, which is null when adding.
        if(isChedui==1){
            carType = logonBean.getCarModel();
        }else {
            if (carTypeLists != null && carTypeLists.size() > 0) {
                carType = carTypeLists.get(0).getType();
            }else if (carTypeValue != -1) {
                carType = carTypeValue;
            }else {
                carType = daBean.getVehicleTypeId();
            }
        }
        // The loading indicator is shown only after all checks pass, so a rejected form never
        // shows it.
        showLoading();
        if (to == ADDLINE) {
            // Adding sends empty id and batch number; the mode code passed to getData comes back
            // as the type in the result callbacks.
            presenter.initParams("", carLength, tv_start_city.getTag().toString(), tv_stop_city.getTag().toString(), String.valueOf(carType),"");
            presenter.getData(ADDLINE);
        } else if (to == EDITLINE) {
            // Editing reuses the route's id and batch number from the bean received in initData.
            presenter.initParams(daBean.getIdStr(), carLength, tv_start_city.getTag().toString(), tv_stop_city.getTag().toString(), String.valueOf(carType),daBean.getBatchNo());
            presenter.getData(EDITLINE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled; a cancelled picker leaves every field as it was.
        switch (resultCode) {
            case RESULT_OK:
                // 选择地址后的回调
                if (requestCode == TO_CHOOSE_FROM_CITY) {
                    // The city branches read data without a null check, unlike the vehicle
                    // branches.
                    addressModel = (AddressModel) data.getSerializableExtra("addressModel");
                    if (addressModel != null) {
                        System.out.println("哈哈1" + addressModel.getCityName() + "===" + addressModel.getCityId());
                        // With no district, or district id 0, only the city name is shown and the
                        // city id is tagged; otherwise city and district are shown and the
                        // district id is tagged.
                        if (TextUtils.isEmpty(addressModel.getDistrict())) {
                            tv_start_city.setText(addressModel.getCity());
                            tv_start_city.setTag(addressModel.getCityId());
                        } else {
                            if (addressModel.getDistrictId() == 0) {
                                tv_start_city.setText(addressModel.getCity());
                                tv_start_city.setTag(addressModel.getCityId());
                            } else {
                                tv_start_city.setText(addressModel.getCity() + "   " + addressModel.getDistrict());
                                tv_start_city.setTag(addressModel.getDistrictId()+"");
                            }
                        }
                    }
                } else if (requestCode == TO_CHOOSE_TO_CITY) {
                    addressModel = (AddressModel) data.getSerializableExtra("addressModel");
                    if (addressModel != null) {
                        System.out.println("哈哈1" + addressModel.getCityName() + "===" + addressModel.getCityId());
                        if (TextUtils.isEmpty(addressModel.getDistrict())) {
                            tv_stop_city.setText(addressModel.getCity());
                            tv_stop_city.setTag(addressModel.getCityId());
                        } else {
                            if (addressModel.getDistrictId() == 0) {
                                tv_stop_city.setText(addressModel.getCity());
                                tv_stop_city.setTag(addressModel.getCityId());
                            } else {
                                tv_stop_city.setText(addressModel.getCity() + "   " + addressModel.getDistrict());
                                tv_stop_city.setTag(addressModel.getDistrictId());
                            }
                        }
                    }
                } else if (requestCode == TO_CHOOSE_CARTYPEANDLENGTH) {
                    if (data != null) {
                        GetVehicleTypeList.VehicleTypeList chooseCarTypeModel = (GetVehicleTypeList.VehicleTypeList) data.getSerializableExtra("chooseCarTypeModel");
                        GetVehicleTypeList.VehicleLengthList chooseCarLengthModel = (GetVehicleTypeList.VehicleLengthList) data.getSerializableExtra("chooseCarLengthModel");

                            // Either model may be absent; a missing one leaves the previous name
                            // and value in place.
                            if (chooseCarTypeModel != null) {
                                carType = chooseCarTypeModel.getName();
                                carTypeValue = chooseCarTypeModel.getValue();
                            }
                            if (chooseCarLengthModel != null) {
                                carLength = chooseCarLengthModel.getName();
                                carLengthValue = chooseCarLengthModel.getValue();
                            }

                        // Commas are removed from the type name so the text keeps one
                        // "type/length" shape for addLine to split.
                        tv_car_and_length.setText(carType.replace(",", "") + "/" + carLength);

                    }
                } else if (requestCode == TO_MANAGER_CHOOSE_CARTYPEANDLENGTH) {
                    if (data != null) {
                        // The multi-select picker returns lists; each non-null type is copied into
                        // carTypeLists with its numeric value, and the names are joined with no
                        // separator.
                        ArrayList<GetVehicleTypeList.VehicleTypeList> carTypeAll = (ArrayList<GetVehicleTypeList.VehicleTypeList>) data.getSerializableExtra("chooseCarTypeModel");
                          StringBuilder stringBuilder =new StringBuilder();

                        carTypeLists.clear();
                        for(GetVehicleTypeList.VehicleTypeList vehicleTypeList:carTypeAll){
                            if(vehicleTypeList!=null){
                                stringBuilder.append(vehicleTypeList.getName());

                                String name = vehicleTypeList.getName();
                                int value = vehicleTypeList.getValue();

                                VehicleTypeList vehicleTypeList1 = new VehicleTypeList();
                                vehicleTypeList1.setType(value);
                                vehicleTypeList1.setName(name);
                                carTypeLists.add(vehicleTypeList1);
                            }
                        }
                                         // The "/" is appended after all type names, so addLine
                                         // finds the lengths after it.
                                         stringBuilder.append("/");


                        ArrayList<GetVehicleTypeList.VehicleLengthList> carLengthAll = (ArrayList<GetVehicleTypeList.VehicleLengthList>) data.getSerializableExtra("chooseCarLengthModel");

                        carLengthLists.clear();
                        for(GetVehicleTypeList.VehicleLengthList carLength:carLengthAll){
                            if(carLength!=null){
                                String name = carLength.getName();
                                double value = carLength.getValue();

                                VehicleLengthList vehicleTypeList1 = new VehicleLengthList();
                                vehicleTypeList1.setName(name);
                                vehicleTypeList1.setLength(value);
                                carLengthLists.add(vehicleTypeList1);

                                // Each length is written as its numeric value plus "米,", e.g. 9.6
                                // becomes "9.6米,".
                                stringBuilder.append(carLength.getValue());
                                stringBuilder.append("米");
                                stringBuilder .append(",");
                            }
                        }

                        // Drops the last character: the trailing comma, or the "/" when no length
                        // was chosen, so "AB/" becomes "AB".
                        String carAllStr = stringBuilder.substring(0, stringBuilder.length() - 1);
                        tv_car_and_length.setText(carAllStr);

                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops presenter callbacks from reaching this finished activity.
        presenter.detachView();
    }

    @Override
    public void onSuccess(Object result, int type) {
        super.onSuccess(result, type);
        // The type codes match the ones addLine passes to presenter.getData; the result is cast to
        // String and shown as a toast.
        switch (type) {
            case DELETELINE:
            case ADDLINE:
            case EDITLINE:
                showToast((String) result);
                // Only success closes the screen; failures and errors keep it open with the form
                // filled so the user can retry.
                finish();
                break;
        }
    }

    @Override
    public void onFailure(String message, int type) {
        super.onFailure(message,type);
        switch (type) {
            case DELETELINE:
            case ADDLINE:
            case EDITLINE:
                showToast(message);
                break;
        }
    }

    @Override
    public void onOutTime(int type) {
        // A session timeout from the model (status "2") brings up the shared auth dialog instead
        // of a toast.
        AuthDialogManager.getInstance().showDialog(this, "4");
    }

    @Override
    public void onError(String message, int type) {
        super.onError(message,type);
        switch (type) {
            case DELETELINE:
            case ADDLINE:
            case EDITLINE:
                showToast(message);
                break;
        }
    }
}
