package com.calvomex.gps.bean;

import java.util.List;

/**
 * Reply of the cash-out records.
 */
public class WithDrawBean extends BaseBean<List<WithDrawBean.DaBean>> {

    public static class DaBean {
        private String status;
        private String statusStr;
        private String money;
        private String bankCarId;
        private String time;

        public String getStatus() {
            return status;
        }

        public String getStatusStr() {
            return statusStr;
        }

        public String getMoney() {
            return money;
        }

        public String getBankCarId() {
            return bankCarId;
        }

        public String getTime() {
            return time;
        }
    }
}
