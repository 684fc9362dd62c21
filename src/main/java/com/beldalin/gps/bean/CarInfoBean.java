/*
 * Serializable vehicle description that keeps every measurement as text and holds four choices
 * (size, battery type, emission standard, plate color) as small nested name/value pairs. Nothing
 * here parses or validates. Callers convert the strings to numbers themselves, and the units
 * differ from field to field, as the field comments state. Each nested pair keeps a display name
 * next to its value or id, both as strings. toString joins everything into one string for logging.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;

public class CarInfoBean implements Serializable{
    private String carNumber;//车牌号
    /**
     * Stored as a string, so a value such as "2" must be parsed before any arithmetic; null or
     * empty text is stored as given.
     */
    private String vehicleAxis;//轮轴
    private String vehicleWidth;//车宽(cm)
    private String vehicleHeight;//车高
    /**
     * The comments give length in meters and width in cm. A truck 2.5 m wide and 9.6 m long is
     * stored as "250" and "9.6", so convert both to one unit before comparing them.
     */
    private String vehicleLength;//车长(米)
    private String vehicleLoad;//车载重量(Kg)
    private String vehicleWeight;//整车重量(Kg)
    private VehicleSize vehicleSize;//车辆大小
    private BatteryType batteryType;//电池类型
    private EmissionStandard emissionStandard;//排放标准
    private CarPlateColor carPlateColor;//车牌颜色
    /**
     * No unit is given for this one, and it is also kept as text. Its accessors are spelled
     * getoilConsumption and setoilConsumption, with a lowercase o.
     */
    private String oilConsumption;//油耗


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

    public String getoilConsumption() {
        return oilConsumption;
    }

    public void setoilConsumption(String oilConsumption) {
        this.oilConsumption = oilConsumption;
    }

    /**
     * Both halves are strings, so a numeric id is held as text, for example "2".
     */
    public static class VehicleSize implements Serializable{
        private String vehicleSizeName;//车辆大小名字
        private String vehicleSizeValue;//车辆大小Id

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

        /**
         * This is the only nested pair that overrides toString, so it prints as VehicleSize{...}
         * inside CarInfoBean.toString.
         */
        @Override
        public String toString() {
            return "VehicleSize{" +
                    "vehicleSizeName='" + vehicleSizeName + '\'' +
                    ", vehicleSizeValue='" + vehicleSizeValue + '\'' +
                    '}';
        }
    }

    /**
     * Same pair shape as VehicleSize but with no toString of its own. In CarInfoBean.toString it
     * therefore prints in Object's default class-name-and-hash form, not its contents.
     */
    public static class BatteryType implements Serializable{
        private String batteryTypeName;//电池类型名字
        private String batteryTypeValue;//电池类型Id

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
     * Like BatteryType and CarPlateColor, this pair has no toString, so logs show only its
     * identity, not its name or value.
     */
    public static class EmissionStandard implements Serializable{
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

    public static class CarPlateColor implements Serializable{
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

    /**
     * Joins all twelve fields. Nested pairs go through their own toString, and a null pair prints
     * as null.
     */
    @Override
    public String toString() {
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
}
