/*
 * Shows two grids, one of vehicle types and one of vehicle lengths, both fetched from the server,
 * and returns one chosen type and one chosen length to the caller as Intent extras with RESULT_OK.
 * onCreate builds the views first and then calls getCarInfo. Its HTTP success callback posts the
 * parsed response to handler, which replaces both list fields and pushes them into the two
 * MyAdapter instances. The click listeners and MyAdapter.getView share carTypeIndex and
 * carLenghtIndex, where -1 means nothing is picked, and getView highlights the cell whose position
 * matches. btAddOther lets the user append a typed length, which then becomes the selection.
 */
package com.calvomex.gps.active;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calvomex.gps.R;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.bean.GetVehicleTypeList;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.view.MyGridView;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 司机端-车型和车长页面
 */
public class DriverCarInfoTypeAndLengthActivity extends AppCompatActivity {
    /**
     * Message.what value that tells handleMessage the response carries a parsed GetVehicleTypeList
     * in msg.obj.
     */
    private static final int REFRESH_VEHICLETYPELIST = 1001;

    private MyGridView cartype_gridview;
    private MyGridView carlength_gridview;
    private EditText et_other_length;
    private LinearLayout lay_carlv;
    private Button btn_sure;
    private MyAdapter cartypeAdapter;
    /**
     * Starts as an empty list so the adapters and click listeners have something to read before
     * the response arrives; handleMessage later replaces the whole object.
     */
    private ArrayList<GetVehicleTypeList.VehicleTypeList> cartypelist = new ArrayList<>();
    private ArrayList<GetVehicleTypeList.VehicleLengthList> carlengthList = new ArrayList<>();
    private MyAdapter carlengthAdapter;
    private Unbinder unbinder;
    /**
     * The length model and type model below are the selections btnCarSure puts into the result
     * Intent; they are only set by grid clicks or by btAddOther.
     */
    private GetVehicleTypeList.VehicleLengthList carlength;
    private GetVehicleTypeList.VehicleTypeList cartypeModel;
    /**
     * Both indexes are compared against adapter positions in getView; -1 matches no position, so
     * no cell is highlighted and btnCarSure refuses to return.
     */
    private int carTypeIndex = -1;
    private int carLenghtIndex = -1;
    private LinearLayout lay_back;
    private TextView tv_tag;

    /**
     * setList is needed and not just notifyDataSetChanged, because handleMessage assigns a new
     * list object and the adapter would otherwise keep drawing the old one; the null check covers
     * a call before initView has built the adapter.
     */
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

