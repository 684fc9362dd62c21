package com.calvomex.gps.bean;

import java.util.List;

/**
 * Reply of the nearby fuel station search.
 */
public class NearlyOilStationBean extends BaseBean<List<Object>> {
}
