/*
 * Shows a picker that returns either vehicle types with lengths (type 1) or one vehicle structure
 * (any other type) to the calling activity through setResult. onCreate reads the intent extras and
 * wires three grids, then starts two HTTP GETs that run concurrently. Each reply is parsed and
 * posted to the handler, which swaps the list fields and re-points the adapters on the main
 * thread. Click listeners, btAddOther and initSelectedCarLengthAndType all mutate the same backing
 * lists and chooseCar* lists, and btnCarSure reads those lists to build the result. onDestroy
 * nulls the lists, and the handler then ignores late replies.
 */
package com.calvomex.gps.active;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calvomex.gps.R;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.bean.GetVehicleStructureList;
import com.calvomex.gps.bean.GetVehicleTypeList;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.FastJsonUtil;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class CarInfoTypeAndLengthActivity extends AppCompatActivity {

    /**
     * Message codes that let the handler tell the type/length reply from the structure reply.
     */
    private static final int REFRESH_VEHICLETYPELIST = 1001;
    private static final int REFRESH_VEHICLESTRUCTURELIST = 1002;
    /**
     * Backing list of the type grid; the handler replaces the whole object, so the adapter has to
     * be re-pointed through refreshType.
     */
    private ArrayList<GetVehicleTypeList.VehicleTypeList> cartypelist;
    /**
     * Types chosen so far and returned to the caller; onDestroy nulls it, and the handler checks
     * it to see whether the activity is still alive.
     */
    private ArrayList<GetVehicleTypeList.VehicleTypeList> chooseCarTypeModel;
    /**
     * Length grid items; besides server entries it can gain lengths typed by the user or carried
     * over from selectedLength.
     */
    private ArrayList<GetVehicleTypeList.VehicleLengthList> carlengthList;
    private ArrayList<GetVehicleTypeList.VehicleLengthList> chooseCarLengthModel;
    private ArrayList<GetVehicleStructureList.Da> carStructureList;
    @BindView(R.id.cartype_gridview)
    MyGridView cartype_gridview;
    private MyAdapter cartypeAdapter;
    @BindView(R.id.carlength_gridview)
    MyGridView carlength_gridview;
    private MyAdapter carlengthAdapter;
    @BindView(R.id.et_other_length)
    EditText et_other_length;
    @BindView(R.id.btn_other)
    Button btn_other;
    @BindView(R.id.gouzao_gridview)
    MyGridView gouzao_gridview;
    @BindView(R.id.lay_carlv)
    LinearLayout lay_carlv;
    @BindView(R.id.btn_sure)
    Button btn_sure;
    private MyAdapter carStructureAdapter;
    private ArrayList<GetVehicleStructureList.Da> chooseCarStructureList;
    //type 1车型车长 2 车构造
    private int type = 1;
    private Unbinder unbinder;
    /**
     * -1 means no limit; any other value caps how many lengths may be checked and makes the type
     * grid single-choice.
     */
    private int maxNumber = -1;//最多可选择数量
    private int selectedType = -1;//已选择车型
    private String[] selectedLength;//已选择车长
    /**
     * Starts as a copy of selectedLength; initSelectedCarLengthAndType removes ids found in the
     * server list, leaving the ones that need custom entries.
     */
    private List<String> otherSelectedLength; // 其他车长

    @BindView(R.id.tv_tag)
    TextView tv_tag;

    @BindView(R.id.lay_back)
    LinearLayout lay_back;

    /**
     * Starts with empty lists, so taps, btAddOther and btnCarSure work before any reply has
     * arrived.
     */
    public CarInfoTypeAndLengthActivity() {
        cartypelist = new ArrayList<GetVehicleTypeList.VehicleTypeList>();
        chooseCarTypeModel = new ArrayList<GetVehicleTypeList.VehicleTypeList>();
        carlengthList = new ArrayList<GetVehicleTypeList.VehicleLengthList>();
        chooseCarLengthModel = new ArrayList<GetVehicleTypeList.VehicleLengthList>();
        carStructureList = new ArrayList<GetVehicleStructureList.Da>();
        chooseCarStructureList = new ArrayList<GetVehicleStructureList.Da>();
    }

    /**
     * Unbinding comes first, and the lists are then cleared and nulled. A reply that reaches the
     * handler after this point is dropped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued messages before the lists are nulled keeps handleMessage from running
        // against cleared state.
        handler.removeCallbacksAndMessages(null);
        if (unbinder != null) unbinder.unbind();
        if (cartypelist != null) {
            cartypelist.clear();
            cartypelist = null;
        }
        if (chooseCarTypeModel != null) {
            chooseCarTypeModel.clear();
            chooseCarTypeModel = null;
        }
        if (carlengthList != null) {
            carlengthList.clear();
            carlengthList = null;
        }
        if (chooseCarLengthModel != null) {
            chooseCarLengthModel.clear();
            chooseCarLengthModel = null;
        }
        if (carStructureList != null) {
            carStructureList.clear();
            carStructureList = null;
        }
        if (chooseCarStructureList != null) {
            chooseCarStructureList.clear();
            chooseCarStructureList = null;
        }
    }

    /**
     * The adapter keeps its own list reference, so after the handler swaps a field the adapter
     * must be handed the new object before notifying.
     */
    private void refreshStructure() {
        if (carStructureAdapter != null) {
            carStructureAdapter.setList(carStructureList);
            carStructureAdapter.notifyDataSetChanged();
        }
    }

    private void refreshLength() {
        if (carlengthAdapter != null) {
            carlengthAdapter.setList(carlengthList);
            carlengthAdapter.notifyDataSetChanged();
        }
    }

    private void refreshType() {
        if (cartypeAdapter != null) {
            cartypeAdapter.setList(cartypelist);
            cartypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent, so the root's layout params come from setContentView.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_car_info_type_and_length, null);
        setContentView(view);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);
        unbinder = ButterKnife.bind(this);
        ActivityManager.getScreenManager().pushActivity(this);

        // initView runs before the requests so that the adapters exist and the intent extras are
        // read; if a reply somehow came earlier, the refresh methods would skip a null adapter.
        initView();
        getCarInfoType();//车型车长
        getCarInfoStructure();//车构造
    }

    /**
     * 车构造
     */
    private void getCarInfoStructure() {
        // Structure list request; the order in which it and the type request return is not fixed.
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        AjaxParams params = ReqParams.getParams();
        fh.get(FinalHttpUtil.GetVehicleStructureList, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {

                    // The reply carries a status "s", where "1" means success, and a message "m"
                    // used on failure.
                    JSONObject object = new JSONObject(t);
                    String s = object.getString("s");
                    if ("1".equals(s)) {

                        // Parsing happens in the callback, but the list swap is handed to the
                        // handler so the adapters are touched on the main thread.
                        GetVehicleStructureList vehicleStructureList = FastJsonUtil.parseObject(t, GetVehicleStructureList.class);
                        if (handler != null) {
                            Message msg = new Message();
                            msg.what = REFRESH_VEHICLESTRUCTURELIST;
                            msg.obj = vehicleStructureList;
                            handler.sendMessage(msg);
                        }
                    } else {
                        // A non-success status is routed into this callback's own onFailure
                        // together with the server text.
                        onFailure(new Exception("network break exception"), object.getString("m"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // JSON or parse errors take the same failure path, with the exception text as
                    // the message.
                    onFailure(e, e.toString());
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // Structure failures are not shown to the user, and the structure grid stays
                // empty.
                super.onFailure(t, strMsg);
            }
        });
    }

    /**
     * 车型车长
     */
    private void getCarInfoType() {
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        AjaxParams params = ReqParams.getParams();
        fh.get(FinalHttpUtil.GetVehicleTypeList, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {

                    JSONObject object = new JSONObject(t);
                    String s = object.getString("s");
                    if ("1".equals(s)) {
                        GetVehicleTypeList vehicleTypeList = FastJsonUtil.parseObject(t, GetVehicleTypeList.class);
                        Log.e("DEVLOG", "CarInfoTypeAndLengthActivity onSuccess vehicleTypeList:" + vehicleTypeList);
                        if (handler != null) {
                            Message msg = new Message();
                            msg.what = REFRESH_VEHICLETYPELIST;
                            msg.obj = vehicleTypeList;
                            handler.sendMessage(msg);
                        }
                    } else {
                        onFailure(new Exception("network break exception"), object.getString("m"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(e, e.toString());
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // Type failures, including a bad status, show the server's "m" text or the
                // exception text as a toast.
                ToastUtils.show(strMsg);
            }
        });
    }


    /**
     * A no-arg Handler binds to the thread that creates the activity, which is where the grid
     * adapters are updated.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // chooseCarTypeModel is null after onDestroy, so any reply delivered after that is
            // discarded.
            if (chooseCarTypeModel == null) return;
            switch (msg.what) {
                case REFRESH_VEHICLETYPELIST://车型车长

                    GetVehicleTypeList vehicleTypeList = (GetVehicleTypeList) msg.obj;
                    if (vehicleTypeList != null) {
                        // Preselection runs before the refresh so the first render already shows
                        // the carried-over choices checked.
                        cartypelist = vehicleTypeList.getDa().getVehicleTypeList();
                        carlengthList = vehicleTypeList.getDa().getVehicleLengthList();
                        initSelectedCarLengthAndType();
                        refreshType();
                        refreshLength();
                    }
                    break;
                case REFRESH_VEHICLESTRUCTURELIST://车构造


                    GetVehicleStructureList vehicleStructureList = (GetVehicleStructureList) msg.obj;
                    if (vehicleStructureList != null) {
                        carStructureList = vehicleStructureList.getDa();
                        refreshStructure();
                    }
                    break;
            }
        }
    };

    private void initView() {
        type = getIntent().getIntExtra("type", 1);
        // For example, "4.2,7.5" gives ["4.2","7.5"]; a missing or empty extra gives an empty
        // array.
        selectedLength = !TextUtils.isEmpty(getIntent().getStringExtra("selectedLength")) ? getIntent().getStringExtra("selectedLength").split(",") : new String[]{};
        otherSelectedLength = new ArrayList<>();
        for (String length : selectedLength) {
            otherSelectedLength.add(length);
        }
        selectedType = getIntent().getIntExtra("selectedType", -1);
        maxNumber = getIntent().getIntExtra("maxNumber", -1);
        // Type 1 shows the type/length section with a confirm button; structure mode hides the
        // button because a single tap returns at once.
        if (type == 1) {
            tv_tag.setText("车型车长");
            lay_carlv.setVisibility(View.VISIBLE);
            btn_sure.setVisibility(View.VISIBLE);
        } else {
            tv_tag.setText("车构造");
            gouzao_gridview.setVisibility(View.VISIBLE);
            btn_sure.setVisibility(View.GONE);
        }
        lay_back.setOnClickListener(this::onCarBack);
        cartypeAdapter = new MyAdapter(this);
        cartype_gridview.setAdapter(cartypeAdapter);
        // Tapping a checked type unchecks it; tapping an unchecked one checks it and adds it to
        // chooseCarTypeModel.
        cartype_gridview.setOnItemClickListener((adapterView, view, i, l) -> {
            GetVehicleTypeList.VehicleTypeList vehicleTypeList = cartypelist.get(i);
            if (vehicleTypeList != null) {

                if (vehicleTypeList.isChecked()) {
                    vehicleTypeList.setChecked(false);
                    if (chooseCarTypeModel.contains(vehicleTypeList)) {
                        chooseCarTypeModel.remove(vehicleTypeList);
                    }
                } else {
                    vehicleTypeList.setChecked(true);
                    // With a limit set, the new type replaces the whole selection.
                    if (maxNumber != -1) {//单选
                        if (!chooseCarTypeModel.contains(vehicleTypeList)) {
                            chooseCarTypeModel.clear();
                            chooseCarTypeModel.add(vehicleTypeList);
                        }
                    } else {
                        if (!chooseCarTypeModel.contains(vehicleTypeList)) {
                            chooseCarTypeModel.add(vehicleTypeList);
                        }
                    }
                    // Other items are unchecked here and dropped from chooseCarTypeModel.
                    if (selectedType != -1 || maxNumber != -1) {//单选
                        // If the caller passed selectedType, the grid is single-choice even when
                        // maxNumber is -1; tapping item 2 unchecks and removes every other index.
                        for (int j = 0; j < cartypelist.size(); j++) {
                            if (i != j) {
                                cartypelist.get(j).setChecked(false);
                                chooseCarTypeModel.remove(cartypelist.get(j));
                            }
                        }
                    }

                }
            }
            cartypeAdapter.notifyDataSetChanged();
        });

        carlengthAdapter = new MyAdapter(this);
        carlength_gridview.setAdapter(carlengthAdapter);
        // Unchecking a length is always allowed; checking is refused once the limit is reached,
        // e.g. with maxNumber 3 and three checked, a fourth tap only shows a toast.
        carlength_gridview.setOnItemClickListener((adapterView, view, i, l) -> {
            GetVehicleTypeList.VehicleLengthList vehicleLengthList = carlengthList.get(i);
            if (vehicleLengthList != null) {

                if (vehicleLengthList.isChecked()) {
                    vehicleLengthList.setChecked(false);
                    if (chooseCarLengthModel.contains(vehicleLengthList)) {
                        chooseCarLengthModel.remove(vehicleLengthList);
                    }
                } else if (maxNumber != -1 && chooseCarLengthModel.size() >= maxNumber) {
                    ToastUtils.show("最多只能选择" + maxNumber + "种车长");
                } else {
                    vehicleLengthList.setChecked(true);
                    if (!chooseCarLengthModel.contains(vehicleLengthList)) {
                        chooseCarLengthModel.add(vehicleLengthList);
                    }
                }
            }
            carlengthAdapter.notifyDataSetChanged();
        });

        carStructureAdapter = new MyAdapter(this);
        gouzao_gridview.setAdapter(carStructureAdapter);
        // A structure tap appends that item and finishes at once with RESULT_OK.
        gouzao_gridview.setOnItemClickListener((adapterView, view, i, l) -> {
            GetVehicleStructureList.Da structure = carStructureList.get(i);
            carStructureAdapter.notifyDataSetChanged();
            Intent in = new Intent();
            chooseCarStructureList.add(structure);

            in.putExtra("chooseCarStructureList", chooseCarStructureList);
            setResult(RESULT_OK, in);
            finish();
        });
    }

    /**
     * Adds a typed length as a checked custom entry; it is refused when the limit is already
     * reached, when the text is empty, when it is not a number or when it matches an existing
     * value.
     */
    public void btAddOther(View v) {
        if (maxNumber != -1 && chooseCarLengthModel.size() == maxNumber) {
            ToastUtils.show("最多只能选择" + maxNumber + "种车长");
            return;
        }
        String otherLength = et_other_length.getText().toString();
        if (TextUtils.isEmpty(otherLength)) {
            ToastUtils.show("输入车长为空!");
            return;
        }
        // Accepts input with a trailing 米. For example, "7.5米" becomes "7.5". Text that is not
        // numeric is rejected with a toast.
        if (otherLength.contains("米")) {
            otherLength = otherLength.replace("米", "");
        }
        double otherLengthValue;
        try {
            otherLengthValue = Double.valueOf(otherLength);
        } catch (NumberFormatException e) {
            ToastUtils.show("请输入正确的车长");
            return;
        }
        // Compares numbers, not text, so "7.50" counts as a duplicate of a listed 7.5.
        for (int i = 0; i < carlengthList.size(); i++) {
            if (otherLengthValue == carlengthList.get(i).getValue()) {
                ToastUtils.show("已存在相同车长!");
                return;
            }
        }

        GetVehicleTypeList.VehicleLengthList carLengthModel = new GetVehicleTypeList.VehicleLengthList();
        // The label is rebuilt from the cleaned text, so both "7.5" and "7.5米" become "7.5米".
        carLengthModel.setName(otherLength + "米");
        carLengthModel.setValue(otherLengthValue);
        carLengthModel.setChecked(true);
        if (!carlengthList.contains(carLengthModel)) {
            carlengthList.add(carLengthModel);
        }
        if (!chooseCarLengthModel.contains(carLengthModel)) {
            chooseCarLengthModel.add(carLengthModel);
        }
        carlengthAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the result for the current mode; type 1 needs at least one type and one length, and
     * structure mode needs one structure.
     */
    public void btnCarSure(View v) {
        Intent in = new Intent();
        if (type == 1) {
            if (chooseCarTypeModel.size() == 0) {
                ToastUtils.show("请选择车型");
                return;
            }
            if (chooseCarLengthModel.size() == 0) {
                ToastUtils.show("请选择车长");
                return;
            }
            Log.e("DEVLOG", "车型车长 chooseCarTypeModel ===" + chooseCarTypeModel.size() + "  ==" + chooseCarLengthModel.size());
            // The lists travel as Serializable ArrayList extras under these keys, which the caller
            // reads back.
            in.putExtra("chooseCarTypeModel", chooseCarTypeModel);
            in.putExtra("chooseCarLengthModel", chooseCarLengthModel);
        } else {
            if (chooseCarStructureList.size() == 0) {
                ToastUtils.show("请选择车构造");
                return;
            }
            in.putExtra("chooseCarStructureList", chooseCarStructureList);
        }
        setResult(RESULT_OK, in);
        finish();
    }

    public void onCarBack(View v) {
        onBackPressed();
    }

    /**
     * One adapter class serves all three grids and picks how to render each item by its runtime
     * class.
     */
    class MyAdapter extends BaseAdapter {
        private ArrayList<?> list;
        private Activity activity;

        public MyAdapter(Activity activity) {
            list = new ArrayList<>();
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        public ArrayList<?> getList() {
            return list;
        }

        public void setList(ArrayList<?> list) {
            this.list = list;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled view is reused as is; every branch below resets its background, text
            // color and text.
            if (convertView == null) {
                //每个item的view
                convertView = activity.getLayoutInflater().inflate(R.layout.mygrid_item, null);
            }
            FrameLayout lay_item = (FrameLayout) convertView.findViewById(R.id.lay_item);
            TextView textView = (TextView) convertView.findViewById(R.id.tv_spinner_item_name);
            // Items that are null or of any other class leave a recycled view showing its previous
            // content.
            if (list.get(position) != null && list.get(position) instanceof GetVehicleTypeList.VehicleTypeList) {
                textView.setText(((GetVehicleTypeList.VehicleTypeList) list.get(position)).getName());
                if (((GetVehicleTypeList.VehicleTypeList) list.get(position)).isChecked()) {
                    lay_item.setBackgroundResource(R.drawable.btn_bot_orange);
                    textView.setTextColor(getResources().getColor(R.color.white));
                } else {
                    lay_item.setBackgroundResource(R.drawable.fill_content);
                    textView.setTextColor(getResources().getColor(R.color.black_two));
                }

            } else if (list.get(position) != null && list.get(position) instanceof GetVehicleStructureList.Da) {
                textView.setText(((GetVehicleStructureList.Da) list.get(position)).getName());
                if (((GetVehicleStructureList.Da) list.get(position)).isChecked()) {
                    lay_item.setBackgroundResource(R.drawable.btn_bot_orange);
                    textView.setTextColor(getResources().getColor(R.color.white));
                } else {
                    lay_item.setBackgroundResource(R.drawable.fill_content);
                    textView.setTextColor(getResources().getColor(R.color.black_two));
                }
            } else if (list.get(position) != null && list.get(position) instanceof GetVehicleTypeList.VehicleLengthList) {
                GetVehicleTypeList.VehicleLengthList temp = (GetVehicleTypeList.VehicleLengthList) list.get(position);
                if (temp.isChecked()) {
                    lay_item.setBackgroundResource(R.drawable.btn_bot_orange);
                    textView.setTextColor(getResources().getColor(R.color.white));
                } else {
                    lay_item.setBackgroundResource(R.drawable.fill_content);
                    textView.setTextColor(getResources().getColor(R.color.black_two));
                }
                // The "不限" entry is shown with a fixed label and is never taken from the item's
                // name.
                if ("不限".equals(temp.getName())) {
                    textView.setText("不限");
                } else {
                    textView.setText(((GetVehicleTypeList.VehicleLengthList) list.get(position)).getName());
                }
            }
            return convertView;
        }
    }

    /**
     * 设置已选车型车长
     */
    private void initSelectedCarLengthAndType(){
        // Marks carried-over choices; the type is matched by value, and each match is checked and
        // added to chooseCarTypeModel.
        if (selectedType != -1) {
            //车型
            for (GetVehicleTypeList.VehicleTypeList type : cartypelist) {
                if (type.getValue() == selectedType) {
                    type.setChecked(true);
                    chooseCarTypeModel.add(type);
                }
            }
        }
        //车长
        if (selectedLength != null && selectedLength.length != 0) {
            for (int i = 0; i < carlengthList.size(); i++) {
                GetVehicleTypeList.VehicleLengthList length = carlengthList.get(i);
                for (String lengthId : selectedLength) {
                    // Matches on the text form of the value, so a value of 7.0 gives "7.0" and
                    // does not match an id "7", which then becomes a custom entry.
                    if (String.valueOf(length.getValue()).equals(lengthId)) {
                        length.setChecked(true);
                        // Whatever ids are left after this loop had no matching server entry.
                        if (otherSelectedLength.contains(lengthId)) {
                            otherSelectedLength.remove(lengthId);
                        }
                        if (!chooseCarTypeModel.contains(carlengthList.get(i))) {
                            chooseCarLengthModel.add(carlengthList.get(i));
                        }
                    }
                }
            }

            // Each leftover id becomes a checked custom entry whose name ends in 米; an id that is
            // not numeric throws NumberFormatException here.
            for (int j = 0; j < otherSelectedLength.size(); j++) {
                //其他车长部分item
                GetVehicleTypeList.VehicleLengthList carLengthModel = new GetVehicleTypeList.VehicleLengthList();
                carLengthModel.setName(otherSelectedLength.get(j) + "米");
                carLengthModel.setValue(Double.valueOf(otherSelectedLength.get(j)));
                carLengthModel.setChecked(true);
                carlengthList.add(carLengthModel);
                chooseCarLengthModel.add(carLengthModel);
            }
        }
    }

}
