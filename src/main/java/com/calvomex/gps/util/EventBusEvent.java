package com.calvomex.gps.util;

/**
 * Events passed on the EventBus.
 */
public class EventBusEvent {

    /** a WeChat sign-in code, or a cancelled sign-in */
    public static class WeixinCodeEvent {
        private String code;
        private String name;
        private String action;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }
    }

    /** the address of a new location fix ("" when there is none) */
    public static class LocationEvent {
        private final String address;

        public LocationEvent(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }
    }

    /** location switched on or off (com.calvomex.gps.ACTION_LOC_OPEN / ACTION_LOC_CLOSE) */
    public static class LocationStateEvent {
        private final String action;

        public LocationStateEvent(String action) {
            this.action = action;
        }

        public String getAction() {
            return action;
        }
    }
}
