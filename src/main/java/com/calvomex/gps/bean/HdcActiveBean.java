package com.calvomex.gps.bean;
/**
 * An activity of the app's activity list.
 */
public class HdcActiveBean {
}
