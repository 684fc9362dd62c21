package com.calvomex.gps.util;

import com.calvomex.gps.R;
import com.calvomex.gps.application.PubParamsApplication;
import com.calvomex.gps.bean.CarInfoBean;

/**
 * The vehicle pickers' names and the codes sent for them: a name's code is its place in the
 * picker's list (car_class_list, battery_list, emission_standard, license_plate_color).
 */
public class CarInfoUtils {

    private static String[] list(int arrayId) {
        return PubParamsApplication.getContext().getResources().getStringArray(arrayId);
    }

    /** the code of a name in the list; null when the name is not in it */
    static String codeOf(String[] names, String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return String.valueOf(i);
            }
        }
        return null;
    }

    /** the name of a code; null when the code is not in the list */
    static String nameOf(String[] names, String code) {
        try {
            int i = Integer.parseInt(code.trim());
            return i >= 0 && i < names.length ? names[i] : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static CarInfoBean.VehicleSize getCarType(String name) {
        return vehicleSize(name, codeOf(list(R.array.car_class_list), name));
    }

    public static CarInfoBean.VehicleSize getCarTypeName(String code) {
        String name = nameOf(list(R.array.car_class_list), code);
        return name == null ? null : vehicleSize(name, code);
    }

    private static CarInfoBean.VehicleSize vehicleSize(String name, String code) {
        CarInfoBean.VehicleSize size = new CarInfoBean.VehicleSize();
        size.setVehicleSizeName(name);
        size.setVehicleSizeValue(code);
        return size;
    }

    public static CarInfoBean.BatteryType getBatteryType(String name) {
        return batteryType(name, codeOf(list(R.array.battery_list), name));
    }

    public static CarInfoBean.BatteryType getBatteryTypeName(String code) {
        String name = nameOf(list(R.array.battery_list), code);
        return name == null ? null : batteryType(name, code);
    }

    private static CarInfoBean.BatteryType batteryType(String name, String code) {
        CarInfoBean.BatteryType type = new CarInfoBean.BatteryType();
        type.setBatteryTypeName(name);
        type.setBatteryTypeValue(code);
        return type;
    }

    public static CarInfoBean.EmissionStandard getEmissionStandard(String name) {
        CarInfoBean.EmissionStandard standard = new CarInfoBean.EmissionStandard();
        standard.setEmissionStandardName(name);
        standard.setEmissionStandardValue(codeOf(list(R.array.emission_standard), name));
        return standard;
    }

    public static CarInfoBean.CarPlateColor getCarPlateColor(String name) {
        CarInfoBean.CarPlateColor color = new CarInfoBean.CarPlateColor();
        color.setCarPlateColorName(name);
        color.setCarPlateColorValue(codeOf(list(R.array.license_plate_color), name));
        return color;
    }
}
