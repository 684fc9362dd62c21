package com.calvomex.gps.bean;

import java.io.Serializable;

/**
 * A vehicle length of a company's list.
 */
public class VehicleLengthList implements Serializable {
    private String Name;
    private double Length;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setLength(double Length) {
        this.Length = Length;
    }
}
