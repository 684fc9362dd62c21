package com.calvomex.gps.bean;

import java.util.List;

/**
 * Reply of the nearby fuel station search.
 */
public class NearlyOilStationBean extends BaseBean<List<NearlyOilStationBean.DaBean>> {

    public static class DaBean {
        private String oilId;

        public String getOilId() {
            return oilId;
        }
    }
}
