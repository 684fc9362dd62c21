/*
 * Lets the user pick either several provinces or a single city, and hands the pick back to the
 * activity that started it through setResult. The "retClass" extra picks the mode. When it is
 * RecomCorpActivity, the province grid toggles check marks and keeps selectedProvinces in step
 * with them, and a submit or the id-"0" entry returns that list. Any other value shows hot cities
 * and a province grid. A tap on a city or a municipality returns at once. Other provinces open
 * CitySelectActivity, whose result is passed on. Every result intent echoes the caller's
 * "position" extra.
 */
package com.beldalin.gps.dictionaries;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.analytics.agent.AnalyticsAgent;
import com.beldalin.gps.bean.CityBean;
import com.beldalin.gps.bean.Province;
import com.beldalin.gps.bean.ProvinceBean;
import com.beldalin.gps.motocade.RecomCorpActivity;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.view.MyGridView;
import com.calvomex.gps.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ProvinceSelectActivity extends android.support.v7.app.AppCompatActivity {

    @BindView(R.id.gd_hotCity)
    MyGridView gd_hotCity;
    @BindView(R.id.lay_hotCity)
    LinearLayout lay_hotCity;
    @BindView(R.id.tv_province)
    TextView tv_province;
    @BindView(R.id.gd_proPanel)
    MyGridView gd_proPanel;
    @BindView(R.id.lay_proPanel)
    LinearLayout lay_proPanel;
    @BindView(R.id.pro_scorll)
    NestedScrollView pro_scorll;
    /**
     * Loaded and shown only in single-city mode; in multi-select mode it stays null.
     */
    private List<CityBean> hotCities;
    /**
     * The same list object is handed to proAdapter, so proAdapter.getProvinces() and this field
     * share their ProvinceBean items and checked flags.
     */
    private List<ProvinceBean> provinces;
    private CityAdapter2 hotCityAdapter;
    private ProvinceAdapter2 proAdapter;
    private Unbinder unbinder;
    private TextView centerTitle;
    private LinearLayout backLayout;
    private Activity activity;
    /**
     * Taken from the "retClass" extra. It decides the mode in initViews and is set as the class of
     * every result intent.
     */
    private Class returnClass;
    @BindView(R.id.btn_left)
    Button btn_left;
    @BindView(R.id.btn_center)
    Button btn_center;
    @BindView(R.id.btn_right)
    Button btn_right;
    @BindView(R.id.lay_btns)
    LinearLayout lay_btns;
    /**
     * Holds one Province per checked ProvinceBean in multi-select mode; the click handler and
     * clearSelection keep the two in step, and onSubmit sends this list.
     */
    private ArrayList<Province> selectedProvinces = new ArrayList<Province>();
    /**
     * Looked up only in multi-select mode, so it is null otherwise; every path that touches it
     * runs only in that mode.
     */
    private Button titleRightButton;
    /**
     * Caller-supplied tag, 0 by default, copied unchanged into each result intent so the caller
     * can tell which of its fields the result belongs to.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hdc_provinceselect);
        // 初始化标题栏
        StatusBarUtil.StatusBarHelper.initTitleBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        // Binding has to follow setContentView, because the bound views are looked up in the
        // content view that call creates.
        unbinder = ButterKnife.bind(this);
        AnalyticsAgent.onActivityCreate(this);
        ActivityStack.getInstance().addActivity(this);
        activity = this;
        // Runs after binding, since initViews uses the bound buttons, grids and layouts.
        initViews();
    }

    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.linear_back);
        backLayout.setOnClickListener(this::onBackClick);
        centerTitle = (TextView) findViewById(R.id.tv_center);
        // 设置返回回调的类
        returnClass = (Class) getIntent().getExtras().get("retClass");
        // 设置position
        if (getIntent().hasExtra("position")) {
            position = getIntent().getIntExtra("position", 0);
        }

        // 根据界面调整APP布局
        btn_left.setVisibility(View.INVISIBLE);
        btn_center.setBackgroundResource(R.drawable.btn_exit_red);
        btn_right.setEnabled(false);
        btn_center.setText(getString(R.string.str_btn_cancle));
        btn_right.setText(getString(R.string.str_btn_confirm));
        provinces = CityDictionary.getProvinces();
        // With the "allPC" extra equal to "allPC", an entry with id "0" goes in at index 0. Both
        // click handlers rely on that index or id to tell it apart from real provinces.
        if ("allPC".equals(getIntent().getStringExtra("allPC"))) {
            ProvinceBean provinceBean = new ProvinceBean();
            provinceBean.setChecked(false);
            provinceBean.setProvinceId("0");
            provinceBean.setProvinceName("全国");
            provinces.add(0, provinceBean);
        }
        // 从RecomCorpActivity进入时为省份多选模式
        if (RecomCorpActivity.class.equals(returnClass)) {
            // The hidden province label keeps a height of one grid gap, so the grid keeps its top
            // spacing in this mode.
            int padding = (int)getResources().getDimension(R.dimen.gridview_space);
            tv_province.setVisibility(View.INVISIBLE);
            tv_province.setHeight(padding);
            lay_btns.setVisibility(View.VISIBLE);
            lay_hotCity.setVisibility(View.GONE);
            centerTitle.setText("所在地区");
            titleRightButton = (Button) findViewById(R.id.btn_titlebar_right);
            titleRightButton.setVisibility(View.VISIBLE);
            titleRightButton.setEnabled(false);
            titleRightButton.setOnClickListener(this::clearSelection);
            proAdapter = new ProvinceAdapter2(this, provinces, 2);
            gd_proPanel.setAdapter(proAdapter);
            // Preselection uses substring matching. For example, a "proSel" of two province names
            // joined by a comma checks every province whose name appears anywhere in it and
            // unchecks the rest.
            String proStrSel = getIntent().getStringExtra("proSel");
            if (!"".equals(proStrSel) && !"全国".equals(proStrSel)) {
                for (ProvinceBean prob : proAdapter.getProvinces()){
                    if (proStrSel.contains(prob.getProvinceName())){
                        prob.setChecked(true);
                        Province pro = new Province();
                        // Province ids are parsed as int here and when deselecting, so every id in
                        // the dictionary has to be a decimal number.
                        pro.setProvinceId(Integer.parseInt(prob.getProvinceId()));
                        pro.setProvinceName(prob.getProvinceName());
                        pro.setChecked(prob.isChecked());
                        selectedProvinces.add(pro);
                    }else{
                        prob.setChecked(false);
                    }
                }
                proAdapter.notifyDataSetChanged();

            }
            // Submitting is allowed only when something is preselected, so an empty list is never
            // returned through the buttons.
            if (!selectedProvinces.isEmpty()){
                titleRightButton.setEnabled(true);
                btn_right.setEnabled(true);
            }
            gd_proPanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position parameter hides the activity field, which is why the result
                    // below reads ProvinceSelectActivity.this.position.
                    ProvinceBean province = proAdapter.getProvinces().get(position);
                    // The id-"0" entry replaces any earlier picks with a one-item list and
                    // finishes at once, without needing submit.
                    if ("0".equals(province.getProvinceId())){
                        // 全国
                        province.setChecked(true);
                        selectedProvinces.clear();
                        Province pro = new Province();
                        pro.setProvinceId(0);
                        pro.setProvinceName("全国");
                        pro.setChecked(true);
                        selectedProvinces.add(pro);
                        proAdapter.notifyDataSetChanged();
                        Intent intent = new Intent();
                        intent.setClass(activity, returnClass);
                        intent.putParcelableArrayListExtra("privinces",selectedProvinces);
                        intent.putExtra("position", ProvinceSelectActivity.this.position);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // Tapping a checked province unchecks it and removes the first Province
                        // with the same parsed id. The loop breaks right after the remove, so the
                        // list is never iterated again after being changed.
                        if (province.isChecked()){    // 已选择过，此时为取消选择
                            // 把该省从已选列表中删除
                            province.setChecked(false);
                            for (Province pro : selectedProvinces){
                                if (pro.getProvinceId() == Integer.parseInt(province.getProvinceId())){
                                    selectedProvinces.remove(pro);
                                    break;
                                }
                            }
                        } else {
                            province.setChecked(true);
                            // 新增选中省份
                            Province pro = new Province();
                            pro.setProvinceId(Integer.parseInt(province.getProvinceId()));
                            pro.setProvinceName(province.getProvinceName());
                            pro.setChecked(province.isChecked());
                            selectedProvinces.add(pro);
                        }

                        proAdapter.notifyDataSetChanged();
                        // 判断提交按钮是否可用
                        if (selectedProvinces.isEmpty()){
                            btn_right.setEnabled(false);
                            titleRightButton.setEnabled(false);
                        } else {
                            btn_right.setEnabled(true);
                            titleRightButton.setEnabled(true);
                        }
                    }
                }
            });
        } else {
            // Single-city mode: the bottom button bar is hidden and no check marks are drawn.
            lay_btns.setVisibility(View.GONE);
            centerTitle.setText("请选择城市");
            hotCities = CityDictionary.getHotCities();
            // With no hot cities, the whole hot-city section is hidden rather than showing an
            // empty grid.
            if (hotCities != null && hotCities.size() > 0) {
                hotCityAdapter = new CityAdapter2(this, hotCities);
                gd_hotCity.setAdapter(hotCityAdapter);
                gd_hotCity.setOnItemClickListener(this::onHotCityItemClick);
            } else {
                lay_hotCity.setVisibility(View.GONE);
            }
            // 载入省份面板
            proAdapter = new ProvinceAdapter2(this, provinces, 1);
            gd_proPanel.setAdapter(proAdapter);
            gd_proPanel.setOnItemClickListener(this::onProvinceItemClick);
        }
    }

    /**
     * Finishing without setResult leaves the caller with RESULT_CANCELED.
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * Clears the check marks and buttons, and empties selectedProvinces, the list sent by
     * onSubmit.
     */
    private void clearSelection(View view) {
        for (ProvinceBean proe : proAdapter.getProvinces()){
            proe.setChecked(false);
        }
        selectedProvinces.clear();
        proAdapter.notifyDataSetChanged();
        btn_right.setEnabled(false);
        titleRightButton.setEnabled(false);
    }

    /**
     * Returns the tapped hot city at once, with its fId as the province id "pId".
     */
    private void onHotCityItemClick(AdapterView parent, View arg1, int position, long id) {
        CityBean cb = (CityBean) hotCityAdapter.getCities().get(position);
        Intent intent = new Intent();
        intent.setClass(activity, returnClass);
        intent.putExtra("cId", cb.getId());
        intent.putExtra("cName", cb.getName());
        intent.putExtra("pId", cb.getfId());
        intent.putExtra("position", this.position);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void onProvinceItemClick(AdapterView parent, View arg1, int position, long id) {
        // Index 0 is the id-"0" entry only when "allPC" was passed. The result then carries cId
        // "0" and no "pId".
        if ("allPC".equals(getIntent().getStringExtra("allPC")) && position == 0){
            Intent intent = new Intent();
            intent.setClass(activity, returnClass);
            intent.putExtra("cId", "0");
            intent.putExtra("cName", "全国");
            intent.putExtra("position", this.position);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ProvinceBean pb = proAdapter.getProvinces().get(position);
            String pName = pb.getProvinceName();
            // 判断是否是直辖市
            if ("北京".equals(pName) || "上海".equals(pName) || "天津".equals(pName) || "重庆".equals(pName)) {
                CityBean cb = new CityBean();
                cb.setId(pb.getProvinceId());
                cb.setfId(pb.getProvinceId());
                cb.setName(pName);
                CityDictionary.saveCity(cb);
                Intent intent = new Intent();
                intent.setClass(activity, returnClass);
                intent.putExtra("cId", pb.getProvinceId());
                intent.putExtra("cName", pName);
                intent.putExtra("pId", pb.getProvinceId());
                intent.putExtra("position", this.position);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // Other provinces need a second step. CitySelectActivity is started with request
                // code 1 and gets "allPC" passed along, and onActivityResult forwards its answer.
                Intent intent = new Intent();
                intent.setClass(activity, CitySelectActivity.class);
                intent.putExtra("pId", pb.getProvinceId());
                intent.putExtra("pName", pb.getProvinceName());
                intent.putExtra("allPC", getIntent().getStringExtra("allPC"));
                startActivityForResult(intent, 1);
            }
        }

    }

    /**
     * 提交按钮的事件处理
     */
    public void onSubmit(View view) {
        // The list goes out under the key "privinces"; callers have to read that exact key.
        Intent intent = new Intent();
        intent.setClass(activity, returnClass);
        intent.putParcelableArrayListExtra("privinces",selectedProvinces);
        intent.putExtra("position", position);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 is handled. On a non-OK result this activity stays open so the user can
        // pick another province.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // Copies cId, cName and pId from the child result and adds this activity's own
                // position tag, so the caller gets the same shape as a direct pick.
                Intent intent = new Intent();
                intent.setClass(activity, returnClass);
                intent.putExtra("cId", data.getStringExtra("cId"));
                intent.putExtra("cName", data.getStringExtra("cName"));
                intent.putExtra("pId", data.getStringExtra("pId"));
                intent.putExtra("position", position);
                setResult(RESULT_OK, intent);
                finish();
            }
        }

    }

    public void onCanle(View view) {
        finish();
    }

    /**
     * Holds the same province list as the activity and draws each item from its checked flag.
     * Changing a flag and then calling notifyDataSetChanged is how the grid redraws.
     */
    class ProvinceAdapter2 extends BaseAdapter {

        private Activity activity;
        private List<ProvinceBean> provinces;
        private int mode;

        public ProvinceAdapter2(Activity activity, List<ProvinceBean> provinces, int mode) {
            this.mode = mode;
            this.activity = activity;
            this.provinces = provinces;
        }

        public List<ProvinceBean> getProvinces() {
            return provinces;
        }

        @Override
        public int getCount() {
            return provinces.size();
        }

        @Override
        public Object getItem(int position) {
            return provinces.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled item views are reused as they come, so every branch below has to set both
            // the check icon and the background. Otherwise old state shows through.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.hdc_griditem, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.tv_griditem);
            ImageView check = (ImageView)convertView.findViewById(R.id.img_check);
            textView.setText(provinces.get(position).getProvinceName());
            // Check marks and the darker background show only in multi-select mode; single mode
            // always hides the icon.
            if (RecomCorpActivity.class.equals(returnClass)){
                if (provinces.get(position).isChecked()){
                    check.setVisibility(View.VISIBLE);
                    textView.setBackgroundColor(Color.parseColor("#e0e0e0"));
                } else {
                    check.setVisibility(View.GONE);
                    textView.setBackgroundColor(Color.parseColor("#f5f5f5"));
                }
            } else {
                check.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page-end and pause calls pair with the page-start and resume calls in onResume.
        AnalyticsAgent.onPageEnd("ProvinceSelectActivity");
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart("ProvinceSelectActivity");
        AnalyticsAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bound view fields; unbinder is null if onCreate failed before binding.
        if (unbinder != null)
            unbinder.unbind();
        // The "reqcode" extra picks which EventBus string is posted when the screen closes, so a
        // subscriber can tell which selector closed. With no reqcode, or any other value, nothing
        // is posted.
        if (1 == getIntent().getIntExtra("reqcode", 0)) {
            EventBus.getDefault().post("FROMCITY_SELECT_CLOSED");
        } else if (2 == getIntent().getIntExtra("reqcode", 0)) {
            EventBus.getDefault().post("TOCITY_SELECT_CLOSED");
        }
        // Removes this activity from the ActivityStack it joined in onCreate.
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * Both buttons are wired through the binding class. The centre button cancels and the right
     * button submits.
     */
    @OnClick({R.id.btn_center, R.id.btn_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_center:
                onCanle(view);
                break;
            case R.id.btn_right:
                onSubmit(view);
                break;
        }
    }
}
