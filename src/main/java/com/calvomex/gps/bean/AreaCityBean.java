package com.calvomex.gps.bean;

import java.util.List;

/**
 * A city of cityTowns.json with its districts; public fields as in RegionJson.
 */
public class AreaCityBean {
    public int id;
    public String code;
    public String name;
    public List<AreaBean> child;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<AreaBean> getChild() {
        return child;
    }
}
