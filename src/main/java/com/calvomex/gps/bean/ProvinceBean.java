package com.calvomex.gps.bean;
/**
 * A province of the province picker, with its checked state.
 */
public class ProvinceBean {
    private String provinceId;
    private String provinceName;
    private boolean checked;

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
