package com.calvomex.gps.bean;

import java.io.Serializable;

/**
 * Place chosen on the area screen: province, city and district with their ids.
 */
public class AddressModel implements Serializable {
    private String province;
    private String city;
    private String cityId;
    private String district;
    private int districtId;

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityName() {
        return city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public int getDistrictId() {
        return districtId;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }
}
