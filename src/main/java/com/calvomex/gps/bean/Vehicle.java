/*
 * Holds eleven vehicle fields (identifier, sizes, type, structure, flags and a list of Image
 * elements) with plain getters and setters, and prints them all through toString. Numeric fields
 * start at 0 or 0.0 and references at null until set.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no serialVersionUID, so changing any field changes the derived version and
 * breaks reading back older serialized instances.
 */
public class Vehicle implements Serializable {

    private String VehicleNo;
    private double VehicleLength;
    private int VehicleType;
    private String VehicleTypeName;
    /**
     * The field shares its name with the Image type. In expressions such as return Image the name
     * means this field, and in the generic argument it names the type. Serializing a Vehicle needs
     * the list and each element in it to be serializable.
     */
    private List<Image> Image;
    private double Weight;
    private double Volume;

    private int Structure;
    private String StructureName;
    private int IsTwoDriving;
    private int IsCustomsSupervision;

    public String getVehicleNo() {
        return VehicleNo;
    }

    /**
     * The field starts with a capital and the parameter does not, so no this. is needed. Renaming
     * the parameter to match the field exactly would turn this line into a self-assignment.
     */
    public void setVehicleNo(String vehicleNo) {
        VehicleNo = vehicleNo;
    }

    public double getVehicleLength() {
        return VehicleLength;
    }

    public void setVehicleLength(double vehicleLength) {
        VehicleLength = vehicleLength;
    }

    public int getVehicleType() {
        return VehicleType;
    }

    public void setVehicleType(int vehicleType) {
        VehicleType = vehicleType;
    }

    public String getVehicleTypeName() {
        return VehicleTypeName;
    }

    public void setVehicleTypeName(String vehicleTypeName) {
        VehicleTypeName = vehicleTypeName;
    }

    public List<Image> getImage() {
        return Image;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through getImage.
     */
    public void setImage(List<Image> image) {
        Image = image;
    }

    public double getWeight() {
        return Weight;
    }

    public void setWeight(double weight) {
        Weight = weight;
    }

    public double getVolume() {
        return Volume;
    }

    public void setVolume(double volume) {
        Volume = volume;
    }

    public int getStructure() {
        return Structure;
    }

    public void setStructure(int structure) {
        Structure = structure;
    }

    public String getStructureName() {
        return StructureName;
    }

    public void setStructureName(String structureName) {
        StructureName = structureName;
    }

    public int getIsTwoDriving() {
        return IsTwoDriving;
    }

    public void setIsTwoDriving(int isTwoDriving) {
        IsTwoDriving = isTwoDriving;
    }

    public int getIsCustomsSupervision() {
        return IsCustomsSupervision;
    }

    public void setIsCustomsSupervision(int isCustomsSupervision) {
        IsCustomsSupervision = isCustomsSupervision;
    }

    /**
     * Wraps every value except Image in single quotes, numbers included. For example,
     * VehicleLength 12.5 prints as VehicleLength='12.5', and a null VehicleNo prints as
     * VehicleNo='null'. Image uses the list's own toString, or prints null.
     */
    @Override
    public String toString() {
        return "Vehicle{" +
                "VehicleNo='" + VehicleNo + '\'' +
                ", VehicleLength='" + VehicleLength + '\'' +
                ", VehicleType='" + VehicleType + '\'' +
                ", VehicleTypeName='" + VehicleTypeName + '\'' +
                ", Image=" + Image +
                ", Weight='" + Weight + '\'' +
                ", Volume='" + Volume + '\'' +
                ", Structure='" + Structure + '\'' +
                ", StructureName='" + StructureName + '\'' +
                ", IsTwoDriving='" + IsTwoDriving + '\'' +
                ", IsCustomsSupervision='" + IsCustomsSupervision + '\'' +
                '}';
    }
}
