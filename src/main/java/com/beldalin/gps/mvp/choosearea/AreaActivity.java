/*
 * Three-level province, city and district picker built from a bundled JSON asset. initData reads
 * cityTowns.json, and initAddress fills the province list plus two lookup maps, then selects the
 * first province, its first city and that city's districts. Taps on the three lists update the
 * selected names and ids and the list highlights. The confirm button returns an AddressModel with
 * the selection, plus the incoming type, to the caller through setResult. A separate location
 * lookup shows the current address once location permission is held, and each denied location
 * permission is reported through UpdateResultUtil.
 */
package com.beldalin.gps.mvp.choosearea;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.beldalin.gps.bean.AddressModel;
import com.beldalin.gps.bean.AreaBean;
import com.beldalin.gps.bean.AreaCityBean;
import com.beldalin.gps.bean.RegionJson;
import com.beldalin.gps.bean.UpdateResultBean;
import com.beldalin.gps.mvp.choosearea.adapter.AreaAdapter;
import com.beldalin.gps.mvp.choosearea.adapter.CityAdapter;
import com.beldalin.gps.mvp.choosearea.adapter.ProvinceAdapter;
import com.beldalin.gps.mvp.main.UpdateResultUtil;
import com.beldalin.gps.util.DeviceUtil;
import com.beldalin.gps.util.FileUtil;
import com.beldalin.gps.util.LocationHelper;
import com.beldalin.gps.util.StatusBarUtil;
import com.calvomex.gps.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class AreaActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Shared by the permission request and the AfterPermissionGranted annotation, so
     * EasyPermissions reruns checkPerm once the permission is granted.
     */
    public static final int WRITE_EXTERNAL_LOCATION = 100;

    private TextView tv_back, tv_ok, tv_tag, tv_location_city;

    /**
     * Cities keyed by province name and districts keyed by province name followed by city name.
     */
    private Map<String, ArrayList<AreaCityBean>> mCitisDatasMap = new HashMap<String, ArrayList<AreaCityBean>>();
    /**
     * Keys are the province and city names joined with no separator; for example, province "A"
     * with city "BC" gives the key "ABC".
     */
    private Map<String, ArrayList<AreaBean>> mAreaDatasMap = new HashMap<String, ArrayList<AreaBean>>();
    /**
     * Taken from the launching intent's extras and used as the component of the result intent.
     */
    private Class retClass;
    private UpdateResultBean updateResultBean;
    private ListView provinceLV, cityLV, areaLV;
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private AreaAdapter areaAdapter;

    private ArrayList<String> provinceList;
    private ArrayList<AreaCityBean> cityList;
    private ArrayList<AreaBean> areaList;
    private AddressModel addressModel;
    /**
     * Current selection: names start empty and ids at 0 until initAddress selects the first
     * province and city.
     */
    private String provinceName = "", cityName = "", areaName = "";
    private int areaId = 0, cityId = 0;
    private BDLocation mBDLocation;
    private String[] params = {Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Read from the launching intent and passed back unchanged in the result, so the caller can
     * tell its requests apart.
     */
    private int type = 0;
    private UpdateResultUtil updateResultUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area);
        StatusBarUtil.StatusBarHelper.setTitleBarStyle(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        StatusBarUtil.StatusBarHelper.setStatusBarLightMode(getWindow(), true);
        findViewById(R.id.ly_tittle).setBackgroundColor(getResources().getColor(R.color.white));
        ((LinearLayout) findViewById(R.id.lay_back)).setBackgroundColor(getResources().getColor(R.color.transparent));
        ((TextView) findViewById(R.id.tv_tag)).setTextColor(getResources().getColor(R.color.black));
        initView();
        initData();
    }


    /**
     * Because the annotation's code matches the request code below, EasyPermissions calls this
     * method again after the user grants the permission.
     */
    @AfterPermissionGranted(WRITE_EXTERNAL_LOCATION)
    private void checkPerm() {
        if (EasyPermissions.hasPermissions(this, params)) {
            tv_location_city.setText("定位中");
            getLocationCity();
        } else {
            EasyPermissions.requestPermissions(this, "请授权获取当前位置！", WRITE_EXTERNAL_LOCATION, params);
        }
    }

    private void getLocationCity() {

        // The label is disabled while a lookup is pending and re-enabled only in the success
        // callback; on failure it keeps the failure text and stays disabled.
        tv_location_city.setEnabled(false);
        LocationHelper.requestLocation(this, new LocationHelper.LocationCallback() {
            @Override
            public void locationCallBack(BDLocation bdLocation) {
                tv_location_city.setEnabled(true);
                // An empty address shows a failure text instead, but the location object is still
                // stored in mBDLocation.
                tv_location_city.setText(TextUtils.isEmpty(bdLocation.getAddrStr()) ? "定位失败" : bdLocation.getAddrStr());
                mBDLocation = bdLocation;

            }

            @Override
            public void locationCallBackFail(String s) {
                tv_location_city.setText("定位失败" + s);
            }
        });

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
        tv_ok.setText(this.getResources().getString(R.string.pickerview_submit));
        tv_back.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.img_back), null, null, null);
        tv_back.setBackgroundColor(getResources().getColor(R.color.transparent));
        // type falls back to 0, and a missing addressModel is replaced by an empty one below, so
        // the confirm button always has a model to fill.
        if (getIntent() != null) {
            retClass = (Class) getIntent().getExtras().get("retClass");
            type = getIntent().getIntExtra("type", 0);
            addressModel = (AddressModel) getIntent().getSerializableExtra("addressModel");
        }
        if (addressModel == null) {
            addressModel = new AddressModel();
        }
        initListener();


    }

    private void initListener() {
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Copies the current selection into the model; cityId is turned into a String,
                // while the district id stays an int.
                Intent intent = new Intent(AreaActivity.this, retClass);
                addressModel.setProvince(provinceName);
                addressModel.setCity(cityName);
                addressModel.setCityId(cityId + "");
                addressModel.setDistrict(areaName);
                addressModel.setDistrictId(areaId);
                intent.putExtra("addressModel", addressModel);
                intent.putExtra("type", type);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        provinceLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The order matters: getZero records the tapped province name, updateCity swaps in
                // that province's cities and selects the first, and updateArea(0) loads districts
                // for that first city.
                getZero(arg2);
                updateCity(arg2);
                updateArea(0);
            }
        });

        cityLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Picking a city updates cityName and cityId and reloads the district list, which
                // also clears any chosen district.
                updateArea(arg2);
            }
        });

        areaLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                updateAreaIndex(arg2);
            }
        });
    }

    private void getZero(int arg2) {
        if (provinceList != null) {
            provinceName = provinceList.get(arg2);
        }
        // cityList here is still the previous province's list, since updateCity sets it
        // afterwards; an empty list is skipped.
        if (cityList != null && !cityList.isEmpty() && cityList.get(0) != null) {
            cityName = cityList.get(0).getName();
            cityId = cityList.get(0).getId();
        }
    }


    /**
     * position indexes areaList, which updateArea last set to the district list on screen.
     */
    private void updateAreaIndex(int position) {
        AreaBean areaBean = areaList.get(position);
        Log.e("AreaDebug", "areaBean:" + areaBean);
        if (areaBean != null) {
            areaName = areaBean.getName();
            areaId = areaBean.getId();
        }
        if (areaAdapter != null) {
            areaAdapter.setCurrentIndex(position);
            areaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * index only drives the province highlight; the cities come from mCitisDatasMap, keyed by the
     * provinceName set just before this call.
     */
    private void updateCity(int index) {
        cityList = mCitisDatasMap.get(provinceName);


        cityLV.setVisibility(View.VISIBLE);
        // The district list stays hidden until updateArea finds districts for a city.
        areaLV.setVisibility(View.INVISIBLE);

        if (provinceAdapter != null) {
            provinceAdapter.setCurrentIndex(index);
            provinceAdapter.notifyDataSetChanged();
        }

        if (cityAdapter == null) {
            cityAdapter = new CityAdapter(this);
            cityAdapter.setAreas(cityList);
            cityAdapter.setCurrentIndex(0);
            cityLV.setAdapter(cityAdapter);
        } else {
            cityAdapter.setAreas(cityList);
            cityAdapter.setCurrentIndex(0);
            cityAdapter.notifyDataSetChanged();
        }
        // Throws if the province has no entry in the map, since cityList is then null.
        if (!cityList.isEmpty() && cityList.get(0) != null) {
            cityId = cityList.get(0).getId();
            cityName = cityList.get(0).getName();
        } else if (cityList.isEmpty()) {
            // Only an empty list resets the city; a non-empty list whose first entry is null
            // leaves the previous city id and name in place.
            cityId = 0;
            cityName = "";
        }

    }

    private void updateArea(int arg2) {
        // An out-of-range index keeps the previous cityName, so the lookup below uses the earlier
        // city.
        if (cityList != null && arg2 < cityList.size()) {
            cityName = cityList.get(arg2).getName();
            cityId = cityList.get(arg2).getId();
        }
        // With no map entry for this key, the district list, its highlight and the district
        // selection all stay as they were.
        ArrayList<AreaBean> areaDatas = mAreaDatasMap.get(provinceName + cityName);
        if (areaDatas != null) {
            areaList = areaDatas;
            areaLV.setVisibility(View.VISIBLE);
            if (cityAdapter != null) {
                cityAdapter.setCurrentIndex(arg2);
                cityAdapter.notifyDataSetChanged();
            }

            if (areaAdapter == null) {
                areaAdapter = new AreaAdapter(this);
                areaAdapter.setAreas(areaList);
                areaLV.setAdapter(areaAdapter);
            } else {
                areaAdapter.setAreas(areaList);
                areaAdapter.notifyDataSetChanged();
            }
            // -1 means no district is highlighted. Resetting the name and id means confirming
            // without tapping a district returns an empty district and id 0.
            areaAdapter.setCurrentIndex(-1);
            areaId = 0;
            areaName = "";
        }
    }

    private void initData() {
        // A missing or empty asset returns here, leaving provinceList null and every list empty,
        // with no selection made.
        String area = FileUtil.readAssetText(AreaActivity.this, "cityTowns.json");
        Log.d("AreaDebug", "initData str:  " + area);
        if (TextUtils.isEmpty(area))
            return;
        // Each RegionJson has a name and a child list of cities, and each city has its own child
        // list of districts.
        List<RegionJson> datas = JSON.parseArray(area, RegionJson.class);
        Log.d("AreaDebug", "initData datas size: " + datas.size());
        initAddress(datas);
    }

    private void initAddress(List<RegionJson> datas) {
        provinceList = new ArrayList<>();
        RegionJson regionJson = null;
        for (RegionJson data : datas) {
            Log.d("AreaDebug", "initAddress data:  " + data);
            // Null provinces, cities and districts are skipped, so list positions follow the
            // non-null entries in file order.
            if (data != null) {
                regionJson = data;

                provinceList.add(regionJson.name);
                // 初始化当前省的各市
                ArrayList<AreaCityBean> cityDatas = new ArrayList<>();
                for (AreaCityBean city : regionJson.child) {
                    Log.d("AreaDebug", "initAddress city:  " + city);
                    if (city == null)
                        continue;
                    cityDatas.add(city);
                    //区域
                    ArrayList<AreaBean> areaDatas = new ArrayList<AreaBean>();

                    for (AreaBean area : city.getChild()) {
                        Log.d("AreaDebug", "initAddress area:  " + area);
                        if (area == null)
                            continue;
                        areaDatas.add(area);
                    }
                    // A later city with the same province and city names overwrites the earlier
                    // district list under that key.
                    mAreaDatasMap.put(regionJson.name + city.getName(), areaDatas);
                }
                // A repeated province name likewise replaces the earlier city list in the map,
                // while the name appears twice in provinceList.
                mCitisDatasMap.put(regionJson.name, cityDatas);
            }
        }
        if (provinceAdapter == null) {
            provinceAdapter = new ProvinceAdapter(AreaActivity.this);
            provinceAdapter.setAreas(provinceList);
            provinceLV.setAdapter(provinceAdapter);
        } else {
            provinceAdapter.setAreas(provinceList);
            provinceAdapter.notifyDataSetChanged();
        }
        // Same sequence as tapping the province at position 0, so the screen opens with the first
        // province, its first city and that city's districts shown.
        getZero(0);
        updateCity(0);
        updateArea(0);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and reruns the AfterPermissionGranted method on success.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        for (String permission : perms) {
            if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
            } else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        for (String permission : perms) {
            if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) ||
                    permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Each denied location permission sends a report carrying the device id and a
                // message naming the permission; the numeric arguments are passed as fixed values.
                updateResultBean = new UpdateResultBean(0, -1,
                        2, -1, -1, DeviceUtil.getDeviceId(), "AreaActivity onPermissionsDenied " + permission);
                // The reporting helper is created on the first denial and reused after that.
                if (updateResultUtil == null) {
                    updateResultUtil = new UpdateResultUtil(null);
                }
                updateResultUtil.updateResult(updateResultBean, null);
            }
        }
    }
}
