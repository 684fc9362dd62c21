/*
 * Lets the user pick a province, a city and a district from three linked lists built from an asset
 * JSON file, and returns the choice to the activity that started it. initData reads cityTowns.json
 * and parses it into RegionJson records. initAddress then flattens them into a province list and
 * two maps: cities keyed by province name, and districts keyed by province name joined with city
 * name. Clicking a province runs getZero, updateCity and updateArea(0) in that order; clicking a
 * city runs updateArea; clicking a district runs updateAreaIndex. Each of these steps overwrites
 * the shared selection fields that the confirm button copies into the returned AddressModel.
 */
package com.calvomex.gps.mvp.choosearea;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calvomex.gps.R;
import com.calvomex.gps.bean.AddressModel;
import com.calvomex.gps.bean.AreaBean;
import com.calvomex.gps.bean.AreaCityBean;
import com.calvomex.gps.bean.RegionJson;
import com.calvomex.gps.bean.UpdateResultBean;
import com.calvomex.gps.mvp.choosearea.adapter.AreaAdapter;
import com.calvomex.gps.mvp.choosearea.adapter.CityAdapter;
import com.calvomex.gps.mvp.choosearea.adapter.ProvinceAdapter;
import com.calvomex.gps.mvp.main.UpdateResultUtil;
import com.calvomex.gps.util.FileUtils;
import com.calvomex.gps.util.HideUIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择地区
 *
 */

public class AreaActivity extends AppCompatActivity {
    public static final int WRITE_EXTERNAL_LOCATION = 100;
    private UpdateResultBean updateResultBean;
    private UpdateResultUtil updateResultUtil;

    private TextView tv_tag,tv_ok,tv_back,tv_location_city;
    private ListView provinceLV;
    private ListView cityLV;
    private ListView areaLV;

    /**
     * 省列表
     */
    private ArrayList<String> provinceList;
    /** 市级列表 */
    private ArrayList<AreaCityBean> cityList;
    /** 区县列表 */
    private ArrayList<AreaBean> areaList;

    /** 所有市列表: key 省， value 该省下所有市的数组 */
    private Map<String,ArrayList<AreaCityBean>> mCitisDatasMap = new HashMap<String, ArrayList<AreaCityBean>>();
    /** 所有县级列表：key 省+市， value 所有县级数据 */
    private Map<String,ArrayList<AreaBean>> mAreaDatasMap = new HashMap<String, ArrayList<AreaBean>>();

    /** 省级当前选中省数据 */
    private String provinceName="";
    /** 市级当前选中数据 */
    private String cityName="";
    /** 当前选中区县数据 */
    private String areaName="";
    /** 选中地区编号 */
    private int areaId = 0;
    /**
     * Id of the current city, sent back as a string by the confirm button; 0 when the chosen
     * province has no cities.
     */
    private int cityId = 0;

    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private AreaAdapter areaAdapter;

    private AddressModel addressModel;

    /**
     * Class passed in by the caller under "retClass"; it becomes the target component of the
     * result intent.
     */
    private Class retClass;

