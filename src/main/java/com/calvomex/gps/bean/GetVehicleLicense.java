/*
 * Holds two top-level strings, s and m, and one nested Da record of ten vehicle-document text
 * fields, all set and read through plain accessors with no parsing or checks. The outer toString
 * embeds Da's toString, so one call prints both levels, and both classes implement Serializable so
 * a non-null Da is written out with its holder.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;

public class GetVehicleLicense implements Serializable{
    private String s;
    private String m;
    private Da da;

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }


    public Da getDa() {
        return da;
    }

    public void setDa(Da da) {
        this.da = da;
    }

    @Override
    public String toString() {
        // With nothing set, the braces hold s='null', m='null', da=null, because concatenation
        // turns each null into the text null.
        return "GetIdCard{" +
                "s='" + s + '\'' +
                ", m='" + m + '\'' +
                ", da=" + da +
                '}';
    }

    /**
     * All ten fields start with a capital letter, and each setter assigns without this., relying
     * on Java's case sensitivity to tell the field from its lowercase parameter; giving the
     * parameter the field's exact name would make the assignment write the parameter to itself and
     * leave the field null.
     */
    public static class Da implements Serializable{
        private String VehicleBrand; //   车辆品牌
        /**
         * The dates are kept as raw strings, so their format is whatever the setter received, and
         * no date parsing or validation happens here.
         */
        private String VehicleIssueDate //   发证日期
                ;
        private String UsingType //   使用性质
                ;
        private String EngineNumber; //   发动机号
        private String VehicleNo; //   车牌号码
        private String Owner; //   所有人
        private String Address; //   地址
        private String VehicleRegisterDate //   注册时间
                ;
        private String VehicleIdNumber //   车辆识别代号
                ;
        private String VehicleType; //   车辆类型

        public String getVehicleBrand() {
            return VehicleBrand;
        }

        public void setVehicleBrand(String vehicleBrand) {
            VehicleBrand = vehicleBrand;
        }

        public String getVehicleIssueDate() {
            return VehicleIssueDate;
        }

        public void setVehicleIssueDate(String vehicleIssueDate) {
            VehicleIssueDate = vehicleIssueDate;
        }

        public String getUsingType() {
            return UsingType;
        }

        public void setUsingType(String usingType) {
            UsingType = usingType;
        }

        public String getEngineNumber() {
            return EngineNumber;
        }

        public void setEngineNumber(String engineNumber) {
            EngineNumber = engineNumber;
        }

        public String getVehicleNo() {
            return VehicleNo;
        }

        public void setVehicleNo(String vehicleNo) {
            VehicleNo = vehicleNo;
        }

        public String getOwner() {
            return Owner;
        }

        public void setOwner(String owner) {
            Owner = owner;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public String getVehicleRegisterDate() {
            return VehicleRegisterDate;
        }

        public void setVehicleRegisterDate(String vehicleRegisterDate) {
            VehicleRegisterDate = vehicleRegisterDate;
        }

        public String getVehicleIdNumber() {
            return VehicleIdNumber;
        }

        public void setVehicleIdNumber(String vehicleIdNumber) {
            VehicleIdNumber = vehicleIdNumber;
        }

        public String getVehicleType() {
            return VehicleType;
        }

        public void setVehicleType(String vehicleType) {
            VehicleType = vehicleType;
        }

        @Override
        public String toString() {
            // Prints every field in declaration order, quoted, so a record with only VehicleNo set
            // still shows the other nine as 'null'.
            return "Da{" +
                    "VehicleBrand='" + VehicleBrand + '\'' +
                    ", VehicleIssueDate='" + VehicleIssueDate + '\'' +
                    ", UsingType='" + UsingType + '\'' +
                    ", EngineNumber='" + EngineNumber + '\'' +
                    ", VehicleNo='" + VehicleNo + '\'' +
                    ", Owner='" + Owner + '\'' +
                    ", Address='" + Address + '\'' +
                    ", VehicleRegisterDate='" + VehicleRegisterDate + '\'' +
                    ", VehicleIdNumber='" + VehicleIdNumber + '\'' +
                    ", VehicleType='" + VehicleType + '\'' +
                    '}';
        }
    }
}
