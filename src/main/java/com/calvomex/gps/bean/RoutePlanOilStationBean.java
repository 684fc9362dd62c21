package com.calvomex.gps.bean;

import java.util.List;

/**
 * Reply of the fuel stations along a planned route.
 */
public class RoutePlanOilStationBean extends BaseBean<List<Object>> {
}
