package com.calvomex.gps.bean;

import java.io.Serializable;

/**
 * A city or county of the region pickers; name1/show1 are the alternate texts, fId the parent's id.
 */
public class CityBean implements Serializable {
    private String id;
    private String name;
    private String name1;
    private String show;
    private String show1;
    private String fId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName1() {
        return name1;
    }

    public String getShow() {
        return show;
    }

    public String getShow1() {
        return show1;
    }

    public String getfId() {
        return fId;
    }

    public void setfId(String fId) {
        this.fId = fId;
    }
}
