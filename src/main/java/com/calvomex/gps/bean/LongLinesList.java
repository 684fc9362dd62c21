/*
 * Serializable holder of two int ids and two String names; all four fields are ints or Strings, so
 * default Java serialization needs nothing extra.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;

public class LongLinesList implements Serializable{
    /**
     * The ids are ints that read 0 when unset, while the names start null.
     */
    private int FromCityId;
    private String FromCityName;
    private int ToCityId;
    private String ToCityName;


    public int getFromCityId() {
        return FromCityId;
    }

    public void setFromCityId(int fromCityId) {
        FromCityId = fromCityId;
    }

    public String getFromCityName() {
        return FromCityName;
    }

    public void setFromCityName(String fromCityName) {
        FromCityName = fromCityName;
    }

    public int getToCityId() {
        return ToCityId;
    }

    public void setToCityId(int toCityId) {
        ToCityId = toCityId;
    }

    public String getToCityName() {
        return ToCityName;
    }

    public void setToCityName(String toCityName) {
        ToCityName = toCityName;
    }

    /**
     * Prints all four fields, ids bare and names in single quotes, e.g. FromCityId=1,
     * FromCityName='A'.
     */
    @Override
    public String toString() {
        return "LongLinesList{" +
                "FromCityId=" + FromCityId +
                ", FromCityName='" + FromCityName + '\'' +
                ", ToCityId=" + ToCityId +
                ", ToCityName='" + ToCityName + '\'' +
                '}';
    }
}
