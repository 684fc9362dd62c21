/*
 * Holds one reward record: a nullable Long id, the driver's name, the reward id and its receive
 * status. DaoSession registers its HonoreeDao for this class. Each field is set through the full
 * constructor or its own setter, and none of them are checked.
 */
package com.calvomex.gps.sqliteDB;

/**
 *   奖赏
 */

public class Honoree {
    private Long id;
    private String driverName;//司机名字
    private String reqId;//奖赏ID
    private String receiveStatus;//领取状态
    public Honoree(Long id, String driverName, String reqId,
            String receiveStatus) {
        this.id = id;
        this.driverName = driverName;
        this.reqId = reqId;
        this.receiveStatus = receiveStatus;
    }
    /**
     * Empty constructor leaves every field null until the setters fill it.
     */
    public Honoree() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getDriverName() {
        return this.driverName;
    }
    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }
    public String getReqId() {
        return this.reqId;
    }
    public void setReqId(String reqId) {
        this.reqId = reqId;
    }
    public String getReceiveStatus() {
        return this.receiveStatus;
    }
    public void setReceiveStatus(String receiveStatus) {
        this.receiveStatus = receiveStatus;
    }
}
