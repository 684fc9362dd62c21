package com.calvomex.gps.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of the vehicle structure list.
 */
public class GetVehicleStructureList {
    private String s;
    private String m;
    private ArrayList<Da> da;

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

    public ArrayList<Da> getDa() {
        return da;
    }

    public void setDa(ArrayList<Da> da) {
        this.da = da;
    }

    public static class Da implements Serializable {
        private int Value;
        private String Name;
        private boolean checked;

        public int getValue() {
            return Value;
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
}
