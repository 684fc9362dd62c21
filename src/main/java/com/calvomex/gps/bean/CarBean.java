/*
 * Holds one driver and vehicle record as String fields, with accessors placed before or after
 * their fields in no fixed order. VehicleLoad and VehicleSquare are the only fields with initial
 * values; all others start null.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;

public class CarBean implements Serializable {
    private  String SN;
    private  String    DriverId;
    private  String    DriverName;
    private  String    Phone1;

    /**
     * Java fields are visible throughout the class, so these accessors compile even though Address
     * is declared below them.
     */
    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    private  String    Address;

    public String getIswait() {
        return iswait;
    }

    public void setIswait(String iswait) {
        this.iswait = iswait;
    }

    private  String iswait;
    private  String    VehicleId;
    private  String    VehicleNo;
    /**
     * Kept as a String, like the load and square fields, so no unit or number check happens on
     * assignment.
     */
    private  String VehicleLength;
    private  String    VehicleTypeHdc; //车型

    public String getVehicleAppStatus() {
        return VehicleAppStatus;
    }

    public void setVehicleAppStatus(String vehicleAppStatus) {
        VehicleAppStatus = vehicleAppStatus;
    }

    private String VehicleAppStatus;

    public String getVehicleLoad() {
        return VehicleLoad;
    }

    public void setVehicleLoad(String vehicleLoad) {
        VehicleLoad = vehicleLoad;
    }

    public String getVehicleSquare() {
        return VehicleSquare;
    }

    public void setVehicleSquare(String vehicleSquare) {
        VehicleSquare = vehicleSquare;
    }

    /**
     * A new CarBean reports "0" here and for VehicleSquare instead of null, so a caller that
     * parses these as numbers gets 0 until a setter stores another value; passing null to the
     * setter replaces the default with null.
     */
    private String VehicleLoad="0";
    private String VehicleSquare="0";

    public String getSN() {
        return SN;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public String getDriverId() {
        return DriverId;
    }

    public void setDriverId(String driverId) {
        DriverId = driverId;
    }

    public String getDriverName() {
        return DriverName;
    }

    public void setDriverName(String driverName) {
        DriverName = driverName;
    }

    public String getPhone1() {
        return Phone1;
    }

    public void setPhone1(String phone1) {
        Phone1 = phone1;
    }

    public String getVehicleId() {
        return VehicleId;
    }

    public void setVehicleId(String vehicleId) {
        VehicleId = vehicleId;
    }

    public String getVehicleNo() {
        return VehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        VehicleNo = vehicleNo;
    }

    public String getVehicleLength() {
        return VehicleLength;
    }

    public void setVehicleLength(String vehicleLength) {
        VehicleLength = vehicleLength;
    }

    public String getVehicleTypeHdc() {
        return VehicleTypeHdc;
    }

    public void setVehicleTypeHdc(String vehicleTypeHdc) {
        VehicleTypeHdc = vehicleTypeHdc;
    }

    /**
     * Returns the field declared at the end of the class; setDriverAuditStatus stores any text, so
     * the status values listed beside that field are not enforced here.
     */
    public String getDriverAuditStatus() {
        return DriverAuditStatus;
    }

    public void setDriverAuditStatus(String driverAuditStatus) {
        DriverAuditStatus = driverAuditStatus;
    }



    //审核状态，Submit：已提交；Audited:已审核；Refused:已拒绝
    private String    DriverAuditStatus;

}
