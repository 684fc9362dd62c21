/*
 * Lets the user pick vehicle types and lengths, or in the other mode a vehicle structure, and
 * sends the picks back to the caller as result extras. onCreate reads the caller's extras in
 * initViews, wires three grids to instances of one adapter class, then starts two GET requests
 * whose callbacks post parsed beans to the main-thread handler. The handler swaps in the fetched
 * lists, re-marks the caller's earlier picks through restoreSelection and refreshes the grids.
 * Each tap flips a bean's checked flag and keeps the matching selected list in step. btnCarSure,
 * or a tap on a structure, sets RESULT_OK and finishes.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.bean.GetVehicleStructureList;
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
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 筛选页面  ：车型 ，车长，车构造
 */
public class CarInfoTypeAndLengthActivity extends AppCompatActivity {
    @BindView(R.id.lay_back)
    LinearLayout lay_back;//返回布局id
    @BindView(R.id.tv_tag)
    TextView tv_tag;//标题

    //车型
    @BindView(R.id.cartype_gridview)
    MyGridView cartype_gridview;

    @BindView(R.id.lay_bottom)
    LinearLayout lay_bottom;

    //车长
    @BindView(R.id.carlength_gridview)
    MyGridView carlength_gridview;
    @BindView(R.id.et_other_length)
    EditText et_other_length;//其他车长
    @BindView(R.id.btn_other)
    Button btn_other;//其他车长 按钮
    @BindView(R.id.btn_sure)
    Button btn_sure;// 车长的确定
    //车构造
    @BindView(R.id.gouzao_gridview)
    MyGridView gouzao_gridview;
    @BindView(R.id.lay_gouzao)
    LinearLayout lay_gouzao;//车构造
    @BindView(R.id.lay_carlv)
    LinearLayout lay_carlv;//车型车长
    /**
     * Set by ButterKnife.bind in onCreate and released in onDestroy.
     */
    private Unbinder unbinder;
    /**
     * Starts empty and is replaced, not filled, when the type response arrives, so the adapter is
     * handed the new list object in refreshTypeGrid.
     */
    private ArrayList<VehicleTypeList> typeList = new ArrayList<VehicleTypeList>();//车型数据
    /**
     * Picked types, kept in step with each bean's checked flag and returned as the
     * chooseCarTypeModel extra.
     */
    private ArrayList<VehicleTypeList> selectedTypes = new ArrayList<VehicleTypeList>();
    private ArrayList<VehicleLengthList> lengthList = new ArrayList<VehicleLengthList>();//车长数据
    /**
     * Picked lengths, including ones restored from the caller or typed in that the server list
     * lacks; returned as chooseCarLengthModel.
     */
    private ArrayList<VehicleLengthList> selectedLengths = new ArrayList<VehicleLengthList>();
    private ArrayList<GetVehicleStructureList.Da> structureList   = new ArrayList<GetVehicleStructureList.Da>();//车构造
    /**
     * Returned as chooseCarStructureList; filled only by onStructureItemClick.
     */
    private ArrayList<GetVehicleStructureList.Da> selectedStructures   = new ArrayList<GetVehicleStructureList.Da>();

    /**
     * 1, the default of the "type" extra, shows the type and length grids with the bottom bar; any
     * other value shows only the structure grid.
     */
    private int selectionType=1;//筛选的是 车型车长 或者车构造


