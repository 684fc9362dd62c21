package com.calvomex.gps.bean;
/**
 * A vehicle length of the length table, with its checked state.
 */
public class CarLengthModel {
    private String length;
    private boolean checked;

    public void setLength(String length) {
        this.length = length;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
