package com.calvomex.gps.dictionaries;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calvomex.gps.R;
import com.calvomex.gps.application.PubParamsApplication;
import com.calvomex.gps.bean.CityBean;
import com.calvomex.gps.bean.ProvinceBean;
import com.calvomex.gps.util.GsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市县数据：res/raw/counties 中每一项的 fId 是上级的 id（省的 fId 为 "0"）；常用城市存在偏好里，最近选的在前
 */
public class AreaProvinceCityUtil {

    private static final String COMMON_CITY = "common_city";
    private static List<CityBean> areas;

    private static synchronized List<CityBean> areas() {
        if (areas == null) {
            String json = CountySelectActivity.countyData;
            if (TextUtils.isEmpty(json)) {
                try (InputStream in = PubParamsApplication.getContext().getResources().openRawResource(R.raw.counties)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    json = new String(out.toByteArray(), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            areas = GsonUtil.jsonToList(json, CityBean.class);
        }
        return areas;
    }

    private static List<CityBean> children(String fId) {
        List<CityBean> list = new ArrayList<>();
        for (CityBean bean : areas()) {
            if (bean.getfId() != null && bean.getfId().equals(fId)) {
                list.add(bean);
            }
        }
        return list;
    }

    /** 省列表 */
    public static List<ProvinceBean> getProDatas() {
        List<ProvinceBean> list = new ArrayList<>();
        for (CityBean bean : children("0")) {
            ProvinceBean pb = new ProvinceBean();
            pb.setProvinceId(bean.getId());
            pb.setProvinceName(bean.getName());
            pb.setChecked(false);
            list.add(pb);
        }
        return list;
    }

    /** 省下的市 */
    public static List<CityBean> getCitysByProvinceId(String provinceId) {
        return children(provinceId);
    }

    /** 市下的县区 */
    public static List<CityBean> getCountiesByCityId(String cityId) {
        return children(cityId);
    }

    private static SharedPreferences sp() {
        return PubParamsApplication.getContext().getSharedPreferences(COMMON_CITY, Context.MODE_PRIVATE);
    }

    /** 常用城市 */
    public static List<CityBean> getCommonCityDatas() {
        List<CityBean> list = GsonUtil.jsonToList(sp().getString(COMMON_CITY, null), CityBean.class);
        return list == null ? new ArrayList<CityBean>() : list;
    }

    /** 选过的城市记为常用，放到最前 */
    public static void setCommonCityDatas(CityBean city) {
        List<CityBean> list = getCommonCityDatas();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getId() != null && list.get(i).getId().equals(city.getId())) {
                list.remove(i);
            }
        }
        list.add(0, city);
        sp().edit().putString(COMMON_CITY, GsonUtil.listToJson(list)).commit();
    }
}
