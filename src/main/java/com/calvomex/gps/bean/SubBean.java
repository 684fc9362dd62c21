package com.calvomex.gps.bean;
/**
 * Reply with status and message only.
 */
public class SubBean extends BaseBean<Object> {
}
