package com.calvomex.gps.bean;
/**
 * Reply with status s (1 done, 2 session expired), message m, session auth and data da.
 */
public class BaseBean<T> {
    private int s;
    private String m;
    private String auth;
    private T da;

    public int getS() {
        return s;
    }

    public String getM() {
        return m;
    }

    public String getAuth() {
        return auth;
    }

    public T getDa() {
        return da;
    }
}
