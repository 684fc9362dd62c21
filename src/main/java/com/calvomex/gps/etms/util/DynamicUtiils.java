/*
 * Posts typed notifications on the default EventBus as android.os.Message objects whose Bundle
 * holds an int under "type", set to an E6EventType ordinal. Each method builds a fresh Message and
 * Bundle, attaches the bundle, and posts it, so subscribers tell events apart only by comparing
 * that int with ordinal values. Reordering the E6EventType constants therefore changes every code
 * delivered. The upload-progress variant also carries an "evid" int taken from the caller.
 */
package com.calvomex.gps.etms.util;

import android.os.Bundle;
import android.os.Message;

import com.calvomex.gps.etms.bean.E6EventType;

import de.greenrobot.event.EventBus;

public class DynamicUtiils {
    // 动态出现未读信息
    public static void sendMessageToShowUnreadDynamic() {
        Message msg = new Message();
        Bundle bd = new Bundle();
        // 这里记得将bundle数据设置进Message中,否则收不到数据
        bd.putInt("type", E6EventType.DYNAMIC_HAS_UNREAD.ordinal());
        msg.setData(bd);
        EventBus.getDefault().post(msg);
    }

    /**
     * Same shape as the unread-dynamic sender, differing only in the event type posted.
     */
    public static void sendMessageToShowUnreadNewOrder() {
        Message msg = new Message();
        Bundle bd = new Bundle();
        // 这里记得将bundle数据设置进Message中,否则收不到数据
        bd.putInt("type", E6EventType.NEWORDER_HAS_SEND.ordinal());
        msg.setData(bd);
        EventBus.getDefault().post(msg);
    }


    public static void sendUnreadCenterCompany() {
        Message msg = new Message();
        Bundle bd = new Bundle();
        // 这里记得将bundle数据设置进Message中,否则收不到数据
        bd.putInt("type", E6EventType.UNREAD_MYCENTER_COMPANY.ordinal());
        msg.setData(bd);
        EventBus.getDefault().post(msg);
    }


    // 发送消息,更新上传进度
    public static void sendMessageUploadProgress(E6EventType type, int evid) {
        Message msg = new Message();
        Bundle bd = new Bundle();
        // 这里记得将bundle数据设置进Message中,否则收不到数据
        bd.putInt("type", type.ordinal());
        // The id is stored unchanged beside the caller-chosen type, so receivers read both keys
        // from the same Bundle.
        bd.putInt("evid", evid);
        msg.setData(bd);
        EventBus.getDefault().post(msg);
    }


    // 发送消息,让主页的首页调取执行的
    public static void sendMessageToExcute() {
        Message m = new Message();
        Bundle b = new Bundle();
        // Unlike the senders above, the bundle is not paired with "evid"; only the type key is
        // set.
        b.putInt("type", E6EventType.NEWORDER_TO_EXCUTE.ordinal());
        m.setData(b);
        EventBus.getDefault().post(m);
    }

    // 发送消息,让主页的首页调取执行的
    public static void sendMessageToETMSExcute() {
        Message m = new Message();
        Bundle b = new Bundle();
        b.putInt("type", E6EventType.NEWORDER_TO_ETMSEXCUTE.ordinal());
        m.setData(b);
        EventBus.getDefault().post(m);
    }

    // 发送消息,让主页的首页调取进行中的
    public static void sendMessageToTrends() {
        Message m = new Message();
        Bundle b = new Bundle();
        b.putInt("type", E6EventType.MAIN_TO_TRENDS.ordinal());
        m.setData(b);
        EventBus.getDefault().post(m);
    }
    // 发送消息,让主页的首页调取进行中的
    public static void sendMessageToETMSTrends() {
        Message m = new Message();
        Bundle b = new Bundle();
        b.putInt("type", E6EventType.MAIN_TO_ETMSTRENDS.ordinal());
        m.setData(b);
        EventBus.getDefault().post(m);
    }
}
