package com.calvomex.gps.bean;

import java.util.List;

/**
 * Reply of a fuel station's detail.
 */
public class OilStationDetailBean extends BaseBean<OilStationDetailBean.DaBean> {

    public static class DaBean {
        private String stname;
        private String brandname;
        private String distance;
        private String address;
        private String lat;
        private String lng;
        private List<String> labellst;
        private List<OilstationfuelBean> oilstationfuel;

        public String getStname() {
            return stname;
        }

        public String getBrandname() {
            return brandname;
        }

        public String getDistance() {
            return distance;
        }

        public String getAddress() {
            return address;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public List<String> getLabellst() {
            return labellst;
        }

        public List<OilstationfuelBean> getOilstationfuel() {
            return oilstationfuel;
        }

        public static class OilstationfuelBean {
            private String fuelname;
            private String price;
            private String isdiscount;

            public String getFuelname() {
                return fuelname;
            }

            public String getPrice() {
                return price;
            }

            public String getIsdiscount() {
                return isdiscount;
            }
        }
    }
}
