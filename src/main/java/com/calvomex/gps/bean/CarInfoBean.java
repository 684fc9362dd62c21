/*
 * Holds one vehicle's descriptive attributes as a Serializable bean that only stores values and
 * builds a debug string. The plate number, axle count, dimensions, weights and oil consumption are
 * kept as raw strings, with no parsing or unit or range checks, so callers must parse and validate
 * them. Four categorical attributes are held in static nested classes, each a pair of name and
 * value strings. Every field starts as null, and setters store whatever they receive, including
 * null. No field depends on another, so call order does not matter. No serialVersionUID is
 * declared, so the JVM derives one from the class shape; adding or removing a field changes it and
 * stops older serialized instances from being read back.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;

/**
 * 车辆信息
 */
public class CarInfoBean implements Serializable {

    /**
     * 车牌号
     */
    private String carNumber;
    /**
     * 轴数
     */
    private String vehicleAxis;
    /**
     * 车宽
     */
    private String vehicleWidth;
    /**
     * 车高
     */
    private String vehicleHeight;
    /**
     * 车长
     */
    private String vehicleLength;
    /**
     * 车辆载重
     */
    private String vehicleLoad;
    /**
     * 车自重
     */
    private String vehicleWeight;
    /**
     * 车辆分类
     */
    private VehicleSize vehicleSize;
    /**
     * 电池类型
     */
    private BatteryType batteryType;
    /**
     * 排放标准
     */
    private EmissionStandard emissionStandard;
    /**
     * 车牌颜色
     */
    private CarPlateColor carPlateColor;
    /**
     * 油耗
     */
    private String oilConsumption;

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getVehicleAxis() {
        return vehicleAxis;
    }

    public void setVehicleAxis(String vehicleAxis) {
        this.vehicleAxis = vehicleAxis;
    }

    public String getVehicleWidth() {
        return vehicleWidth;
    }

    public void setVehicleWidth(String vehicleWidth) {
        this.vehicleWidth = vehicleWidth;
    }

    public String getVehicleHeight() {
        return vehicleHeight;
    }

    public void setVehicleHeight(String vehicleHeight) {
        this.vehicleHeight = vehicleHeight;
    }

    public String getVehicleLength() {
        return vehicleLength;
    }

    public void setVehicleLength(String vehicleLength) {
        this.vehicleLength = vehicleLength;
    }

    public String getVehicleLoad() {
        return vehicleLoad;
    }

    public void setVehicleLoad(String vehicleLoad) {
        this.vehicleLoad = vehicleLoad;
    }

    /**
     * Returns the nested object itself, not a copy, so changing its name or value through this
     * reference also changes this bean; it is null until setVehicleSize is called.
     */
    public VehicleSize getVehicleSize() {
        return vehicleSize;
    }

    public void setVehicleSize(VehicleSize vehicleSize) {
        this.vehicleSize = vehicleSize;
    }

    public String getVehicleWeight() {
        return vehicleWeight;
    }

    public void setVehicleWeight(String vehicleWeight) {
        this.vehicleWeight = vehicleWeight;
    }

    public BatteryType getBatteryType() {
        return batteryType;
    }

    public void setBatteryType(BatteryType batteryType) {
        this.batteryType = batteryType;
    }

    public EmissionStandard getEmissionStandard() {
        return emissionStandard;
    }

    public void setEmissionStandard(EmissionStandard emissionStandard) {
        this.emissionStandard = emissionStandard;
    }

    public CarPlateColor getCarPlateColor() {
        return carPlateColor;
    }

    public void setCarPlateColor(CarPlateColor carPlateColor) {
        this.carPlateColor = carPlateColor;
    }

    /**
     * These accessor names keep a lowercase 'oil' after get/set, so code that calls or looks up
     * these methods by name must use getoilConsumption and setoilConsumption exactly as written.
     */
    public String getoilConsumption() {
        return oilConsumption;
    }

    public void setoilConsumption(String oilConsumption) {
        this.oilConsumption = oilConsumption;
    }