    /**
     * Split from the "selectedLength" extra in initViews; an empty array when the extra is missing
     * or empty.
     */
    private String[] selectedLengthArray;//已经选中的车长，以逗号分隔
    /**
     * Starts as a copy of selectedLengthArray; restoreSelection drops every token that matches a
     * server length, and the tokens left become extra grid cells.
     */
    private List<String> extraLengths;//已经选中但不在车长列表中的车长
    /**
     * Caps new length picks, and when not -1 it also switches type picking to a single choice.
     */
    private int maxNumber=-1;//车长最多选择个数  -1表示不限
    /**
     * Matched against each type's getValue in restoreSelection; when set, it also makes type
     * picking a single choice.
     */
    private int selectedType=-1;//不为-1表示指定了车型
    private VehicleAdapter applySelection; //车型适配器
    private VehicleAdapter lengthAdapter;//车长适配器
    private VehicleAdapter structureAdapter;//车构造适配器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_car_info_type_and_length, null);
        setContentView(view);
        StatusBarUtil.Companion.setupStatusBar(this, findViewById(R.id.the_main_lay), true, getSupportActionBar());
        // Must run before initViews, which reads and configures the bound views.
        unbinder = ButterKnife.bind(this);
        ActivityStack.getInstance().addActivity(this);
        // initViews runs before the requests so the extras that restoreSelection needs are read
        // and the adapters exist by the time a response is handled.
        initViews();
        requestVehicleTypeList();
        requestStructureList();
    }


    @SuppressLint("HandlerLeak")
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    GetVehicleTypeList  vehicleTypeList= (GetVehicleTypeList) msg.obj;
                    if(vehicleTypeList!=null){
                        // Both lists are replaced by the server's lists; restoreSelection has to
                        // run after this and before the refresh so the caller's picks show as
                        // checked.
                        typeList=vehicleTypeList.getDa().getVehicleTypeList();
                        lengthList=vehicleTypeList.getDa().getVehicleLengthList();
                        restoreSelection();
                        refreshTypeGrid();
                        refreshLengthGrid();
                    }
                    break;
                case 1002:
                    GetVehicleStructureList structureList2= (GetVehicleStructureList) msg.obj;
                    if(structureList2!=null){
                        // The structure list carries no restore step, so every structure starts
                        // unchecked.
                        structureList=structureList2.getDa();
                        refreshStructureGrid();
                    }
                    break;

            }
        }
    };

    /**
     * 恢复原来选中状态
     */
    private void restoreSelection() {

        //根据传入的已选值 恢复之前选中状态
        if(selectedType!=-1){
            // Every type whose value equals selectedType is checked and added; while the extra is
            // -1 nothing is restored.
            for(VehicleTypeList vehicleTypeList:typeList){
                if(vehicleTypeList.getValue()==selectedType){
                    vehicleTypeList.setChecked(true);
                    selectedTypes.add(vehicleTypeList);//重新设置选中状态
                }
            }
        }
        if(selectedLengthArray!=null&&selectedLengthArray.length!=0){
            for(int i=0;i<  lengthList.size();i++){
                VehicleLengthList lengthList2=lengthList.get(i);
                for(String selectedLength2:selectedLengthArray){
                    // Matching is by text: the value goes through String.valueOf and is compared
                    // with the caller's token, e.g. a value of 4.2 gives "4.2" and matches the
                    // token "4.2".
                    if(String.valueOf(lengthList2.getValue()).equals(selectedLength2)){
                        lengthList2.setChecked(true);
                        // A matched token is dropped from extraLengths so the loop below does not
                        // add it a second time as an extra cell.
                        if(extraLengths.contains(selectedLength2))
                            extraLengths.remove(selectedLength2);
                        if(!selectedLengths.contains(lengthList.get(i)))
                            selectedLengths.add(lengthList.get(i));
                    }

                }
            }
            // Each remaining token becomes a checked cell appended to lengthList and the picks,
            // e.g. "9.6" turns into the name "9.6米" with value 9.6; Double.valueOf throws
            // NumberFormatException for a token that is not numeric.
            for(int i=0;i<extraLengths.size();i++){
                VehicleLengthList lengthList2=new VehicleLengthList();
                lengthList2.setName(extraLengths.get(i)+"米");
                lengthList2.setValue( Double.valueOf(extraLengths.get(i)));
                lengthList2.setChecked(true);

                lengthList.add(lengthList2);
                selectedLengths.add(lengthList2);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the view fields that the binding set.
        if (unbinder != null) unbinder.unbind();
        // Pending handler messages are removed and later responses are dropped before the lists
        // are cleared and set to null. A click that arrives after this point would find null lists.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        // Each list is emptied and then dropped.
        if(typeList!=null){
            typeList.clear();
            typeList=null;
        }
        if(selectedTypes!=null){
            selectedTypes.clear();
            selectedTypes=null;
        }
        if(lengthList!=null){
            lengthList.clear();
            lengthList=null;
        }
        if(selectedLengths!=null){
            selectedLengths.clear();
            selectedLengths=null;
        }

        if(structureList!=null){
            structureList.clear();
            structureList=null;
        }
        if(selectedStructures!=null){
            selectedStructures.clear();
            selectedStructures=null;
        }
    }

    /**
     * 设置车构造选择适配器
     */
    private void refreshStructureGrid() {
        // Does nothing before initViews has created the adapter; the adapter is pointed at the
        // current list object because the handler replaces that object.
        if (structureAdapter != null) {
            structureAdapter.setItems(structureList);
            structureAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 设置车长选择适配器
     */
    private void refreshLengthGrid() {
        // Same pattern as the structure grid: re-point the adapter at lengthList, then redraw.
        if (lengthAdapter != null) {
            lengthAdapter.setItems(lengthList);
            lengthAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 设置车型选择适配器
     */
    private void refreshTypeGrid() {
        // Same pattern for the type grid, which uses the adapter held in applySelection.
        if (applySelection != null) {
            applySelection.setItems(typeList);
            applySelection.notifyDataSetChanged();
        }

    }


    /**
     * 查询车构造
     */
    private void requestStructureList() {
        FinalHttp fh = new FinalHttp();
        AjaxParams ap = CommonParams.create();

        // Sends the parameters from CommonParams.create as a GET; the success value is cast to
        // String and handled as JSON text.
        fh.get(ApiUrls.GET_VEHICLE_STRUCTURE_LIST, ap, new AjaxCallBack() {
            @Override
            public void onSuccess(Object t) {
                handleResponse((String) t);
            }

            public void handleResponse(String t) {
                super.onSuccess(t);
                try {
                    JSONObject obj = new JSONObject(t);
                    // Only a response whose "s" field is the string "1" is parsed and posted as
                    // message 1002; any other value goes to onFailure with the "m" field as its
                    // text.
                    if("1".equals(obj.getString("s"))){
                        GetVehicleStructureList geOftList = JsonUtil.fromJson(t,GetVehicleStructureList.class);
                        // handler is null after onDestroy, so a response that arrives later is
                        // dropped.
                        if (handler != null) {
                            Message msg = new Message();
                            msg.what = 1002;
                            msg.obj = geOftList;
                            handler.sendMessage(msg);
                        }
                    }else{
                        onFailure(new Exception("network break exception"),obj.getString("m"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors, including a missing "s" or "m" field, also end in onFailure.
                    onFailure(e, e.toString());
                }
            }

            @Override
            public void onFailure(Throwable t, String errorNo) {
                // Structure failures are not shown to the user; type failures are shown as a toast
                // below.
                super.onFailure(t, errorNo);
            }
        });
    }
    /**
     * 查询车型  车长
     */
    private void requestVehicleTypeList() {
        FinalHttp fh = new FinalHttp();
        AjaxParams ap = CommonParams.create();

        fh.get(ApiUrls.GET_VEHICLE_TYPE_LIST, ap, new AjaxCallBack() {
            @Override
            public void onSuccess(Object t) {
                handleResponse((String) t);

            }

            public void handleResponse(String t) {
                super.onSuccess(t);
                try {
                    JSONObject obj = new JSONObject(t);
                    // Same "s" and "m" check as the structure request, but a success is posted as
                    // message 1001.
                    if("1".equals(obj.getString("s"))){
                        GetVehicleTypeList vehicleTypeList = JsonUtil.fromJson(t,GetVehicleTypeList.class);
                        Log.e("TANGJIAN", "CarInfoTypeAndLengthActivity onSuccess vehicleTypeList:" + vehicleTypeList);
                        if (handler != null) {
                            Message msg = new Message();
                            msg.what = 1001;
                            msg.obj = vehicleTypeList;
                            handler.sendMessage(msg);
                        }
                    }else{
                        onFailure(new Exception("network break exception"),obj.getString("m"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(e, e.toString());
                }
            }

            @Override
            public void onFailure(Throwable t, String errorNo) {
                super.onFailure(t, errorNo);
                // errorNo holds either the server's "m" text or the exception text.
                ToastUtil.show(errorNo);
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        selectionType=getIntent().getIntExtra("type",1);
        // Tokens are kept as strings, e.g. "4.2,9.6" becomes ["4.2","9.6"].
        selectedLengthArray=(TextUtils.isEmpty(getIntent().getStringExtra("selectedLength"))  ?  new String[0]:getIntent().getStringExtra("selectedLength").split(","));//都是单位米
        extraLengths=new ArrayList<>();
        for(String selectedLength:selectedLengthArray){
            extraLengths.add(selectedLength);
        }
        selectedType=getIntent().getIntExtra("selectedType",-1);//不为-1表示指定了车型
        maxNumber=getIntent().getIntExtra("maxNumber",-1);

        // Only the chosen section is made visible; the other stays as the layout defines it.
        if(selectionType==1){
            tv_tag.setText("车型车长");
            lay_carlv.setVisibility(View.VISIBLE);
            lay_bottom.setVisibility(View.VISIBLE);
        }else{
            tv_tag.setText("车构造");
            lay_gouzao.setVisibility(View.VISIBLE);
            lay_bottom.setVisibility(View.GONE);
        }
        // The three grids use separate instances of the same adapter class, and each cell is drawn
        // according to the runtime class of its item.
        applySelection = new VehicleAdapter(this);
        cartype_gridview.setAdapter(applySelection);
        cartype_gridview.setOnItemClickListener((parent, view, position, id) -> {

            onTypeItemClick(parent, view, position, id);
        });
        //车长
        lengthAdapter = new VehicleAdapter(this);
        carlength_gridview.setAdapter(lengthAdapter);
        carlength_gridview.setOnItemClickListener((parent, view, position, id) -> {
            onLengthItemClick(parent, view, position, id);
        });

        structureAdapter = new VehicleAdapter(this);
        gouzao_gridview.setAdapter(structureAdapter);
        gouzao_gridview.setOnItemClickListener((parent, view, position, id) -> {
            onStructureItemClick(parent, view, position, id);
        });

    }

    /**
     * 车型点击事件
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    private void onTypeItemClick(AdapterView parent, View view, int position, long id) {

        // position indexes typeList directly, which lines up because the grid's adapter shows that
        // same list object.
        VehicleTypeList vehicleType= typeList.get(position);
        if(vehicleType!=null){
            //选中后 再次选中  取消选中
            if(vehicleType.isChecked()){//已经选中过 再次选中 为取消选中
                vehicleType.setChecked(false);
                if(selectedTypes.contains(vehicleType))
                    selectedTypes.remove(vehicleType);

            }else{//设置为选中状态
                vehicleType.setChecked(true);
                // When maxNumber or selectedType is set, selectedTypes holds only the most recent
                // pick. Without them, picks add up.
                if(selectedType!=-1||maxNumber!=-1){
                    //只能选择一个车型
                    if(!selectedTypes.contains(vehicleType)){//不包含
                        selectedTypes.clear();//先都清除之前 选中  只选最后一个
                        selectedTypes.add(vehicleType);
                    }
                }else{
                    if(!selectedTypes.contains(vehicleType))
                        selectedTypes.add(vehicleType);
                }
                // Unchecks every other cell so the grid matches single-select mode, in the same
                // cases where selectedTypes is cleared above.
                if(selectedType!=-1||maxNumber!=-1){//不允许多选车型
                    for(int j=0;j<typeList.size();j++){
                        if(position!=j){
                            typeList.get(j).setChecked(false);
                        }
                    }
                }
            }

        }
        // Redraws the grid after any change to a checked flag.
        applySelection.notifyDataSetChanged();
    }

    /**
     * 点击车长事件
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    private void onLengthItemClick(AdapterView parent, View view, int position, long id) {

        // Tapping toggles the length, subject to the maxNumber cap.
        VehicleLengthList vehicleLength= lengthList.get(position);
        if(vehicleLength!=null){
            //选中后 再次选中  取消选中
            if(vehicleLength.isChecked()){//已经选中过 再次选中 为取消选中
                vehicleLength.setChecked(false);
                if(selectedLengths.contains(vehicleLength))
                    selectedLengths.remove(vehicleLength);

            }else if(maxNumber!=-1&&selectedLengths.size()>=maxNumber){//最多只能选中maxNumber个车长
                ToastUtil.show("最多只能选择"+maxNumber+"种车长");
            }else{//设置为选中状态
                vehicleLength.setChecked(true);
                if(!selectedLengths.contains(vehicleLength))
                    selectedLengths.add(vehicleLength);
            }

        }
        lengthAdapter.notifyDataSetChanged();
    }

    //搜索车构造 ，直接返回结果
    private void onStructureItemClick(AdapterView parent, View view, int position, long id) {

        // Structure mode returns at once: the tapped structure is appended to selectedStructures
        // and that list is sent back, with no confirm step.
        GetVehicleStructureList.Da vehicleStructure= structureList.get(position);
        structureAdapter.notifyDataSetChanged();
        Intent data =new Intent();
        selectedStructures.add(vehicleStructure);
        data.putExtra("chooseCarStructureList",selectedStructures);
        setResult(Activity.RESULT_OK,data);
        finish();
    }

    /**
     * 添加其他车长
     * @param v
     */
    public void btAddOther(View v){
        // Refused once the number of picks equals the cap, e.g. maxNumber 3 with three lengths
        // already chosen.
        if(maxNumber!=-1&&selectedLengths.size()==maxNumber){
            ToastUtil.show("最多只能选择"+maxNumber+"种车长");
            return;
        }
        String otherLengthStr= et_other_length.getText().toString();
        if(TextUtils.isEmpty(otherLengthStr)){
            ToastUtil.show("输入车长为空!");
            return;
        }
        // Removes every "米", so "9.6米" becomes "9.6"; the name set below adds the unit back.
        if(otherLengthStr.contains("米")){
            otherLengthStr=otherLengthStr.replace("米","");
        }
        // Text that is not numeric, for example "abc", is rejected with a toast. Only the
        // unit "米" is removed first.
        double otherLength;
        try {
            otherLength=Double.valueOf(otherLengthStr);
        } catch (NumberFormatException e) {
            ToastUtil.show("输入车长格式不正确!");
            return;
        }
        // Any value already in the grid, whether from the server or typed in, is rejected by exact
        // double comparison, so "9.60" counts the same as 9.6.
        for(int i=0;i<lengthList.size();i++){
            if(otherLength==lengthList.get(i).getValue()){
                ToastUtil.show("已存在相同车长!");
                return;
            }
        }
        // The new length is checked at once and appended to both the grid list and the picks.
        VehicleLengthList length=new VehicleLengthList();
        length.setName(otherLengthStr+"米");
        length.setValue(otherLength);
        length.setChecked(true);
        if(!lengthList.contains(length))
            lengthList.add(length);
        if(!selectedLengths.contains(length))
            selectedLengths.add(length);
        lengthAdapter.notifyDataSetChanged();
    }

    /**
     * 确定点击
     * @param v
     */
    public void btnCarSure(View v){
        Intent data =new Intent();
        // Type-and-length mode requires at least one type and at least one length before
        // returning.
        if(selectionType==1){
            if(selectedTypes.size()==0){
                ToastUtil.show("请选择车型");
                return ;
            }
            if(selectedLengths.size()==0){
                ToastUtil.show("请选择车长");
                return ;
            }
            Log.e("TANGJIAN", "车型车长 chooseCarTypeModel ===" + selectedTypes.size()+"  =="+selectedLengths.size());
            data.putExtra("chooseCarTypeModel",selectedTypes);
            data.putExtra("chooseCarLengthModel",selectedLengths);
        }else{
            // In structure mode the list is filled only by a structure tap, which returns on its
            // own.
            if(selectedStructures.size()==0){
                ToastUtil.show("请选择车构造");
                return ;
            }

            data.putExtra("chooseCarStructureList",selectedStructures);
        }

        // The caller gets the lists through onActivityResult with RESULT_OK.
        setResult(Activity.RESULT_OK,data);
        finish();
    }
    /**
     * 返回按钮
     *
     * @param v
     */
    public void onCarBack(View v) {
        onBackPressed();
    }



    /**
     * 适配器
     *1.车型  2. 车构造  3.车长
     */
    class VehicleAdapter extends BaseAdapter {
        /**
         * Starts empty, so getCount is 0 until setItems is called; setItems stores the list
         * reference itself, so later changes to that list appear after notifyDataSetChanged.
         */
        private ArrayList<?> items = new ArrayList<Object>();

        public VehicleAdapter(Activity activity) {
            this.activity = activity;
        }

        private Activity activity;
        @Override
        public int getCount() {
            return items.size();
        }

        public void setItems(ArrayList<?> items) {
            this.items = items;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused; each branch below resets both the background and the text
            // colour, so a reused cell does not keep the look of its previous item.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.mygrid_item, null);
            }
            FrameLayout lay_item=(FrameLayout) convertView.findViewById(R.id.lay_item);
            TextView tv_spinner_item_name = (TextView) convertView.findViewById(R.id.tv_spinner_item_name);
            // Checked items get the orange background with white text, unchecked ones the fill
            // background with dark text.
            if (items.get(position) != null && items.get(position) instanceof VehicleTypeList) {//车型
                tv_spinner_item_name.setText(((VehicleTypeList) items.get(position)).getName());
                if(((VehicleTypeList) items.get(position)).isChecked()){//选中色
                    lay_item.setBackgroundResource(R.drawable.btn_bot_orange);
                    tv_spinner_item_name.setTextColor(getResources().getColor(R.color.white));
                }else{
                    lay_item.setBackgroundResource(R.drawable.fill_content);
                    tv_spinner_item_name.setTextColor(getResources().getColor(R.color.black_two));
                }
            }else if (items.get(position) != null && items.get(position) instanceof GetVehicleStructureList.Da) {//车构造
                tv_spinner_item_name.setText(((GetVehicleStructureList.Da) items.get(position)).getName());
                if(((GetVehicleStructureList.Da) items.get(position)).isChecked()){//选中色
                    lay_item.setBackgroundResource(R.drawable.btn_bot_orange);
                    tv_spinner_item_name.setTextColor(getResources().getColor(R.color.white));
                }else{
                    lay_item.setBackgroundResource(R.drawable.fill_content);
                    tv_spinner_item_name.setTextColor(getResources().getColor(R.color.black_two));
                }
            }else if (items.get(position) != null && items.get(position) instanceof VehicleLengthList) {//车长
                // Lengths show their stored name, e.g. "9.6米" for a typed-in 9.6.
                VehicleLengthList vehicleLengthList=(VehicleLengthList) items.get(position);
                if(vehicleLengthList.isChecked()){//选中色
                    lay_item.setBackgroundResource(R.drawable.btn_bot_orange);
                    tv_spinner_item_name.setTextColor(getResources().getColor(R.color.white));
                }else{
                    lay_item.setBackgroundResource(R.drawable.fill_content);
                    tv_spinner_item_name.setTextColor(getResources().getColor(R.color.black_two));
                }
                if("不限".equals(vehicleLengthList.getName())){
                    tv_spinner_item_name.setText("不限");
                }else{
                    tv_spinner_item_name.setText(((VehicleLengthList) items.get(position)).getName());
                }
            }
            return convertView;
        }
    }
}
