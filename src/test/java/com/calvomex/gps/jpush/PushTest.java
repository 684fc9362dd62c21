package com.calvomex.gps.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.ServicesSession;
import com.calvomex.gps.application.ConfigInfoSP;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.main.CurrentPayBillService;
import com.calvomex.gps.main.MyMessageActivity;
import com.calvomex.gps.mvp.orderdetail.GrabOrderDetailMVPActivity;
import com.orhanobut.hawk.Hawk;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Push messages from the push service are shown, open what they name and start the bill countdown. */
@RunWith(AppTestRunner.class)
public class PushTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ServicesSession.signIn();
        JPushInterface.resumePush(app);
    }

    private void deliver(String json) {
        JPushInterface.deliverMessage(app, json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void payMessageStartsTheBillCountdown() {
        deliver("{\"stp\":\"12\",\"da\":{\"ttl\":\"支付提醒\",\"cnt\":\"运单B100待支付\",\"msecs\":125000,\"oid\":\"B100\"}}");
        Intent countdown = ServicesSession.startedService(CurrentPayBillService.class);
        assertNotNull(countdown);
        assertEquals("B100", countdown.getStringExtra("billNo"));
        assertEquals("运单B100待支付", countdown.getStringExtra("title"));
        assertEquals(125000, countdown.getIntExtra("leftMS", 0));
        assertEquals("B100", ConfigInfoSP.getInstance().getToPayBillNo());
    }

    @Test
    public void newGoodsMessageShowsANoticeThatOpensTheOrder() throws Exception {
        deliver("{\"stp\":\"1\",\"da\":{\"id\":\"G77\",\"cnt\":\"上海到北京 新货源\"}}");
        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        Notification notice = shown.get(0);
        assertEquals("上海到北京 新货源", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opens = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(GrabOrderDetailMVPActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("G77", opens.getStringExtra("oid"));
    }

    @Test
    public void openedNoticeOpensTheMessageCentre() {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MyMessageActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void messagesAreDroppedWhenSignedOutOrPushIsOff() throws Exception {
        Hawk.delete("token_key");
        deliver("{\"stp\":\"1\",\"da\":{\"id\":\"G1\",\"cnt\":\"新货源\"}}");
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(notifications().isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());

        ServicesSession.signIn();
        JPushSetting.setJpushOff(app);
        deliver("{\"stp\":\"1\",\"da\":{\"id\":\"G1\",\"cnt\":\"新货源\"}}");
        assertTrue(notifications().isEmpty());
        assertEquals("接收到新消息但极光已关闭", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void auditMessagesUpdateTheStoredAuditStatus() {
        UserSharedPreferences driver = new UserSharedPreferences(app, ServicesSession.PHONE);
        deliver("{\"stp\":\"3\",\"da\":{\"s\":\"1\",\"cnt\":\"\"}}");
        assertEquals("1", driver.getLogonBean().getAuditStatus());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.calvomex.gps.audsChanged".equals(i.getAction())));
        assertEquals("认证通过", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void closingPaymentStopsTheCountdown() {
        deliver("{\"stp\":\"13\",\"da\":{\"ttl\":\"运输任务\",\"cnt\":\"已支付\",\"secs\":0,\"oid\":\"B100\"}}");
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(CurrentPayBillService.class.getName(), stopped.getComponent().getClassName());
        assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(9999));
    }
}
