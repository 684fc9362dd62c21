package com.calvomex.gps.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.amap.api.location.AMapLocationClient;
import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.mainnew.CheckInTest;
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.main.HomeSession;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.main.TripTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import alnorel.SquareCameraTest;
import backend.FuelRoutes;
import backend.HomeRoutes;
import backend.SigninRoutes;

/** A check-in whose form the server sets, opened as the trip's page opens it (orderID, nst, nlc, reported, ...). */
@RunWith(AppTestRunner.class)
@Config(shadows = SquareCameraTest.PictureCamera.class)
public class ConfigDaKaActivityTest {

    private String phone;

    @Before
    public void signIn() throws Exception {
        phone = HomeSession.signIn();
        AMapLocationClient.setDeviceLocation(31.23, 121.47, "上海市黄浦区中山东一路1号");
    }

    private static Activity checkIn(String oid, int nst, String reported, int rows) throws Exception {
        Activity screen = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ConfigDaKaActivity.class)
                .putExtra("orderID", oid).putExtra("nst", nst).putExtra("nlc", "lc-" + oid).putExtra("driverName", "司机7000")
                .putExtra("vehicleNo", "沪A12345").putExtra("sourceactive", "2").putExtra("reported", reported));
        LinearLayout form = screen.findViewById(R.id.ll_daka_container);
        assertTrue(Screens.idleUntil(() -> form.getChildCount() == rows && rows > 0 || rows == 0
                && screen.findViewById(R.id.rl_no_type).getVisibility() == View.VISIBLE, 8000));
        return screen;
    }

    private static void type(Activity screen, int row, String text) {
        LinearLayout form = screen.findViewById(R.id.ll_daka_container);
        ((EditText) form.getChildAt(row).findViewById(R.id.daka_et_name)).setText(text);
    }

    private static void commit(Activity screen) {
        Screens.tap(screen.findViewById(R.id.btn_onCommit));
    }

    @Test
    public void unloadCheckInWithPhotoAndReceiverPhone() throws Exception {
        FuelRoutes.setCheckInFields("7001", 6,
                FuelRoutes.checkInField("回单照片", 1, 1, "", 308, "3"),
                FuelRoutes.checkInField("收货人电话", 2, 1, "receiptphone", 0, ""),
                FuelRoutes.checkInField("卸货说明", 2, 0, "unloadnote", 0, ""));
        HomeRoutes.home(phone).packetAfterCheckIn = "r-91";
        Activity screen = checkIn("7001", 6, "0", 3);
        assertEquals("卸货完成打卡", ((TextView) screen.findViewById(R.id.tv_tag)).getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GridView photos = ((LinearLayout) screen.findViewById(R.id.ll_daka_container)).getChildAt(0).findViewById(R.id.daka_grideview);
        Screens.tap(photos.getChildAt(0));
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(View.VISIBLE, sheet.getContentView().findViewById(R.id.lay_water).getVisibility());
        assertEquals(View.GONE, sheet.getContentView().findViewById(R.id.lay_camare).getVisibility());
        Screens.tap(sheet.getContentView().findViewById(R.id.item_popupwindows_alnorel));
        // the upload's loading dialog, shown as the upload starts, closed by its answer
        CheckInTest.photoFromCamera(screen, () -> !ShadowDialog.getLatestDialog().isShowing());

        type(screen, 1, "13912345678");
        type(screen, 2, "卸在二号库");
        int sent = HomeRoutes.home(phone).checkIns.size();
        commit(screen);
        assertTrue(Screens.idleUntil(screen::isFinishing, 10000));
        assertEquals("打卡成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> checkIn = HomeRoutes.home(phone).checkIns.get(sent);
        assertEquals("7001", checkIn.get("oid"));
        assertEquals("6", checkIn.get("type"));
        assertEquals("lc-7001", checkIn.get("lcid"));
        assertEquals("13912345678", checkIn.get("receiptphone"));
        assertEquals("卸在二号库", checkIn.get("unloadnote"));
        JSONArray pics = JSONArray.parseArray(checkIn.get("pic"));
        assertEquals(1, pics.size());
        assertEquals("308", pics.getJSONObject(0).getString("ptype"));
        Intent back = shadowOf(screen).getResultIntent();
        assertEquals("r-91", back.getStringExtra("randomid"));
        assertEquals("-5", back.getStringExtra("interval"));
    }

    @Test
    public void requiredAndPhoneFieldsAreCheckedBeforeSending() throws Exception {
        FuelRoutes.setCheckInFields("7002", 3,
                FuelRoutes.checkInField("收货人", 2, 1, "receiptname", 0, ""),
                FuelRoutes.checkInField("收货人电话", 2, 0, "receiptphone", 0, ""));
        Activity screen = checkIn("7002", 3, "0", 2);
        int sent = HomeRoutes.home(phone).checkIns.size();
        commit(screen);
        assertEquals("收货人不能为空！", ShadowToast.getTextOfLatestToast());

        type(screen, 0, "张三");
        type(screen, 1, "12345");
        commit(screen);
        assertTrue(Screens.idleUntil(() -> "请输入正确的联系方式".equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertFalse(screen.isFinishing());
        assertEquals(sent, HomeRoutes.home(phone).checkIns.size());

        type(screen, 1, "021-61234567");
        commit(screen);
        assertTrue(Screens.idleUntil(screen::isFinishing, 10000));
        assertEquals("张三", HomeRoutes.home(phone).checkIns.get(sent).get("receiptname"));
    }

    @Test
    public void aNoticeReplacesTheFormAndBackSendsNothing() throws Exception {
        FuelRoutes.setCheckInFields("7003", 1, FuelRoutes.checkInField("无需打卡", 4, 0, "请直接靠台装货", 0, ""),
                FuelRoutes.checkInField("收货人", 2, 1, "receiptname", 0, ""));
        Activity screen = checkIn("7003", 1, "0", 0);
        assertEquals("请直接靠台装货", ((TextView) screen.findViewById(R.id.tv_no_type_content)).getText().toString());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.ll_daka_container).getVisibility());

        int sent = HomeRoutes.home(phone).checkIns.size();
        Screens.tap(screen.findViewById(R.id.lay_back));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("", shadowOf(screen).getResultIntent().getStringExtra("tp"));
        assertEquals(sent, HomeRoutes.home(phone).checkIns.size());
    }

    /** Signed in while the server hands out no key for the location service, the order tab cannot set the service up:
     *  a check-in goes through and a failed start is reported. */
    @Test
    public void withoutTheLocationServiceACheckInReportsAFailedStart() throws Exception {
        String key = SigninRoutes.senderCode;
        SigninRoutes.senderCode = "";
        try {
            Signin.signIn(phone, "123456");
            Signin.closeAll();
        } finally {
            SigninRoutes.senderCode = key;
        }
        // the platform check-in, made from the order tab, reports the location service's start (MinistryDataSubmit)
        HomeRoutes.addRequirement("7005", "上海市-北京市", "钢材", "王经理", "3000");
        HomeRoutes.startTrip(phone, "7005", "lc-7005", "上海市浦东新区装货点", "", "", "lc-7005-2", "北京市朝阳区卸货点", "", "");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Activity main = controller.get();
        Screens.tap(main.findViewById(R.id.rb_main_order));
        int reports = FuelRoutes.ministryReports.size();
        TripTest.checkIn(controller, TripTest.tapCheckIn(main, 1));
        assertTrue(Screens.idleUntil(() -> FuelRoutes.ministryReports.size() > reports, 5000));
        Map<String, String> report = FuelRoutes.ministryReports.get(reports);
        assertEquals("7005", report.get("ordId"));
        assertEquals("1501", report.get("tp"));
        assertEquals("3", report.get("sta"));
        assertEquals("sdk初始化失败", report.get("rslt"));
    }
}
