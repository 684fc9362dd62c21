package com.calvomex.gps.bean;

import android.graphics.Bitmap;


/**
 * A photo slot of a new post: path, thumbnail and its upload state (ret: -2 the add slot, -1 picked, 0 failed, 1 uploaded).
 */
public class DyPhBean {
    private String photoPath;
    private Bitmap bitmap;
    private int ret;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