    /**
     * Field initialisers run on the main thread, so this Handler is tied to the main looper; the
     * HTTP callback goes through it so the lists and adapters are only touched on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REFRESH_VEHICLETYPELIST) {
                GetVehicleTypeList vehicleTypeList = (GetVehicleTypeList) msg.obj;
                if (vehicleTypeList != null) {
                    // Both lists are replaced together, so the type grid and the length grid
                    // always show data from the same response.
                    cartypelist = vehicleTypeList.getDa().getVehicleTypeList();
                    carlengthList = vehicleTypeList.getDa().getVehicleLengthList();
                    //刷新车型、车长
                    refreshType();
                    refreshLength();
                }
            }
        }
    };

    /**
     * The two lists are cleared and nulled after unbinding the views, so any later refresh through
     * setList would hand the adapters null instead of a stale list.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (cartypelist != null) {
            cartypelist.clear();
            cartypelist = null;
        }
        if (carlengthList != null) {
            carlengthList.clear();
            carlengthList = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_car_info_type_and_length);
        // Hides the system UI around the_main_lay and switches the status-bar text colour through
        // the shared HideUIUtil helper.
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.the_main_lay), true, getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);
        unbinder = ButterKnife.bind(this);
        ActivityManager.getScreenManager().pushActivity(this);
        // initView must come before getCarInfo so that both adapters exist when the response's
        // refresh calls reach them.
        initView();
        //获取车型、车长信息
        getCarInfo();
    }

    private void getCarInfo() {
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        AjaxParams params = ReqParams.getParams();
        // The response is routed by getS(): "1" goes to the handler, "0" or "2" go to onFailure
        // with getM() as the toast text, any other value does nothing, and a parse error also goes
        // to onFailure. For example, getS() equal to "3" leaves the grids empty and shows no
        // toast.
        fh.get(FinalHttpUtil.GetVehicleTypeList, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(final String t) {
                super.onSuccess(t);
                try {
                    GetVehicleTypeList vehicleTypeList = GsonUtil.parseJsonWithClass(t, GetVehicleTypeList.class);
                    if ("1".equals(vehicleTypeList.getS())) {
                        if (handler != null) {
                            Message msg = new Message();
                            msg.what = REFRESH_VEHICLETYPELIST;
                            msg.obj = vehicleTypeList;
                            handler.sendMessage(msg);
                        }
                    } else if ("0".equals(vehicleTypeList.getS()) || "2".equals(vehicleTypeList.getS())) {
                        // Concatenating with "" turns a null getM() into the text "null", so
                        // ToastUtils.show never gets a null message from this path.
                        onFailure(new Exception("network break exception"), "" + vehicleTypeList.getM());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(e, e.toString());
                }

            }

            @Override
            public void onFailure(final Throwable t, final String strMsg) {
                super.onFailure(t, strMsg);
                ToastUtils.show(strMsg);
            }
        });
    }

    //车型和车长
    private void initView() {
        lay_back = (LinearLayout) findViewById(R.id.lay_back);
        // Tapping the back area closes the page without setting a result.
        lay_back.setOnClickListener(v -> finish());
        tv_tag = (TextView) findViewById(R.id.tv_tag);
        tv_tag.setText("车型车长");

        cartype_gridview = (MyGridView) findViewById(R.id.cartype_gridview);
        carlength_gridview = (MyGridView) findViewById(R.id.carlength_gridview);
        et_other_length = (EditText) findViewById(R.id.et_other_length);
        lay_carlv = (LinearLayout) findViewById(R.id.lay_carlv);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        lay_carlv.setVisibility(View.VISIBLE);
        btn_sure.setVisibility(View.VISIBLE);
        cartypeAdapter = new MyAdapter(this);
        cartype_gridview.setAdapter(cartypeAdapter);
        //车型点击事件
        cartype_gridview.setOnItemClickListener((adapterView, view, i, l) -> {
            carTypeIndex = i;
            cartypeModel = cartypelist.get(i);
            cartypeAdapter.notifyDataSetChanged();
        });
        carlengthAdapter = new MyAdapter(this);
        // Only the length adapter is handed the initial list here; the type adapter keeps its own
        // empty list until refreshType runs.
        carlengthAdapter.setList(carlengthList);
        carlength_gridview.setAdapter(carlengthAdapter);
        //车长点击
        carlength_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                carLenghtIndex = i;
                carlength = carlengthList.get(i);
                carlengthAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Click handler for a custom length: it drops "米", parses the rest as a double, rejects a
     * value already present, then appends a new entry named with "米" and selects it. For example,
     * "9.6米" becomes "9.6" and then 9.6; if no entry has value 9.6, a new entry named "9.6米" is
     * appended and carLenghtIndex becomes its position.
     */
    public void btAddOther(View v) {
        String otherLength = et_other_length.getText().toString();
        if (TextUtils.isEmpty(otherLength)) {
            ToastUtils.show("输入车长为空!");
            return;
        }
        // replace removes every "米" in the text, not only a trailing one.
        if (otherLength.contains("米")) {
            otherLength = otherLength.replace("米", "");
        }
        double otherLengthValue;
        try {
            otherLengthValue = Double.valueOf(otherLength);
        } catch (NumberFormatException e) {
            ToastUtils.show("输入车长格式有误!");
            return;
        }
        for (int i = 0; i < carlengthList.size(); i++) {
            // Exact double comparison, so "9.60" and "9.6" both parse to 9.6 and count as the same
            // length.
            if (otherLengthValue == carlengthList.get(i).getValue()) {
                ToastUtils.show("已存在相同车长!");
                return;
            }
        }

        GetVehicleTypeList.VehicleLengthList carLengthModel = new GetVehicleTypeList.VehicleLengthList();
        carLengthModel.setName(otherLength + "米");
        carLengthModel.setValue(otherLengthValue);
        carLengthModel.setChecked(true);
        // contains uses VehicleLengthList.equals, so whether this check can match depends on how
        // that class defines equality.
        if (!carlengthList.contains(carLengthModel)) {
            carlengthList.add(carLengthModel);
        }
        // The new entry is last in the list, so size minus one is its position, and getView will
        // highlight it.
        carLenghtIndex = carlengthList.size() - 1;
        carlength = carLengthModel;
        carlengthAdapter.notifyDataSetChanged();
    }

