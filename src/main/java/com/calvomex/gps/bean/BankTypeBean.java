/*
 * Pairs a bkTpId with a bkTpName, both Strings stored as given, with no lookup or consistency
 * check between them.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;

//公用参考结果
public class BankTypeBean implements Serializable {
    private String bkTpId;
    private String bkTpName;

    public String getBkTpId() {
        return bkTpId;
    }

    public void setBkTpId(String bkTpId) {
        this.bkTpId = bkTpId;
    }

    public String getBkTpName() {
        return bkTpName;
    }

    public void setBkTpName(String bkTpName) {
        this.bkTpName = bkTpName;
    }
}
