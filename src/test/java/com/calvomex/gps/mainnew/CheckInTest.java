package com.calvomex.gps.mainnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.amap.api.location.AMapLocationClient;
import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.main.HomeSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import alnorel.MyCaremaActivity;
import backend.HomeRoutes;
import backend.ServicesRoutes;

/**
 * Job 5: the check-ins along a trip, each page opened as the trip's page opens it (orderID, nst, nlc): departure (a
 * photo, then the check-in), then what the arrival, platform and finish pages do their own way.
 */
@RunWith(AppTestRunner.class)
public class CheckInTest {

    @Before
    public void signIn() {
        HomeSession.signIn();
        AMapLocationClient.setDeviceLocation(31.23, 121.47, "上海市黄浦区中山东一路1号");
    }

    private static Activity departure() throws Exception {
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), FacheDakaNewActivity.class)
                .putExtra("orderID", "9001").putExtra("nst", 1).putExtra("nlc", "lc-1"));
    }

    @Test
    public void takesAPhotoAndChecksInWithIt() throws Exception {
        HomeRoutes.home(HomeSession.PHONE).packetAfterCheckIn = "r-77";
        Activity screen = departure();
        Screens.tap(screen.findViewById(R.id.image_nogrid));
        Intent camera = photoFromCamera(screen);
        assertEquals("上海市黄浦区中山东一路1号", camera.getStringExtra("water_camera_curaddress"));

        Screens.tap(screen.findViewById(R.id.btn_sure));
        assertTrue(Screens.idleUntil(screen::isFinishing, 10000));
        assertEquals("打卡成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = HomeRoutes.home(HomeSession.PHONE).checkIns.get(0);
        assertEquals("9001", sent.get("oid"));
        assertEquals("1", sent.get("type"));
        assertEquals("lc-1", sent.get("lcid"));
        JSONArray pics = JSONArray.parseArray(sent.get("pic"));
        assertEquals(1, pics.size());
        assertEquals("308", pics.getJSONObject(0).getString("ptype"));
        Intent back = shadowOf(screen).getResultIntent();
        assertEquals("r-77", back.getStringExtra("randomid"));
    }

    /** Takes a picture in the watermark camera the tap opens, and waits until the page has uploaded it. */
    private static void photo(Activity screen, int tapped) throws Exception {
        Screens.tap(screen.findViewById(tapped));
        photoFromCamera(screen);
    }

    /** The watermark camera the screen opened answers with the picture it saved; the picture is uploaded. */
    public static Intent photoFromCamera(Activity screen) throws Exception {
        Intent camera = Screens.next(5000);
        assertEquals(MyCaremaActivity.class.getName(), camera.getComponent().getClassName());
        File photo = File.createTempFile("checkin", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        int uploaded = ServicesRoutes.photos.size();
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("water_camera_path", photo.getPath()));
        assertTrue(Screens.idleUntil(() -> ServicesRoutes.photos.size() > uploaded, 10000));
        Screens.idleUntil(() -> false, 500);
        return camera;
    }

    /** The photo chooser the page shows: its watermark camera. */
    private static void photoFromChooser(Activity screen, int tapped) throws Exception {
        Screens.tap(screen.findViewById(tapped));
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.tap(chooser.getContentView().findViewById(R.id.item_popupwindows_alnorel));
        photoFromCamera(screen);
    }

    private static Map<String, String> submit(Activity screen) throws Exception {
        Screens.tap(screen.findViewById(R.id.btn_sure));
        assertTrue(Screens.idleUntil(screen::isFinishing, 10000));
        assertEquals("打卡成功", ShadowToast.getTextOfLatestToast());
        return HomeRoutes.home(HomeSession.PHONE).checkIns.get(0);
    }

    private static String photoTypes(Map<String, String> sent) {
        StringBuilder types = new StringBuilder();
        JSONArray pics = JSONArray.parseArray(sent.get("pic"));
        for (int i = 0; i < pics.size(); i++) {
            types.append(i == 0 ? "" : ",").append(pics.getJSONObject(i).getString("ptype"));
        }
        return types.toString();
    }

    /** The arrival names the driver by phone (no token) and the point without the waybill. */
    @Test
    public void arrivalChecksInAtThePointByPhone() throws Exception {
        Activity screen = Screens.open(new Intent(RuntimeEnvironment.getApplication(), DaodaDakaNewActivity.class)
                .putExtra("orderID", "9002").putExtra("nst", 3).putExtra("nlc", "lc-2"));
        photo(screen, R.id.image_nogrid);
        Map<String, String> sent = submit(screen);
        assertEquals("", sent.get("oid"));
        assertEquals("3", sent.get("type"));
        assertEquals("lc-2", sent.get("lcid"));
        assertEquals("308", photoTypes(sent));
    }

    /** At the platform the pick-up note (chosen in the photo chooser) and the scene photo go as two kinds. */
    @Test
    public void platformSendsThePickUpNoteAndTheScenePhotoApart() throws Exception {
        Activity screen = Screens.open(new Intent(RuntimeEnvironment.getApplication(), KaotaiDakaNewActivity.class)
                .putExtra("orderID", "9003").putExtra("nst", 2).putExtra("nlc", "lc-3"));
        photoFromChooser(screen, R.id.image_nogrid);
        photo(screen, R.id.image_nogrid2);
        Map<String, String> sent = submit(screen);
        assertEquals("9003", sent.get("oid"));
        assertEquals("2", sent.get("type"));
        assertEquals("201,308", photoTypes(sent));
    }

    /** The finish asks for its settings when it opens, and sends who received the goods with the receipt photo. */
    @Test
    public void finishSendsTheReceiverWithTheReceipt() throws Exception {
        Activity screen = Screens.open(new Intent(RuntimeEnvironment.getApplication(), FinishDakaNewActivity.class)
                .putExtra("orderID", "9004").putExtra("nst", 6).putExtra("nlc", "lc-4"));
        assertTrue(Screens.idleUntil(() -> !HomeRoutes.home(HomeSession.PHONE).cardSignConfigs.isEmpty(), 10000));
        assertEquals("9004/lc-4/6", HomeRoutes.home(HomeSession.PHONE).cardSignConfigs.get(0));
        ((EditText) screen.findViewById(R.id.et_name)).setText("王五");
        ((EditText) screen.findViewById(R.id.et_tel)).setText("13900001111");
        photoFromChooser(screen, R.id.image_nogrid);
        Map<String, String> sent = submit(screen);
        assertEquals("王五", sent.get("receiptname"));
        assertEquals("13900001111", sent.get("receiptphone"));
        assertEquals("202", photoTypes(sent));
    }

    @Test
    public void cancelLeavesWithoutCheckingIn() throws Exception {
        Activity screen = departure();
        Screens.tap(screen.findViewById(R.id.btn_cancle));
        assertTrue(screen.isFinishing());
        assertTrue(HomeRoutes.home(HomeSession.PHONE).checkIns.isEmpty());
    }
}
