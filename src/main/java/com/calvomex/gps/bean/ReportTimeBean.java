package com.calvomex.gps.bean;
/**
 * Reply of reportModuleVisitLog: da is the number of seconds until the next report.
 */
public class ReportTimeBean extends BaseBean<Integer> {
}