    /**
     * Click handler that returns the chosen pair; each check shows a toast and stays on the page
     * if its index is still -1.
     */
    public void btnCarSure(View v) {
        Intent in = new Intent();
        if (carTypeIndex == -1) {
            ToastUtils.show("请选择车型");
            return;
        }
        if (carLenghtIndex == -1) {
            ToastUtils.show("请选择车长");
            return;
        }
        // putExtra needs both model types to be Serializable or Parcelable for these overloads to
        // apply.
        in.putExtra("chooseCarTypeModel", cartypeModel);
        in.putExtra("chooseCarLengthModel", carlength);
        setResult(RESULT_OK, in);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * One adapter class serves both grids, and getView picks which selection index to use from the
     * runtime type of each element. As an inner class it reads the activity's index fields
     * directly, so a grid only updates its highlight when notifyDataSetChanged is called after an
     * index changes.
     */
    class MyAdapter extends BaseAdapter {
        private Activity activity;
        private ArrayList<?> list = new ArrayList<>();

        public MyAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {

            return list.size();
        }

        public ArrayList<?> getList() {
            return list;
        }

        /**
         * Keeps the caller's list reference rather than a copy, which is why items appended to
         * carlengthList in btAddOther appear after notifyDataSetChanged.
         */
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
            // Reuses a recycled cell when the grid supplies one and inflates mygrid_item only for
            // new cells, so every branch below must reset both the background and the text colour.
            if (convertView == null)
                convertView = activity.getLayoutInflater().inflate(R.layout.mygrid_item, null);
            FrameLayout lay_item = (FrameLayout) convertView.findViewById(R.id.lay_item);
            TextView textView = (TextView) convertView.findViewById(R.id.tv_spinner_item_name);
            // instanceof is already false for null, so the null check adds no extra case; elements
            // of neither model type keep whatever the recycled cell showed.
            if (list.get(position) != null && list.get(position) instanceof GetVehicleTypeList.VehicleTypeList) {
                textView.setText(((GetVehicleTypeList.VehicleTypeList) list.get(position)).getName());

                if (carTypeIndex == position) {
                    lay_item.setBackgroundResource(R.drawable.btn_bot_orange);
                    textView.setTextColor(getResources().getColor(R.color.white));
                } else {
                    lay_item.setBackgroundResource(R.drawable.fill_content);
                    textView.setTextColor(getResources().getColor(R.color.black_two));
                }
            } else if (list.get(position) != null && list.get(position) instanceof GetVehicleTypeList.VehicleLengthList) {
                GetVehicleTypeList.VehicleLengthList temp = (GetVehicleTypeList.VehicleLengthList) list.get(position);

                if (carLenghtIndex == position) {
                    lay_item.setBackgroundResource(R.drawable.btn_bot_orange);
                    textView.setTextColor(getResources().getColor(R.color.white));
                } else {
                    lay_item.setBackgroundResource(R.drawable.fill_content);
                    textView.setTextColor(getResources().getColor(R.color.black_two));
                }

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
     * Takes a View, so it can serve as a click handler; it follows the same path as the system
     * back key.
     */
    public void onCarBack(View v) {
        onBackPressed();
    }

}
