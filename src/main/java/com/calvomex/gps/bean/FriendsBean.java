/*
 * Holds one driver-friend entry, as the class Javadoc says, in eight String properties, with phone
 * as its sole identity. equals and hashCode read only phone, so hash-based collections and list
 * lookups such as contains or remove treat two entries with the same phone as one, whatever their
 * other fields hold.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;

/**
 * 司机好友关系实体类
 */
public class FriendsBean implements Serializable {

    private String isLabel;//	标识
    private String label;//	标签
    private String name;//	司机姓名
    private String phone;//	手机号
    private String isins;
    private String auth;
    private String isaw;
    private String isiv;

    public String getIsLabel() {
        return isLabel;
    }

    public void setIsLabel(String isLabel) {
        this.isLabel = isLabel;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIsins() {
        return isins;
    }

    public void setIsins(String isins) {
        this.isins = isins;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getIsaw() {
        return isaw;
    }

    public void setIsaw(String isaw) {
        this.isaw = isaw;
    }

    public String getIsiv() {
        return isiv;
    }

    public void setIsiv(String isiv) {
        this.isiv = isiv;
    }

    /**
     * A null phone hashes to 0, matching equals, where two null phones count as equal. Changing
     * phone while the bean sits in a HashSet or as a HashMap key leaves it filed under its old
     * hash, so it can no longer be found there.
     */
    @Override
    public int hashCode() {
        return phone == null ? 0 : phone.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Anything that is not a FriendsBean, including null, is unequal. For two beans, phones
        // "a" and "a" are equal even with different names, null and null are equal, and null
        // against "a" is not.
        if (obj instanceof FriendsBean) {
            String otherPhone = ((FriendsBean) obj).getPhone();
            return otherPhone == null ? phone == null : otherPhone.equals(phone);
        }
        return false;
    }
}
