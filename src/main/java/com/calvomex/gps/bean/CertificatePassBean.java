/*
 * Carries an auth string, an integer status code, two message strings and five integer timing
 * values as a plain Serializable holder. It has get/set pairs with no validation or derived state,
 * and the int fields read as 0 when never set.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;

/**
 * 名称：注册、登录请求到的用户信息
 */
public class CertificatePassBean implements Serializable {

    /**
     * This field is left out of toString, so printing or logging the bean does not include this
     * value.
     */
    private String auth;
    private int s; // 小状态码
    private String m; //自定义提示
    /**
     * Unlike the four millisecond fields below, this one holds seconds, so multiply by 1000 before
     * comparing it with them; for example, 7200 becomes 7200000.
     */
    private int edtm; // 有效期(秒数)
    private int petm; // 网络请求有效时间(毫秒)
    private int cetm; // 检查网络有效时间(毫秒)
    private int qetm; // 查询网络有效时间(毫秒)
    private int detm; // 网络有效时间(毫秒)
    private String msg; //自定义错误描述信息

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public int getS() {
        return s;
    }

    public void setS(int s) {
        this.s = s;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public int getEdtm() {
        return edtm;
    }

    public void setEdtm(int edtm) {
        this.edtm = edtm;
    }

    public int getPetm() {
        return petm;
    }

    public void setPetm(int petm) {
        this.petm = petm;
    }

    public int getCetm() {
        return cetm;
    }

    public void setCetm(int cetm) {
        this.cetm = cetm;
    }

    public int getQetm() {
        return qetm;
    }

    public void setQetm(int qetm) {
        this.qetm = qetm;
    }

    public int getDetm() {
        return detm;
    }

    public void setDetm(int detm) {
        this.detm = detm;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Lists every field except auth, and quotes m and msg so that a null message prints as 'null'.
     */
    @Override
    public String toString() {
        return "CertificatePassBean{" +
                "s=" + s +
                ", m='" + m + '\'' +
                ", edtm=" + edtm +
                ", petm=" + petm +
                ", cetm=" + cetm +
                ", qetm=" + qetm +
                ", detm=" + detm +
                ", msg='" + msg + '\'' +
                '}';
    }
}
