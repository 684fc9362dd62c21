/*
 * Plain serializable holder for three String fields, bin, bkName and carName, each starting null
 * and changed only through its setter.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;

//公用参考结果
public class BankInfoBean implements Serializable {
    private String bin;
    private String bkName;
    private String carName;

    public String getBkName() {
        return bkName;
    }

    public void setBkName(String bkName) {
        this.bkName = bkName;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    /**
     * bin is declared first but read through the last getter; the order of fields and accessors
     * has no effect.
     */
    public String getBin() {
        return bin;
    }

    public void setBin(String bin) {
        this.bin = bin;
    }
}
