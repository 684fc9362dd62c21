/*
 * Holds a list result as plain state. The outer class keeps auth, the int s, the String m and a
 * list of DaBean records. Each DaBean carries ids, names, a status and a batch value through plain
 * get/set pairs. Both classes print themselves through toString, and the outer print shows each
 * list element through DaBean's own toString.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;
import java.util.List;

public class SubscibeBean implements Serializable {

    /**
     * Left out of toString, so printing this bean never shows auth.
     */
    private String auth;
    /**
     * Primitive, so it defaults to 0 when never set.
     */
    private int s;
    private String m;
    /**
     * Null until setDa is called. The getter returns this same list reference, not a copy.
     */
    private List<DaBean> da;

    @Override
    public String toString() {
        // Concatenating the list calls its toString, which prints each DaBean with the override
        // below. A list holding one default DaBean prints its IdStr as 'null' and its int fields
        // as 0.
        return "SubscibeBean{" +
                "s=" + s +
                ", m='" + m + '\'' +
                ", da=" + da +
                '}';
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public int getS() {
        return s;
    }

    public void setS(int s) {
        this.s = s;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public List<DaBean> getDa() {
        return da;
    }

    public void setDa(List<DaBean> da) {
        this.da = da;
    }

    /**
     * Implements Serializable itself, so the outer bean's list elements are serializable too.
     */
    public static class DaBean implements Serializable {
        private String IdStr;
        /**
         * Kept as a String, while FromCityId, ToCityId and VehicleTypeId are ints.
         */
        private String VehicleLengthId;
        private int FromCityId;
        private String FromCityName;
        private int ToCityId;
        private String ToCityName;
        private int VehicleTypeId;
        private String VehicleTypeName;
        /**
         * Reads 0 when unset, so an unset value looks the same as a status of 0.
         */
        private int SubscribeStatus;
        private String BatchNo;

        @Override
        public String toString() {
            // Covers all ten fields. String values are wrapped in single quotes, so a null String
            // prints as 'null'.
            return "DaBean{" +
                    "IdStr='" + IdStr + '\'' +
                    ", VehicleLengthId='" + VehicleLengthId + '\'' +
                    ", FromCityId=" + FromCityId +
                    ", FromCityName='" + FromCityName + '\'' +
                    ", ToCityId=" + ToCityId +
                    ", ToCityName='" + ToCityName + '\'' +
                    ", VehicleTypeId=" + VehicleTypeId +
                    ", VehicleTypeName='" + VehicleTypeName + '\'' +
                    ", SubscribeStatus=" + SubscribeStatus +
                    ", BatchNo='" + BatchNo + '\'' +
                    '}';
        }

        public String getIdStr() {
            return IdStr;
        }

        public void setIdStr(String IdStr) {
            this.IdStr = IdStr;
        }

        public String getVehicleLengthId() {
            return VehicleLengthId;
        }

        public void setVehicleLengthId(String VehicleLengthId) {
            this.VehicleLengthId = VehicleLengthId;
        }

        public int getFromCityId() {
            return FromCityId;
        }

        public void setFromCityId(int FromCityId) {
            this.FromCityId = FromCityId;
        }

        public String getFromCityName() {
            return FromCityName;
        }

        public void setFromCityName(String FromCityName) {
            this.FromCityName = FromCityName;
        }

        public int getToCityId() {
            return ToCityId;
        }

        public void setToCityId(int ToCityId) {
            this.ToCityId = ToCityId;
        }

        public String getToCityName() {
            return ToCityName;
        }

        public void setToCityName(String ToCityName) {
            this.ToCityName = ToCityName;
        }

        public int getVehicleTypeId() {
            return VehicleTypeId;
        }

        public void setVehicleTypeId(int VehicleTypeId) {
            this.VehicleTypeId = VehicleTypeId;
        }

        public String getVehicleTypeName() {
            return VehicleTypeName;
        }

        public void setVehicleTypeName(String VehicleTypeName) {
            this.VehicleTypeName = VehicleTypeName;
        }

        public int getSubscribeStatus() {
            return SubscribeStatus;
        }

        public void setSubscribeStatus(int SubscribeStatus) {
            this.SubscribeStatus = SubscribeStatus;
        }

        public String getBatchNo() {
            return BatchNo;
        }

        public void setBatchNo(String BatchNo) {
            this.BatchNo = BatchNo;
        }
    }
}
