/*
 * Constants for the event bus; the commented ones flag unread messages, order execution and image
 * upload failure or success.
 */
package com.calvomex.gps.etms.bean;

/**
 * 事件总线事件类型
 */
public enum E6EventType {
    DYNAMIC_HAS_UNREAD,          //是否有未读消息
    NEWORDER_TO_EXCUTE,          //订单执行
    MAIN_TO_TRENDS,
    MAIN_TO_ETMSTRENDS,
    NEWORDER_TO_ETMSEXCUTE,      //订单执行
    NEWORDER_HAS_SEND,
    UPLOAD_FAIL,                 //图片上传失败
    UPLOAD_SUCCESS,               //图片上传成功
    UNREAD_MYCENTER_COMPANY
}
