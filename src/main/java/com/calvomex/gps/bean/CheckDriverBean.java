package com.calvomex.gps.bean;
/**
 * A driver of the captain's pick list.
 */
public class CheckDriverBean {
}
