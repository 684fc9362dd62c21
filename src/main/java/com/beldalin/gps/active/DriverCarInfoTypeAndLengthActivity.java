/*
 * Lets the user pick one vehicle type and one vehicle length from two grids, then returns both
 * choices to the caller as an activity result. onCreate sets up the views and then requests the
 * option lists. The HTTP callback passes the parsed response to a Handler, which replaces both
 * lists and pushes them into two CarOptionAdapter instances. A tap on either grid stores an index
 * and the chosen model, and those shared indices decide which cell is highlighted. A length can
 * also be typed in and appended, and btnCarSure returns a result only once both indices are set.
 */
package com.beldalin.gps.active;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.bean.GetVehicleTypeList;
import com.beldalin.gps.bean.GetVehicleTypeList.VehicleLengthList;
import com.beldalin.gps.bean.GetVehicleTypeList.VehicleTypeList;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.ApiUrls;
import com.beldalin.gps.util.JsonUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.view.MyGridView;
import com.calvomex.gps.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class DriverCarInfoTypeAndLengthActivity extends AppCompatActivity {

    private LinearLayout layBack;
    private TextView tvTag;
    private MyGridView cartypeGridview;
    private MyGridView carlengthGridview;
    private EditText etOtherLength;
    private LinearLayout layCarlv;
    private LinearLayout layBottom;

    private Unbinder unbinder;
    /**
     * The Handler replaces both lists wholesale when the response arrives, and onDestroy clears
     * them and sets them to null.
     */
    private ArrayList<VehicleTypeList> carType = new ArrayList<>();
    private ArrayList<VehicleLengthList> carLength = new ArrayList<>();
    private CarOptionAdapter carTypeSelectAdapter;
    private CarOptionAdapter carLengthSelectAdapter;
    /**
     * Each chosen model is the element at typeIndex or lengthIndex at the moment of the tap or
     * add, and btnCarSure puts these models into the result.
     */
    private VehicleTypeList chooseCarTypeModel;
    private VehicleLengthList chooseCarLengthModel;
    /**
     * -1 means nothing is chosen yet, and btnCarSure refuses to finish while either index is -1.
     * Both adapters read these outer fields to decide which cell to highlight.
     */
    private int typeIndex = -1;
    private int lengthIndex = -1;

    /**
     * Renders either list in a grid cell. The element's runtime type decides whether typeIndex or
     * lengthIndex is compared with the position, not which adapter instance is drawing.
     */
    class CarOptionAdapter extends BaseAdapter {
        /**
         * Starts as an empty list, so getCount returns 0 until setItems is called. The type
         * adapter keeps this empty list until the Handler delivers data.
         */
        private java.util.ArrayList<?> items = new java.util.ArrayList<Integer>();
        private Activity activity;

        public CarOptionAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        public void setItems(java.util.ArrayList<?> items) {
            // Keeps the caller's list by reference, so later additions to that list, as in
            // btAddOther, appear after notifyDataSetChanged without another setItems call.
            this.items = items;
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            // Reuses the recycled cell when one is offered. For both known item types the
            // background, text colour and text are set again below, which overwrites whatever a
            // previous position left there.
            if (convertView == null)
                vi = activity.getLayoutInflater().inflate(
                        R.layout.mygrid_item, null);
            FrameLayout linItem = vi.findViewById(R.id.lay_item);
            TextView txtCarName = vi
                    .findViewById(R.id.tv_spinner_item_name);
            if (items.get(position) != null
                    && items.get(position)instanceof VehicleTypeList) {
                txtCarName.setText(((VehicleTypeList) items.get(position))
                        .getName());
                // Example: after a tap on the third type, typeIndex is 2, so only position 2 gets
                // the orange background and white text, and every other type cell gets the plain
                // style.
                if (typeIndex == position) {
                    linItem.setBackgroundResource(R.drawable.btn_bot_orange);
                    txtCarName.setTextColor(getResources().getColor(R.color.white));
                } else {
                    linItem.setBackgroundResource(R.drawable.fill_content);
                    txtCarName.setTextColor(getResources().getColor(R.color.black_two));

                }
            } else if (items.get(position) != null
                    && items.get(position)instanceof VehicleLengthList) {
                VehicleLengthList vl =  ((VehicleLengthList) items
                        .get(position));
                if (lengthIndex == position) {
                    linItem.setBackgroundResource(R.drawable.btn_bot_orange);
                    txtCarName.setTextColor(getResources().getColor(R.color.white));
                } else {
                    linItem.setBackgroundResource(R.drawable.fill_content);
                    txtCarName.setTextColor(getResources().getColor(R.color.black_two));
                }
                if ("不限".equals(vl.getName())){
                    txtCarName.setText("不限");
                }else {
                    txtCarName.setText(((VehicleLengthList) items
                            .get(position)).getName());
                }

            }
            return vi;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1001 is the only message code handled here. requestVehicleTypes sends it after a
            // response whose s is 1 has been parsed.
            if (msg.what == 1001) {
                GetVehicleTypeList obj = (GetVehicleTypeList) msg.obj;
                // A null bean leaves the current lists and grids as they are.
                if (obj != null) {
                    carType = obj.getDa().getVehicleTypeList();
                    carLength = obj.getDa().getVehicleLengthList();
                    updateTypeList();
                    updateLengthList();
                }
            }
        }
    };

    private void updateLengthList() {
        // The null check covers a message that arrives before initViews has created the adapter.
        if (carLengthSelectAdapter != null) {
            carLengthSelectAdapter.setItems(carLength);
            carLengthSelectAdapter.notifyDataSetChanged();
        }
    }

    private void updateTypeList() {
        if (carTypeSelectAdapter != null) {
            carTypeSelectAdapter.setItems(carType);
            carTypeSelectAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // After this both list fields are null, not just empty.
        if (carType != null) {
            carType.clear();
            carType = null;
        }
        if (carLength != null) {
            carLength.clear();
            carLength = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_car_info_type_and_length);
        StatusBarUtil.INSTANCE.initStatusBar(this, findViewById(R.id.the_main_lay), true, getSupportActionBar());
        unbinder = ButterKnife.bind(this);
        ActivityStack.getInstance().addActivity(this);
        // initViews runs before requestVehicleTypes so that both adapters exist when the Handler
        // delivers the lists.
        initViews();
        requestVehicleTypes();
    }

    /**
     * 获取车型：车长
     */
    private void requestVehicleTypes() {
        FinalHttp http = new FinalHttp();
        AjaxParams params = CommonParams.buildParams();
        // The response field s selects the outcome. 1 parses the body into GetVehicleTypeList and
        // posts it to the Handler, 0 or 2 shows the server message m through onFailure, and any
        // other value does nothing.
        http.get(ApiUrls.URL_VEHICLE_TYPE_LIST, params, new AjaxCallBack() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    JSONObject json = JSONObject.parseObject((String) o);
                    if ("1".equals(json.getString("s"))) {
                        GetVehicleTypeList bean = JsonUtil.parseObject((String) o, GetVehicleTypeList.class);
                        if (handler != null) {
                            Message message = new Message();
                            message.what = 1001;
                            message.obj = bean;
                            handler.sendMessage(message);
                        }
                    } else if ("0".equals(json.getString("s")) || "2".equals(json.getString("s"))) {
                        onFailure(new Exception("network break exception"), json.getString("m"));
                    }
                } catch (Exception e) {
                    // A malformed body or a failed parse goes to onFailure, so the user sees the
                    // exception text as a toast.
                    e.printStackTrace();
                    onFailure(e, e.toString());
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                ToastUtil.show(strMsg);
            }
        });
    }

    private void initViews() {
        layBack = findViewById(R.id.lay_back);
        layBack.setOnClickListener(v -> onBackClick(v));
        tvTag = findViewById(R.id.tv_tag);
        tvTag.setText("车型车长");
        cartypeGridview = findViewById(R.id.cartype_gridview);
        carlengthGridview = findViewById(R.id.carlength_gridview);
        etOtherLength = findViewById(R.id.et_other_length);
        layCarlv =  findViewById(R.id.lay_carlv);
        layBottom = findViewById(R.id.lay_bottom);

        layCarlv.setVisibility(View.VISIBLE);
        layBottom.setVisibility(View.VISIBLE);
        carTypeSelectAdapter = new CarOptionAdapter(this);
        cartypeGridview.setAdapter(carTypeSelectAdapter);
        cartypeGridview.setOnItemClickListener((parent, view, position, id) -> onCarTypeItemClick(parent,view,position,id));
        carLengthSelectAdapter = new CarOptionAdapter(this);
        // The length adapter gets the initial empty list here, so btAddOther works before any
        // response. A length added before the response arrives goes into this list, which the
        // Handler then replaces.
        carLengthSelectAdapter.setItems(carLength);
        carlengthGridview.setAdapter(carLengthSelectAdapter);
        carlengthGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Same pattern as onCarTypeItemClick: store the index and the model, then redraw
                // so the highlight moves to the tapped cell.
                lengthIndex = position;
                chooseCarLengthModel = carLength.get(position);
                carLengthSelectAdapter.notifyDataSetChanged();
            }
        });
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onCarTypeItemClick(AdapterView<?> parent, View view,
                                          int position, long id) {
        // position indexes carType directly because the type grid's adapter holds that same list.
        typeIndex = position;
        chooseCarTypeModel = carType.get(position);
        carTypeSelectAdapter.notifyDataSetChanged();
    }

    /**
     * Appends the typed length as a new option and makes it the current selection.
     */
    public void btAddOther(View v){
        String s = etOtherLength.getText().toString();
        if(TextUtils.isEmpty(s)){
            ToastUtil.show("输入车长为空!");
            return;
        }
        // Only the suffix is stripped, and the rest must parse as a double. Example: "4.2米"
        // becomes "4.2", giving value 4.2.
        if(s.contains("米")){
            s = s.replace("米","");
        }
        // Double.valueOf throws NumberFormatException on input that is not a number once "米" is
        // stripped, such as "abc" or "."; such input is rejected with a toast.
        double value;
        try {
            value = Double.valueOf(s);
        } catch (NumberFormatException e) {
            ToastUtil.show("输入车长格式不正确!");
            return;
        }
        // Duplicates are judged by numeric value, not by text. Typing "4.20" when a 4.2 entry
        // exists matches with == and is rejected, even though its name would differ.
        for(int i=0;i<carLength.size();i++){
            if(value == carLength.get(i).getValue()){
                ToastUtil.show("已存在相同车长!");
                return;
            }
        }
        VehicleLengthList lengthList = new VehicleLengthList();
        // The suffix is always added back to the name, so both "4.2" and "4.2米" produce the name
        // "4.2米".
        lengthList.setName(s+"米");
        lengthList.setValue(value);
        lengthList.setChecked(true);
        // This check relies on VehicleLengthList.equals. The value loop above has already returned
        // for any numeric duplicate.
        if(!carLength.contains(lengthList)){
            carLength.add(lengthList);
        }
        // The new entry is last, so its index is size - 1. Selecting it here lets btnCarSure
        // proceed without a further tap.
        lengthIndex = carLength.size() -1;
        chooseCarLengthModel = lengthList;
        carLengthSelectAdapter.notifyDataSetChanged();
    }

    public void btnCarSure(View view) {
        Intent intent = new Intent();
        // The checks use the indices, not the models; every tap or add sets an index and its model
        // together.
        if (typeIndex == -1) {
            ToastUtil.show("请选择车型");
            return;
        }

        if (lengthIndex == -1) {
            ToastUtil.show("请选择车长");
            return;
        }

        // putExtra only accepts these models if their types are Serializable or Parcelable.
        intent.putExtra("chooseCarTypeModel", chooseCarTypeModel);
        intent.putExtra("chooseCarLengthModel", chooseCarLengthModel);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Click handler that goes through onBackPressed, the same path as the system back key.
     */
    public void onCarBack(View view) {
        onBackPressed();
    }

}
