/*
 * Holds a ranking response: an int status s, a message m, an auth string and a list of DaBean rows
 * with vehicle, order, driver, picture, sort, VIP and mileage values. Both classes are plain
 * get/set holders with no checks, so a null or empty da list is stored exactly as given.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, as is the nested DaBean, so an instance can be serialized whether or not its da
 * list holds entries.
 */
public class RankingDetailBean implements Serializable {

    private String auth;
    /**
     * Primitive, so a bean whose setS is never called reads 0 rather than null.
     */
    private int s;
    private String m;
    private List<DaBean> da;

    public int getS() {
        return s;
    }


    @Override
    public String toString() {
        // Leaves auth out, so it never shows in this text. da prints through List.toString, and
        // since DaBean has no toString override, each row shows as its class name and hash code. A
        // null da prints as da=null.
        return "RankingDetailBean{" +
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
     * Serializable, like the outer class, so the outer class can be serialized while da holds
     * entries.
     */
    public static class DaBean implements Serializable {
        private int Extrude;
        private String VehicleNo;
        private int OrderNum;
        private String DriverName;
        private String PicUrl;
        private int Sort;
        private int VipType;
        private String MileageNum;

        public String getVehicleNo() {
            return VehicleNo;
        }

        public void setVehicleNo(String VehicleNo) {
            this.VehicleNo = VehicleNo;
        }

        public int getOrderNum() {
            return OrderNum;
        }

        public void setOrderNum(int OrderNum) {
            this.OrderNum = OrderNum;
        }

        public String getDriverName() {
            return DriverName;
        }

        public void setDriverName(String DriverName) {
            this.DriverName = DriverName;
        }

        public String getPicUrl() {
            return PicUrl;
        }

        public void setPicUrl(String PicUrl) {
            this.PicUrl = PicUrl;
        }

        public int getSort() {
            return Sort;
        }

        public void setSort(int Sort) {
            this.Sort = Sort;
        }

        public int getExtrude() {
            return Extrude;
        }

        public void setExtrude(int Extrude) {
            this.Extrude = Extrude;
        }

        public int getVipType() {
            return VipType;
        }

        /**
         * The parameter differs from the field only in case, so the bare VipType on the left is
         * the field. Renaming the parameter to VipType would make this a self-assignment and leave
         * the field at 0.
         */
        public void setVipType(int vipType) {
            VipType = vipType;
        }

        public String getMileageNum() {
            return MileageNum;
        }

        public void setMileageNum(String mileageNum) {
            MileageNum = mileageNum;
        }
    }
}
