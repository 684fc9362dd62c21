/*
 * Describes a company record as a serializable bean. It holds flat strings for names, codes,
 * address and dates, an int id, and four lists whose element types come from the same package.
 * Getters return the stored references, so each list is null until set and is shared with whoever
 * set it. toString joins all fields, printing the lists through their elements' own toString.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing a Corp also writes its lists and their elements, so those element types must be
 * serializable too whenever a list is non-empty.
 */
public class Corp implements Serializable {

    /**
     * CorpName :
     * OrgCode :
     * Image : [{"last":"","now":"","previous":"","last1":"","now1":"","previous1":"","last2":"","now2":"","previous2":""}]
     * Address :
     * CorpId :
     * Corporation :
     * CorpNumber :
     * ExpirationDate :
     * RoadTransportNumber :
     * VehicleTypeList : [{"VehicleTypeId":"","VehicleTypeName":""}]
     * VehicleLengthList : [{"VehicleLengthId":"","VehicleLengthName":""}]
     * LongLines : [{"StartLongLineId":"","EndLongLineId":"","start_feeder_line_id":"","end_feeder_line_id":"","start_short_line_id":"","end_short_line_id":""}]
     */

    private String CorpName;
    private String OrgCode;
    private String Address;
    /**
     * An int, so it reads 0 until set.
     */
    private int CorpId;
    private String Corporation;
    private String CorpNumber;
    /**
     * Held as text with no parsing, so any date format from the source passes through unchanged.
     */
    private String ExpirationDate;
    private String RoadTransportNumber;
    /**
     * The field shares its name with its element type Image; Java tells them apart by context, so
     * List<Image> here still names the type.
     */
    private List<Image> Image;
    private List<VehicleTypeList> VehicleTypeList;
    private List<VehicleLengthList> VehicleLengthList;
    private List<LongLinesList> LongLinesList;

    public String getCorpName() {
        return CorpName;
    }

    public void setCorpName(String CorpName) {
        this.CorpName = CorpName;
    }

    public String getOrgCode() {
        return OrgCode;
    }

    public void setOrgCode(String OrgCode) {
        this.OrgCode = OrgCode;
    }

    /**
     * Returns the stored list itself, so adding to it changes this Corp's data.
     */
    public List<Image> getImage() {
        return Image;
    }

    public void setImage(List<Image> Image) {
        this.Image = Image;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public int getCorpId() {
        return CorpId;
    }

    public void setCorpId(int CorpId) {
        this.CorpId = CorpId;
    }

    public String getCorporation() {
        return Corporation;
    }

    public void setCorporation(String Corporation) {
        this.Corporation = Corporation;
    }

    public String getCorpNumber() {
        return CorpNumber;
    }

    public void setCorpNumber(String CorpNumber) {
        this.CorpNumber = CorpNumber;
    }

    public String getExpirationDate() {
        return ExpirationDate;
    }

    public void setExpirationDate(String ExpirationDate) {
        this.ExpirationDate = ExpirationDate;
    }

    public String getRoadTransportNumber() {
        return RoadTransportNumber;
    }

    public void setRoadTransportNumber(String RoadTransportNumber) {
        this.RoadTransportNumber = RoadTransportNumber;
    }

    public List<VehicleTypeList> getVehicleTypeList() {
        return VehicleTypeList;
    }

    public void setVehicleTypeList(List<VehicleTypeList> VehicleTypeList) {
        this.VehicleTypeList = VehicleTypeList;
    }

    public List<VehicleLengthList> getVehicleLengthList() {
        return VehicleLengthList;
    }

    public void setVehicleLengthList(List<VehicleLengthList> VehicleLengthList) {
        this.VehicleLengthList = VehicleLengthList;
    }

    public List<LongLinesList> getLongLinesList() {
        return LongLinesList;
    }

    public void setLongLinesList(List<LongLinesList> LongLines) {
        this.LongLinesList = LongLines;
    }

    @Override
    public String toString() {
        // CorpId is printed in quotes even though it is an int, so CorpId=7 gives CorpId='7'. The
        // last list appears under the label LongLines.
        return "Corp{" +
                "CorpName='" + CorpName + '\'' +
                ", OrgCode='" + OrgCode + '\'' +
                ", Image=" + Image +
                ", Address='" + Address + '\'' +
                ", CorpId='" + CorpId + '\'' +
                ", Corporation='" + Corporation + '\'' +
                ", CorpNumber='" + CorpNumber + '\'' +
                ", ExpirationDate='" + ExpirationDate + '\'' +
                ", RoadTransportNumber='" + RoadTransportNumber + '\'' +
                ", VehicleTypeList=" + VehicleTypeList +
                ", VehicleLengthList=" + VehicleLengthList +
                ", LongLines=" + LongLinesList +
                '}';
    }
}
