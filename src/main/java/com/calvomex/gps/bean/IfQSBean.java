package com.calvomex.gps.bean;
/**
 * Reply of contractSignInfoCheck: whether the contract must be signed (da.code) and the text to show.
 */
public class IfQSBean extends BaseBean<IfQSBean.DaBean> {

    public static class DaBean {
        private String code;
        private String message;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