    private String [] params = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private int type = 0;     //随选择结果原样返回给调用方

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area);
        /** 隐藏虚拟按键和状态栏 */
        HideUIUtil.hideUIUtil.hideUi(this,findViewById(R.id.ly_tittle),true,getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(),true);
        findViewById(R.id.ly_tittle).setBackgroundColor(getResources().getColor(R.color.white));
        LinearLayout lay_back = (LinearLayout) findViewById(R.id.lay_back);
        lay_back.setBackgroundColor(getResources().getColor(R.color.transparent));
        // This local variable only recolors the title; initView later assigns the same view to the
        // field of the same name.
        TextView tv_tag = (TextView) findViewById(R.id.tv_tag);
        tv_tag.setTextColor(getResources().getColor(R.color.black));
        initView();
        initData();
    }

    private void initView() {
        provinceLV = (ListView) findViewById(R.id.province);
        cityLV = (ListView) findViewById(R.id.city);
        areaLV = (ListView) findViewById(R.id.area);
        tv_tag = (TextView) findViewById(R.id.tv_tag);
        tv_ok = (TextView) findViewById(R.id.tv_operate_2);
        tv_ok.setVisibility(View.VISIBLE);
        tv_ok.setTextColor(getResources().getColor(R.color.black));
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_location_city = (TextView) findViewById(R.id.tv_location_city);
        tv_tag.setText(getResources().getString(R.string.choose_city));
        tv_ok.setText(getResources().getString(R.string.pickerview_submit));
        tv_back.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.img_back),null,null,null);
        tv_back.setBackgroundColor(getResources().getColor(R.color.transparent));

        // Reads the caller's extras: the result class, the type echoed back on confirm, and an
        // optional AddressModel to fill in.
        if(getIntent()!=null){
            retClass = (Class) getIntent().getExtras().get("retClass");
            type = getIntent().getIntExtra("type",0);
            addressModel=(AddressModel) getIntent().getSerializableExtra("addressModel");
        }
        // Without an incoming model a fresh one is used, so the confirm handler can always set
        // fields on it.
        if(addressModel==null){
            addressModel=new AddressModel();
        }
        initListener();
    }

    private void initListener() {
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent is delivered through setResult, so the starting activity reads it in
                // its result callback; the model carries the latest names and ids, which may be
                // empty or 0 when nothing was chosen at that level.
                Intent intent=new Intent(AreaActivity.this,retClass);
                addressModel.setProvince(provinceName);
                addressModel.setCity(cityName);
                // cityId is an int here but goes into the model as a string, for example 5 becomes
                // "5".
                addressModel.setCityId(cityId + "");
                addressModel.setDistrict(areaName);
                addressModel.setDistrictId(areaId);
                intent.putExtra("addressModel",addressModel);
                intent.putExtra("type",type);
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        provinceLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Order matters: getZero sets provinceName, which updateCity uses as its map key,
                // and updateCity must replace cityList before updateArea(0) reads its first entry.
                getZero(position);
                updateCity(position);
                updateArea(0);
            }
        });
        cityLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                updateArea(position);
            }
        });

        areaLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    updateAreaIndex(position);
            }
        });
    }

    /**
     * 实现0 角标的数据显示
     * @param position
     */
    private void getZero(int position){
        // On a province click cityList still holds the previous province's cities, so the city
        // values set here are temporary and updateCity overwrites them.
        if(null != provinceList) {
            provinceName = provinceList.get(position);
        }
        if(null != cityList && !cityList.isEmpty() && null != cityList.get(0)) {
            cityName = cityList.get(0).getName();
            cityId = cityList.get(0).getId();
        }
    }

    /**
     * 更新县级 数据
     */
    private void updateAreaIndex(int position){
       // areaList is the list last shown by updateArea, so position matches the row the user
       // tapped.
       AreaBean areaBean = areaList.get(position);
        Log.e("TANGJIAN","areaBean:" + areaBean);
        if(null != areaBean) {
            areaName = areaBean.getName();
            areaId = areaBean.getId();
        }

        if (areaAdapter != null) {
            areaAdapter.setCurrentIndex(position);
            areaAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 更新市级 数据
     */
    private void updateCity(int position){
        //根据省获取市级数据
        ArrayList<AreaCityBean> citiesList = mCitisDatasMap.get(provinceName);
        // The new city list becomes the shared cityList that getZero and updateArea index into.
        cityList = citiesList;
        cityLV.setVisibility(View.VISIBLE);
        // The district list stays hidden until updateArea finds districts for the new first city.
        areaLV.setVisibility(View.INVISIBLE);
        if(provinceAdapter != null) {
            provinceAdapter.setCurrentIndex(position);
            provinceAdapter.notifyDataSetChanged();
        }

        if (cityAdapter == null) {
            cityAdapter = new CityAdapter(this);
            cityAdapter.setAreas(citiesList);
            // Highlights the first city, matching the cityName and cityId set below.
            cityAdapter.setCurrentIndex(0);
            cityLV.setAdapter(cityAdapter);
        } else {
            cityAdapter.setAreas(citiesList);
            cityAdapter.setCurrentIndex(0);
            cityAdapter.notifyDataSetChanged();
        }
        // get(0) throws on a null list. The list is null when the province
        // name is missing from mCitisDatasMap.
        if(!citiesList.isEmpty() && null != citiesList.get(0)) {
            cityId = cityList.get(0).getId();
            cityName = cityList.get(0).getName();
        } else if (citiesList.isEmpty()) {
            cityId = 0;
            cityName = "";
        }
    }

    /**
     * 更新区县数据
     */
    private void updateArea(int position) {
        // The bounds check keeps old values when the city list is shorter than position, for
        // example updateArea(0) on an empty list.
        if(null != cityList && position < cityList.size()) {
            cityName = cityList.get(position).getName();
            cityId = cityList.get(position).getId();
        }
        // With province "P" and city "C" the key is "PC". If cityName was cleared to "", the key
        // is just "P"; when no districts are stored under it, the district list stays hidden.
        ArrayList<AreaBean> areasList = mAreaDatasMap.get(provinceName + cityName);
        if(areasList != null) {
            areaList = areasList;
            areaLV.setVisibility(View.VISIBLE);
            if (cityAdapter != null) {
                cityAdapter.setCurrentIndex(position);
                cityAdapter.notifyDataSetChanged();
            }

            if(areaAdapter==null) {
                areaAdapter = new AreaAdapter(this);
                areaAdapter.setAreas(areasList);
                areaLV.setAdapter(areaAdapter);
            }
            else {
                areaAdapter.setAreas(areasList);
                areaAdapter.notifyDataSetChanged();
           }
            // No district is highlighted and the id and name are cleared, so confirming before
            // tapping a district returns 0 and "".
            areaAdapter.setCurrentIndex(-1);
            areaId = 0;
            areaName = "";
        }
    }

    private void initData(){
        String str = FileUtils.readAssetsFile(this, "cityTowns.json");
        Log.d("TANGJIAN","initData str:  " + str);
        // A missing or empty asset leaves every list empty and creates no adapters.
        if(TextUtils.isEmpty(str)){
            return ;
        }
        // fastjson maps each array element onto a RegionJson record.
        List<RegionJson> datas = JSON.parseArray(str,RegionJson.class);
        Log.d("TANGJIAN","initData datas size: " + datas.size());
        initAddress(datas);
    }

    private void initAddress(List<RegionJson> datas){

        provinceList = new ArrayList<>();
        for(RegionJson data : datas){
            Log.d("TANGJIAN","initAddress data:  " + data);
            // Null provinces are skipped, so province positions index only the non-null records.
            if(data == null){
                continue;
            }
            provinceList.add(data.name);

            //根据省份信息得到所有该省份下的所有市级数据
            ArrayList<AreaCityBean> mCitysList = new ArrayList<>();
            for(AreaCityBean city : data.child) {
                Log.d("TANGJIAN","initAddress city:  " + city);
                if(city != null) {
                    mCitysList.add(city);

                    //根据市级信息得到所有市的县级数据
                    ArrayList<AreaBean> mAreaList = new ArrayList<>();
                    List<AreaBean> areas = city.getChild();
                    for(AreaBean area : areas) {
                        Log.d("TANGJIAN","initAddress area:  " + area);
                        if(null != area) {
                            mAreaList.add(area);
                        }
                    }
                    // A repeated province and city pair overwrites the earlier district list.
                    mAreaDatasMap.put(data.name + city.getName(), mAreaList);
                }
            }
            mCitisDatasMap.put(data.name, mCitysList);
        }
        // Reuses an existing adapter so a second load refreshes the same ListView.
        if(provinceAdapter == null) {
            provinceAdapter = new ProvinceAdapter(this);
            provinceAdapter.setAreas(provinceList);
            provinceLV.setAdapter(provinceAdapter);
        } else {
            provinceAdapter.setAreas(provinceList);
            provinceAdapter.notifyDataSetChanged();
        }
        // Selects the first province, its first city and that city's districts, so the screen
        // opens with a filled selection.
        getZero(0);
        updateCity(0);
        updateArea(0);
    }

    @Override
    public void onBackPressed() {
        // No result is set on this path, so the caller receives RESULT_CANCELED.
        super.onBackPressed();
        finish();
    }

}
