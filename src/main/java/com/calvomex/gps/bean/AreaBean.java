package com.calvomex.gps.bean;
/**
 * A district of cityTowns.json; public fields as in RegionJson.
 */
public class AreaBean {
    public int id;
    public String code;
    public String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
