package com.calvomex.gps.bean;

import java.io.Serializable;

/**
 * A vehicle structure (id and name).
 */
public class CarModel1 implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
