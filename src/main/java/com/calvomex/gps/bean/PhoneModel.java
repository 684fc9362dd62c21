package com.calvomex.gps.bean;
/**
 * A phone model of the model table.
 */
public class PhoneModel {
    private int id;
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
