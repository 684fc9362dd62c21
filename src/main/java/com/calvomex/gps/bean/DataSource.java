/*
 * Bundles four records (user, company, driver and vehicle) into one serializable object. Each
 * record is a bean from the same package, and this class only stores and returns them. toString
 * prints all four through their own toString.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;

/**
 * Field names equal their type names, and Java resolves each from context. The getters and setters
 * for three of them spell the type with its full package name, which names the same classes.
 */
public class DataSource implements Serializable {

    /**
     * User : {"UserType":""}
     * Corp : {"CorpName":"","OrgCode":"","Image":[{"last":"","now":"","previous":"","last1":"","now1":"","previous1":"","last2":"","now2":"","previous2":""}],"Address":"","CorpId":"","Corporation":"","CorpNumber":"","ExpirationDate":"","RoadTransportNumber":"","VehicleTypeList":[{"VehicleTypeId":"","VehicleTypeName":""}],"VehicleLengthList":[{"VehicleLengthId":"","VehicleLengthName":""}],"LongLines":[{"StartLongLineId":"","EndLongLineId":"","start_feeder_line_id":"","end_feeder_line_id":"","start_short_line_id":"","end_short_line_id":""}]}
     * Driver : {"TrueName":"","Postion":"","Gender":"","Age":"","BeginTime":"","FirstDriverLicenseDate":"","LastDriverLicenseDate":""}
     * Vehicle : {"LicenseNumber":"","VehicleLengthName":"","VehicleTypeName":"","VehicleColorCode":"","Drivetype":"","Wheels":"","VehicleColorName":"","BrandModel":"","RoadNumber":"","BuyDate":"","DPF":"","GPS":"","Salesman":"","EngineNum":"","MobileNumber":"","IMEI":"","Operation":"","IMSI":""}
     */

    private User User;
    private Corp Corp;
    private Driver Driver;
    /**
     * All four fields are null until set. Serializing this object also writes any non-null one, so
     * those bean types must be serializable.
     */
    private Vehicle Vehicle;

    public User getUser() {
        return User;
    }

    public void setUser(User User) {
        this.User = User;
    }

    public com.calvomex.gps.bean.Corp getCorp() {
        return Corp;
    }

    public void setCorp(com.calvomex.gps.bean.Corp Corp) {
        this.Corp = Corp;
    }

    public com.calvomex.gps.bean.Driver getDriver() {
        return Driver;
    }

    public void setDriver(com.calvomex.gps.bean.Driver Driver) {
        this.Driver = Driver;
    }

    public com.calvomex.gps.bean.Vehicle getVehicle() {
        return Vehicle;
    }

    public void setVehicle(com.calvomex.gps.bean.Vehicle Vehicle) {
        this.Vehicle = Vehicle;
    }

    @Override
    public String toString() {
        // With only Corp set, the output reads DataSource{User=null, Corp=Corp{...}, Driver=null,
        // Vehicle=null}.
        return "DataSource{" +
                "User=" + User +
                ", Corp=" + Corp +
                ", Driver=" + Driver +
                ", Vehicle=" + Vehicle +
                '}';
    }
}
