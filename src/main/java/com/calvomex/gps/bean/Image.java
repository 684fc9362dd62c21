package com.calvomex.gps.bean;

import java.io.Serializable;

/**
 * An uploaded certificate photo: its type code, path and id.
 */
public class Image implements Serializable {
    private int Type;
    private String ImagePath;
    private int Id;

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String ImagePath) {
        this.ImagePath = ImagePath;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }
}
