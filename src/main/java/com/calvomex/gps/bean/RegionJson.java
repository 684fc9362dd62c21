/*
 * Holds one region's id, code, name and child AreaCityBean list in public fields; toString prints
 * all four, child through List.toString.
 */
package com.calvomex.gps.bean;

import java.util.List;

public class RegionJson {

    public int id;
    public String code;
    public String name;
    public List<AreaCityBean> child;

    @Override
    public String toString() {
        return "RegionJson{" +
                "id=" + id +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", child=" + child +
                '}';
    }
}