    /**
     * Builds a debug string of every field; each string field except oilConsumption is wrapped in
     * single quotes, and nested objects are appended through their own toString, so a null field
     * prints as null.
     */
    @Override
    public String toString() {
        // Only VehicleSize overrides toString, so the emission, battery and plate-colour parts
        // print in the default class-name@hash form rather than showing their name and value.
        return "CarInfoBean{" +
                "carNumber='" + carNumber + '\'' +
                ", vehicleAxis='" + vehicleAxis + '\'' +
                ", vehicleWidth='" + vehicleWidth + '\'' +
                ", vehicleHeight='" + vehicleHeight + '\'' +
                ", vehicleLength='" + vehicleLength + '\'' +
                ", vehicleLoad='" + vehicleLoad + '\'' +
                ", vehicleWeight='" + vehicleWeight + '\'' +
                ", vehicleSize=" + vehicleSize +
                ", batteryType=" + batteryType +
                ", emissionStandard=" + emissionStandard +
                ", carPlateColor=" + carPlateColor +
                ", oilConsumption=" + oilConsumption +
                '}';
    }

    /**
     * The class is static so it can be created without a CarInfoBean instance. It must be
     * Serializable because it is a non-transient field of a Serializable class; otherwise Java
     * serialization of a CarInfoBean whose field is non-null throws NotSerializableException.
     */
    public static class VehicleSize implements Serializable {
        private String vehicleSizeName;
        private String vehicleSizeValue;

        public String getVehicleSizeName() {
            return vehicleSizeName;
        }

        public void setVehicleSizeName(String vehicleSizeName) {
            this.vehicleSizeName = vehicleSizeName;
        }

        public String getVehicleSizeValue() {
            return vehicleSizeValue;
        }

        public void setVehicleSizeValue(String vehicleSizeValue) {
            this.vehicleSizeValue = vehicleSizeValue;
        }

        @Override
        public String toString() {
            // Both strings are quoted, so an unset pair prints as vehicleSizeName='null',
            // vehicleSizeValue='null'.
            return "VehicleSize{" +
                    "vehicleSizeName='" + vehicleSizeName + '\'' +
                    ", vehicleSizeValue='" + vehicleSizeValue + '\'' +
                    '}';
        }
    }

    /**
     * It has the same name/value shape as VehicleSize but no toString override, so its contents do
     * not appear when the enclosing bean is printed.
     */
    public static class EmissionStandard implements Serializable {
        private String emissionStandardName;
        private String emissionStandardValue;

        public String getEmissionStandardName() {
            return emissionStandardName;
        }

        public void setEmissionStandardName(String emissionStandardName) {
            this.emissionStandardName = emissionStandardName;
        }

        public String getEmissionStandardValue() {
            return emissionStandardValue;
        }

        public void setEmissionStandardValue(String emissionStandardValue) {
            this.emissionStandardValue = emissionStandardValue;
        }
    }

    /**
     * Name/value pair for the battery attribute; like the other nested types it must stay
     * Serializable for the enclosing bean to serialize.
     */
    public static class BatteryType implements Serializable{
        private String batteryTypeName;
        private String batteryTypeValue;

        public String getBatteryTypeName() {
            return batteryTypeName;
        }

        public void setBatteryTypeName(String batteryTypeName) {
            this.batteryTypeName = batteryTypeName;
        }

        public String getBatteryTypeValue() {
            return batteryTypeValue;
        }

        public void setBatteryTypeValue(String batteryTypeValue) {
            this.batteryTypeValue = batteryTypeValue;
        }
    }

    /**
     * Name/value pair for plate colour; both strings are stored as given, and nothing in this
     * class maps a name to its value.
     */
    public static class CarPlateColor implements Serializable {
        private String carPlateColorName;
        private String carPlateColorValue;

        public String getCarPlateColorName() {
            return carPlateColorName;
        }

        public void setCarPlateColorName(String carPlateColorName) {
            this.carPlateColorName = carPlateColorName;
        }

        public String getCarPlateColorValue() {
            return carPlateColorValue;
        }

        public void setCarPlateColorValue(String carPlateColorValue) {
            this.carPlateColorValue = carPlateColorValue;
        }
    }
}
