package com.calvomex.gps.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A province of the team recruitment filter, with its checked state; handed between screens as a
 * Parcelable list.
 */
public class Province implements Parcelable {
    private int provinceId;
    private String provinceName;
    private boolean checked;

    public Province() {
    }

    protected Province(Parcel in) {
        provinceId = in.readInt();
        provinceName = in.readString();
        checked = in.readByte() != 0;
    }

    public static final Creator<Province> CREATOR = new Creator<Province>() {
        @Override
        public Province createFromParcel(Parcel in) {
            return new Province(in);
        }

        @Override
        public Province[] newArray(int size) {
            return new Province[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(provinceId);
        dest.writeString(provinceName);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
