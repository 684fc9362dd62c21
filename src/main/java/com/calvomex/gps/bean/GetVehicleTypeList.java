package com.calvomex.gps.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of the vehicle type and length lists.
 */
public class GetVehicleTypeList {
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

    public static class Da implements Serializable {
        private ArrayList<VehicleTypeList> VehicleTypeList;
        private ArrayList<VehicleLengthList> VehicleLengthList;

        public ArrayList<VehicleTypeList> getVehicleTypeList() {
            return VehicleTypeList;
        }

        public void setVehicleTypeList(ArrayList<VehicleTypeList> VehicleTypeList) {
            this.VehicleTypeList = VehicleTypeList;
        }

        public ArrayList<VehicleLengthList> getVehicleLengthList() {
            return VehicleLengthList;
        }

        public void setVehicleLengthList(ArrayList<VehicleLengthList> VehicleLengthList) {
            this.VehicleLengthList = VehicleLengthList;
        }
    }

    public static class VehicleTypeList implements Serializable {
        private int Value;
        private String Name;
        private boolean checked;

        public int getValue() {
            return Value;
        }

        public void setValue(int Value) {
            this.Value = Value;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    public static class VehicleLengthList implements Serializable {
        private String Name;
        private double Value;
        private boolean checked;

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public double getValue() {
            return Value;
        }

        public void setValue(double Value) {
            this.Value = Value;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
