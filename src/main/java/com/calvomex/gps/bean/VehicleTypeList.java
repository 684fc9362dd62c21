package com.calvomex.gps.bean;

import java.io.Serializable;

/**
 * A vehicle type of a company's list.
 */
public class VehicleTypeList implements Serializable {
    private int Type;
    private String Name;

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }
}
